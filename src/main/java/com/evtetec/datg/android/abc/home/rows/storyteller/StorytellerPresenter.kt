/*
 * Presents one Storyteller row. init binds the adapter item and passes the module title to the
 * data delegate as the card header. A completed story load shows or hides the row and reports the
 * API result. destroy disposes the delegate's deep-link subscription. init must run before
 * onStoryDataLoadComplete or reloadStories, because both use the lateinit adapter item.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.torsano.services.Error

import javax.inject.Inject

class StorytellerPresenter @Inject constructor(
    private val analyticsManager: StorytellerAnalyticsManager,
    private val storytellerDataDelegate: StorytellerDataDelegate
) : StorytellerContract.Presenter {

    private lateinit var storytellerAdapterItem: StorytellerContract.AdapterItem

    override fun destroy() {
        storytellerDataDelegate.deepLinkSubscription.dispose()
    }

    override fun init(adapterItem: StorytellerContract.AdapterItem, module: LayoutModule, homeLayout: Layout, position: Int) {
        storytellerAdapterItem = adapterItem
        // A null module title becomes an empty header.
        storytellerDataDelegate.cardHeader = module.title ?: ""
    }

    override fun onReloadFailure(e: Error) {
        Groot.error("Storyteller", e)
    }

    override fun onReloadSuccess() {
        Groot.info("Storyteller", "row reload successful")
    }

    override fun onStoryDataLoadComplete(
        success: Boolean,
        error: Error?,
        dataCount: Int
    ) {
        // The row is shown only when the load succeeded with at least one story; success with
        // dataCount 0 hides it.
        if (success && dataCount > 0) {
            onReloadSuccess()
            storytellerAdapterItem.showStoryRow()
        } else {
            if (error != null) {
                onReloadFailure(error)
            }
            storytellerAdapterItem.hideStoryRow()
        }
        // Analytics depend on the error, not on success. For example, success=true, dataCount=0
        // and no error still tracks reload success, and only HTTP causes are tracked as errors.
        if (error != null) {
            analyticsManager.trackStorytellerApiReloadDataError(error.cause)
        } else {
            analyticsManager.trackStorytellerApiReloadDataSuccess()
        }
        Groot.info(
            "Storyteller",
            "onChannelsDataLoadComplete callback: success $success, error $error, dataCount $dataCount"
        )
    }

    override fun onStoryDataLoadStarted() {
        Groot.info("Storyteller", "onStoryDataLoadStarted callback")
    }

    override fun onStoryDismissed() {
        Groot.info("Storyteller", "onStoryDismissed callback")
    }

    override fun reloadStories() {
        // Delegates the reload to the adapter item; its results arrive later through
        // onStoryDataLoadComplete.
        storytellerAdapterItem.reloadData()
    }

    override fun tileBecameVisible(index: Int) {
        Groot.info("Storyteller", "tileBecameVisible: storyIndex $index")
    }
}
