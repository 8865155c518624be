/*
 * Forwards casting-state changes from the cast manager to the view between onResume and onPause,
 * and logs failures through Groot. onPause disposes the handle that onResume stored.
 */
package com.evtetec.datg.android.abc.live

import com.evtetec.datg.android.abc.chromecast.CastManager
import com.evtetec.datg.groot.Groot
import io.reactivex.disposables.b

class LiveCastingPresenter(private val view :LiveCasting.View,
                           private val castManager: CastManager):LiveCasting.Presenter {

    var disposable:b? = null

    override fun onResume() {
        disposable = castManager.isCastingStreamObservable().a(view::onCastingStateChanged) {
            Groot.error("Error listening to metadata changes",it)
        }
    }

    override fun onDestroy() {

    }

    override fun onPause()
    {
        // The handle is null until onResume has run, so pausing first does nothing.
        disposable?.dispose()
    }
}
