/*
 * Keeps a mutable list of on-now tiles for a RecyclerView and hands each one to an
 * OnNowRowViewHolder, passing along the three tile callbacks it was given. A whole new list
 * arrives through swapItems, which diffs old against new by id and title. A single updated tile
 * arrives through refreshTile, which replaces the matching entry in place by id.
 */
package com.evtetec.datg.android.abc.common.rows.onnow

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.live.onnow.OnNowRowTile
import com.evtetec.datg.android.uicomponents.extentions.inflate
import com.evtetec.datg.groot.Groot
import io.reactivex.Observable

class OnNowRowAdapter(
    private val isTileAccessible: (OnNowRowTile) -> Boolean,
    private val isTileUnlocked: (OnNowRowTile) -> Boolean,
    private val performTileAction: (OnNowRowTile, Int) -> Observable<Any>
) : RecyclerView.Adapter<OnNowRowViewHolder>() {

    private val tiles = mutableListOf<OnNowRowTile>()

    fun refreshTile(newTile: OnNowRowTile) {
        // indexOfFirst stops at the first match, so if ids repeat only the earliest tile with that
        // id is replaced.
        val position = tiles.indexOfFirst { it.id == newTile.id }

        // An unknown id is logged and the list is left untouched, with no change notification.
        if (position == -1) {
            Groot.error(TAG, "Could not find channelId: ${newTile.id}")
            return
        }

        tiles[position] = newTile
        notifyItemChanged(position)
    }

    fun swapItems(newTiles: List<OnNowRowTile>) {
        val diffCallback = OnNowDiffCallback(tiles, newTiles)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // The callback holds this same tiles list, not a copy, so the diff must be computed before
        // clearing; dispatching afterwards makes the adapter report the new size.
        tiles.clear()
        tiles.addAll(newTiles)

        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: OnNowRowViewHolder, position: Int) {
        holder.bind(tiles[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnNowRowViewHolder {
        return OnNowRowViewHolder(
            parent.context.inflate(R.layout.on_now_row_item, parent, false),
            isTileAccessible,
            isTileUnlocked,
            performTileAction
        )
    }

    override fun getItemCount(): Int {
        return tiles.size
    }

    /**
     * Item ids follow position, not tile identity.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    companion object {
        private val TAG: String = OnNowRowAdapter::class.java.simpleName
    }

    /**
     * Identity is the id and content is the title alone: a tile with the same id but a new title
     * gets a change notification, while one whose title is unchanged is left unbound even if its
     * program differs.
     */
    inner class OnNowDiffCallback(
        private val oldTiles: List<OnNowRowTile>,
        private val newTiles: List<OnNowRowTile>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldTiles.size

        override fun getNewListSize(): Int = newTiles.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldTiles[oldItemPosition].id == newTiles[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldTiles[oldItemPosition].title == newTiles[newItemPosition].title
        }
    }
}
