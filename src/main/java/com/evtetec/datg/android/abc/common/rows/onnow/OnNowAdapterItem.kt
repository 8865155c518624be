/*
 * Drives one "On Now" row of tiles and serves as the presenter's view. The presenter pushes
 * titles, tiles, progress and refresh calls here, and they are forwarded to the shared adapter and
 * the currently attached holder. `init` must run first, so the presenter has this view and starts
 * loading. `attach` then wires the adapter and pagination listener to the holder and asks the
 * presenter to show tiles. `detach` saves the scroll position and unwires the holder; view calls
 * made while no holder is attached only reach the adapter.
 */
package com.evtetec.datg.android.abc.common.rows.onnow

import android.os.Parcelable

import androidx.core.view.d0
import androidx.recyclerview.widget.RecyclerView

import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck
import com.evtetec.datg.android.abc.common.extensions.isTileAccessible
import com.evtetec.datg.android.abc.common.extensions.isTileUnlocked
import com.evtetec.datg.android.abc.common.extensions.setVisible
import com.evtetec.datg.android.abc.common.rows.RefreshRow
import com.evtetec.datg.android.abc.common.rows.Row
import com.evtetec.datg.android.abc.common.ui.InfiniteScrollListener
import com.evtetec.datg.android.abc.live.onnow.OnNowRowTile
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule

import io.reactivex.q

import javax.inject.Inject

class OnNowAdapterItem @Inject constructor(private val presenter: OnNow.Presenter,
                                           private val earlyAuthCheck: EarlyAuthCheck) : Row.AdapterItem, OnNow.View {

    /**
     * Built once and reused for every holder, so the tile list survives holder recycling between
     * attach and detach.
     */
    private val adapter: OnNowRowAdapter
    private var viewHolder: OnNowRowTileViewHolder? = null

    /**
     * Layout manager state saved on detach and restored on the next attach, so the row keeps its
     * scroll position.
     */
    private var tilesState: Parcelable? = null

    /**
     * Each read builds a new listener that calls `presenter.loadMoreTiles` once scrolling passes
     * the presenter's threshold.
     */
    private val infiniteScrollListener: InfiniteScrollListener
        get() = InfiniteScrollListener(presenter.paginationScrollThreshold, { presenter.loadMoreTiles() })

    init {
        // The click lambda computes the unlock state at click time and passes it to the presenter
        // with the tile and its position.
        adapter = OnNowRowAdapter(
            { tile -> tile.isTileAccessible(earlyAuthCheck) },
            { tile -> tile.isTileUnlocked(earlyAuthCheck) },
            { tile, position ->
                presenter.performTileAction(tile, position, tile.isTileUnlocked(earlyAuthCheck))
                q.p()
            }
        )
    }

    override fun attach(holder: RecyclerView.c0) {
        // The cast throws `ClassCastException` if the row is bound to any other holder type.
        this.viewHolder = holder as OnNowRowTileViewHolder
        this.viewHolder?.rowRecyclerView?.let {
            it.addOnScrollListener(infiniteScrollListener)
            it.adapter = adapter
        }

        // Restored before `showTiles`, so the saved position is already applied when the presenter
        // pushes tiles.
        tilesState?.let {
            holder.rowRecyclerView.layoutManager?.onRestoreInstanceState(it)
        }

        presenter.showTiles()
    }

    override fun destroy() {
        presenter.destroy()
    }

    override fun detach(holder: RecyclerView.c0) {
        // Only the holder this row is tracking saves its state and is forgotten; any other holder
        // still has its listeners and adapter cleared below.
        if (viewHolder == holder) {
            tilesState = viewHolder?.rowRecyclerView?.layoutManager?.onSaveInstanceState()
            viewHolder = null
        }
        (holder as? OnNowRowTileViewHolder)?.rowRecyclerView?.let {
            it.clearOnScrollListeners()
            it.adapter = null
        }
    }

    override fun displayEmptyState() {
        viewHolder?.rowTitle?.text = ""
        viewHolder?.rowTitle?.setVisible(false)
    }

    override fun displayMoreTiles(tiles: List<OnNowRowTile>, startPosition: Int, itemCount: Int) {
        // For example, appending 5 tiles to 10 notifies positions 10 to 14 as inserted, without
        // rebinding the first 10.
        adapter.swapItems(tiles)
        adapter.notifyItemRangeInserted(startPosition, itemCount)
        viewHolder?.rowRecyclerView?.setVisible(true)
    }

    override fun displayTiles(tiles: List<OnNowRowTile>) {
        viewHolder?.rowRecyclerView?.setVisible(true)
        adapter.swapItems(tiles)
    }

    override fun displayTitle(title: String) {
        viewHolder?.rowTitle?.text = title
        viewHolder?.rowTitle?.setVisible(true)
    }

    override fun hideProgressIndicator() {
        viewHolder?.rowProgressBar?.let { d0.a(it, false) }
    }

    fun init(module: LayoutModule, onNowLayout: Layout, rowPosition: Int) {
        presenter.init(this, module, onNowLayout, rowPosition)
        presenter.loadTileGroup()
    }

    override fun refresh() {
        // Uses the adapter now set on the view, so nothing happens while detached; the
        // `RefreshRow` payload reaches each bound tile's rebind.
        viewHolder?.rowRecyclerView?.adapter?.apply { notifyItemRangeChanged(0, itemCount, RefreshRow) }
    }

    override fun refreshNowRowTile(tile: OnNowRowTile) {
        adapter.refreshTile(tile)
    }

    /**
     * Replaces the pagination scroll listener with a fresh one
     */
    override fun resetPagination() {
        viewHolder?.rowRecyclerView?.let {
            // Clearing first drops the old listener, so its scroll progress cannot block loading
            // after pagination starts over.
            it.clearOnScrollListeners()
            it.addOnScrollListener(infiniteScrollListener)
        }
    }

    override fun showProgressIndicator() {
        viewHolder?.rowProgressBar?.let { d0.a(it, true) }
    }
}
