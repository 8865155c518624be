/*
 * Adapter item for the Storyteller row in a RecyclerView. init stores the module and hands this
 * item to the presenter. attach binds the holder, makes the presenter the row's delegate, shows
 * the module title and reloads data on the first attach only. The presenter's show, hide, open and
 * reload calls act on the bound holder and do nothing until one is attached. destroy clears the
 * delegate and destroys the presenter.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule
import com.torsano.ui.list.StorytellerListView
import javax.inject.Inject

class StorytellerAdapterItem @Inject constructor(
    private val presenter: StorytellerContract.Presenter
) : StorytellerContract.AdapterItem {

    private var viewHolder: StorytellerRowViewHolder? = null
    /**
     * Keeps reloadData to the first attach, so later attaches of this item don't reload the row.
     */
    private var initialReloadDone = false
    private var module: LayoutModule? = null

    override fun attach(holder: RecyclerView.c0) {
        // Throws ClassCastException if the holder is of another type.
        this.viewHolder = holder as StorytellerRowViewHolder
        viewHolder?.storytellerRow?.setDelegate(presenter)
        // Before init the module is null, so the title text is set to null.
        viewHolder?.rowTitle?.text = module?.title

        if (!initialReloadDone) {
            this.reloadData()
            initialReloadDone = true
        }
    }

    /**
     * The holder reference is kept after detach.
     */
    override fun detach(holder: RecyclerView.c0) {}

    override fun destroy() {
        viewHolder?.storytellerRow?.setDelegate(null)
        presenter.destroy()
    }

    /**
     * Title and row are hidden together, as showStoryRow shows them together.
     */
    override fun hideStoryRow() {
        viewHolder?.rowTitle?.visibility = View.GONE
        viewHolder?.storytellerRow?.visibility = View.GONE
    }

    override fun displayTitle(title: String) {
        // no op
    }

    override fun init(
        module: LayoutModule,
        homeLayout: Layout,
        position: Int
    ) {
        this.module = module
        // Passing this lets the presenter call back into this item.
        presenter.init(this, module, homeLayout, position)
    }

    override fun openPage(pageId: String) {
        // On failure the lambda logs the page id with the error.
        viewHolder?.storytellerRow?.openPage(pageId) {
            Groot.error("Storyteller - Cannot open page with id $pageId", it)
        }
    }

    override fun openStory(storyId: String) {
        viewHolder?.storytellerRow?.openStory(storyId) {
            Groot.error("Storyteller - Cannot open story with id $storyId", it)
        }
    }

    override fun showStoryRow() {
        viewHolder?.rowTitle?.visibility = View.VISIBLE
        viewHolder?.storytellerRow?.visibility = View.VISIBLE
    }

    override fun refresh() {
        super.refresh()
    }

    override fun reloadData() {
        viewHolder?.storytellerRow?.reloadData()
    }

    override fun displayEmptyState() {

    }
}
