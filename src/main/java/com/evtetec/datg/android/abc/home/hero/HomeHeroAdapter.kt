/*
 * Shows hero items in a horizontal RecyclerView that loops endlessly when there is more than one
 * item: the adapter reports Int.MAX_VALUE positions and maps each one back onto the list by
 * modulo. updateHeroData replaces the list, recentres the scroll when the count crosses the
 * one-item boundary, and refreshes the view only when contentsEquals returns false.
 * getCurrentHeroIndex applies the same modulo to the first visible position.
 */
package com.evtetec.datg.android.abc.home.hero

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.common.extensions.contentsEquals
import com.evtetec.datg.android.abc.common.extensions.inflate

class HomeHeroAdapter(
    private val clickAction: (HeroData) -> Unit,
    private val requestManager: RequestManager
) : RecyclerView.Adapter<HomeHeroViewHolder>() {

    private val heroDataList: MutableList<HeroData> = mutableListOf()

    private fun setupCircularScroll(view: RecyclerView) {
        if (heroDataList.isEmpty()) return

        // Rounds the midpoint down to a multiple of the list size, so the view opens on the first
        // hero with room to scroll both ways; with four heroes, Int.MAX_VALUE / 2 = 1073741823, /
        // 4 = 268435455, * 4 = 1073741820, and 1073741820 % 4 = 0.
        val middlePosition = itemCount / 2 / heroDataList.size * heroDataList.size
        view.scrollToPosition(middlePosition)
    }

    fun getCurrentHeroIndex(recyclerView: RecyclerView): Int {
        return if (heroDataList.size > 1) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            val currentPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            currentPosition % heroDataList.size
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        // With one item or none the list is shown as it is, without looping.
        return if (heroDataList.size <= 1) heroDataList.size else Int.MAX_VALUE
    }

    fun updateHeroData(data: List<HeroData>, recyclerView: RecyclerView) {
        val originalSize = heroDataList.size

        val diffResult = contentsEquals(heroDataList, data)
        with(heroDataList) {
            clear()
            addAll(data)
        }

        // Handle circular scrolling setup if required
        if ((originalSize <= 1 && data.size > 1) ||
            (originalSize > 1 && data.size <= 1)
        ) {
            setupCircularScroll(recyclerView)
        }

        if (!diffResult) {
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: HomeHeroViewHolder, position: Int) {
        val realPosition = position % heroDataList.size
        heroDataList.getOrNull(realPosition)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHeroViewHolder {
        return HomeHeroViewHolder(
            parent.inflate(R.layout.home_hero_item),
            clickAction,
            requestManager
        )
    }
}
