/*
 * Binds a row of link tiles, each shown as an image with an optional title, and turns a tap on the
 * image into a tile action routed through the presenter. onCreateViewHolder inflates the link
 * layout into a LinkHolder, and onBindViewHolder loads the tile's title and image into it and
 * attaches the click handler. A tap shows the holder's progress indicator and asks the presenter
 * to perform the action with the adapter's videoStartSource. It then hides the indicator again and
 * reports either a page exit or a loading error back to the same presenter.
 */
package com.evtetec.datg.android.abc.common.rows.link

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.common.extensions.getImage
import com.evtetec.datg.android.abc.common.extensions.setVisible
import com.evtetec.datg.android.abc.common.rows.TileRow
import com.evtetec.datg.android.abc.common.rows.TileRowAdapter
import com.evtetec.datg.android.abc.common.rows.TileType
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.pluto.model.Tile
import com.torsano.n5.a
import com.torsano.n5.g

import io.reactivex.q

class LinkRowAdapter(
    private val presenter: TileRow.Presenter,
    private val videoStartSource: String? = null
) : TileRowAdapter<LinkRowAdapter.LinkHolder>() {

    /**
     * Holds the views of one link item; the title view is cast as nullable so layouts without it
     * still bind, while the other three views must exist in the layout or the cast throws.
     */
    class LinkHolder(itemView: View) : RecyclerView.c0(itemView) {

        /**
         * Glide requests made through this manager follow the lifecycle of the item view they were
         * created with.
         */
        private val requestManager: RequestManager = Glide.with(itemView)
        val linkImageView = itemView.findViewById(R.id.linkImageView) as ImageView
        val linkTitleTextView = itemView.findViewById(R.id.linkTitleTextView) as TextView?
        val progressIndicator = itemView.findViewById(R.id.linkProgressIndicator) as View
        val gradientImage = itemView.findViewById(R.id.gradientImageOverlay) as View

        fun loadTileAssets(tile: Tile) {
            // With a visible title the image is skipped by accessibility, otherwise it carries the title
            linkTitleTextView?.run {
                text = tile.title
                linkImageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            } ?: run {
                linkImageView.contentDescription = tile.title
            }

            val image = tile.getImage()
            // A tile without an image passes a null URL; the fallback background shows while
            // loading and also when the load fails or has nothing to load, and DATA keeps the
            // fetched source data in the disk cache.
            requestManager.load(image?.assetUrl)
                .placeholder(R.drawable.tile_fallback_background)
                .error(R.drawable.tile_fallback_background)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(object : DrawableImageViewTarget(linkImageView) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        super.onResourceReady(resource, transition)
                    }
                })
        }
    }

    private fun navigate(tile: Tile, position: Int, videoStartSource: String?): q<Any> {
        return presenter.performTileAction(tile, position, videoStartSource)
    }

    @SuppressLint("CheckResult")
    private fun showLoadingAndNavigate(
        holder: LinkHolder,
        tile: Tile,
        position: Int,
        videoStartSource: String?
    ) {
        // The indicator is turned on before the action starts; the first callback chained below
        // turns it off, and the following pair either tracks a page exit or logs the error and
        // hands it to the presenter.
        holder.progressIndicator.setVisible(true)

        navigate(tile, position, videoStartSource)
            .a(a { holder.progressIndicator.setVisible(false) })
            .a(g {
                presenter.trackPageExit()
            }, g {
                Groot.error(TAG, "Error while navigating", it)
                presenter.handlePageLoadingError(it)
            })
    }

    override fun getItemCount(): Int = tiles.size

    /**
     * Every position reports the link tile type, so onCreateViewHolder always inflates the same
     * item layout.
     */
    override fun getItemViewType(position: Int): Int = TileType.LINK_TILE.viewType

    override fun onBindViewHolder(holder: LinkHolder, position: Int) {
        val tile = tiles[position] as Tile

        holder.loadTileAssets(tile)
        // The listener is replaced on each bind and captures the tile and position given to that
        // bind.
        holder.linkImageView.setOnClickListener {
            showLoadingAndNavigate(holder, tile, position, videoStartSource)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.item_home_row_link, parent, false)

        return LinkHolder(itemView)
    }
}

/**
 * Top-level and internal, so the tag is shared by the whole module and used here when logging
 * navigation errors.
 */
internal const val TAG = "LinkRowAdapter"
