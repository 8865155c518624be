/*
 * Binds one OnNowRowTile into the on-now row item view. It fills the title and metadata text with
 * spoken descriptions, sets a lock or unavailable badge, loads a thumbnail through a chain of
 * Glide fallbacks, and shows a brand logo as text until its image arrives. The three function
 * parameters come from the adapter and decide the badge state and what a click does. Every setup
 * step overwrites the view state left by the previous tile, so bind must run on each reuse of the
 * holder.
 */
package com.evtetec.datg.android.abc.common.rows.onnow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.common.extensions.getImageUrl
import com.evtetec.datg.android.abc.common.extensions.setVisible
import com.evtetec.datg.android.abc.live.onnow.OnNowRowTile
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.pluto.model.Program
import io.reactivex.Observable
import java.util.Locale

class OnNowRowViewHolder(
    itemView: View,
    private val isTileAccessible: (OnNowRowTile) -> Boolean,
    private val isTileUnlocked: (OnNowRowTile) -> Boolean,
    private val performTileAction: (OnNowRowTile, Int) -> Observable<Any>
) : RecyclerView.ViewHolder(itemView) {

    private val thumbnail = itemView.findViewById<ImageView>(R.id.onNowThumb)
    private val brandLogo = itemView.findViewById<ImageView>(R.id.onNowBrandLogo)
    private val brandLogoFallback = itemView.findViewById<TextView>(R.id.onNowBrandLogoFallback)
    private val rowTitle = itemView.findViewById<TextView>(R.id.onNowTitle)
    private val metadata = itemView.findViewById<TextView>(R.id.onNowMetadata)
    private val videoBadgingLayout = itemView.findViewById<LinearLayout>(R.id.onNowVideoBadging)
    private val videoStatusMessage = itemView.findViewById<TextView>(R.id.onNowVideoStatusMessage)
    private val progressIndicator: View = itemView.findViewById(R.id.progressIndicator)
    /**
     * Read once at construction and appended to every content description this holder sets.
     */
    private val buttonAnnounce = itemView.context.getString(R.string.button_announce)

    /**
     * Last link of the image chain: the background URL, then the bundled drawable if that also
     * fails.
     */
    private fun createFallbackRequest(backgroundFallback: String?): RequestBuilder<Drawable> {
        return Glide.with(itemView)
            .load(backgroundFallback)
            .error(R.drawable.tile_fallback_background)
    }

    /**
     * Middle link: the thumbnail fallback URL, and on failure the background chain.
     */
    private fun createFallbackRequestBuilder(
        thumbnailImageFallback: String?,
        backgroundImageFallback: String?
    ): RequestBuilder<Drawable> {
        return Glide.with(itemView)
            .load(thumbnailImageFallback)
            .error(createFallbackRequest(backgroundImageFallback))
    }

    private fun createProgramImageRequestBuilder(
        program: Program?,
        thumbnailImageFallback: String?,
        backgroundImageFallback: String?
    ): RequestBuilder<Drawable> {
        return Glide.with(itemView)
            .load(program?.images?.getImageUrl("1x1"))
            .error(
                createFallbackRequestBuilder(
                    thumbnailImageFallback,
                    backgroundImageFallback
                )
            )
    }

    /**
     * Text is shown and the image hidden on every bind, so a recycled holder never keeps the
     * previous tile's logo; only a successful Glide load swaps them, and a failed load leaves the
     * text. A fallback of 15 or more characters not containing "Unlocked Channel" is centered,
     * otherwise end-aligned; for example "Unlocked Channel", at 16 characters, is end-aligned. A
     * null fallback leaves the gravity from the earlier binding.
     */
    private fun setUpBrandLogo(logoUrl: String?, logoFallback: String?) {
        logoFallback?.let {
            if (it.length >= MIN_LENGTH_GRAVITY_END && !it.contains(UNLOCKED_CHANNEL)) {
                brandLogoFallback.gravity = Gravity.CENTER or Gravity.CENTER or Gravity.CENTER_HORIZONTAL
            } else {
                brandLogoFallback.gravity = Gravity.END
            }
        }
        brandLogoFallback.text = logoFallback
        brandLogoFallback.visibility = View.VISIBLE
        brandLogo.visibility = View.GONE

        val callback = object : DrawableImageViewTarget(brandLogo) {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                super.onResourceReady(resource, transition)
                brandLogoFallback.visibility = View.GONE
                brandLogo.visibility = View.VISIBLE
            }
        }
        Glide.with(itemView)
            .load(logoUrl)
            .into(callback)
    }

    /**
     * The lock check runs first, so a locked tile gets a transparent badge with empty text
     * whatever its accessibility. An unlocked but inaccessible tile gets a black badge naming the
     * brand, and any other tile has the badge hidden.
     */
    private fun setupBadging(tile: OnNowRowTile) {
        if (!isTileUnlocked(tile)) {
            videoBadgingLayout.visibility = View.VISIBLE
            videoBadgingLayout.setBackgroundColor(Color.TRANSPARENT)
            videoStatusMessage.text = ""
        } else if (!isTileAccessible(tile)) {
            videoBadgingLayout.visibility = View.VISIBLE
            videoBadgingLayout.setBackgroundColor(Color.BLACK)
            videoStatusMessage.text =
                unavailableMessage(itemView.context, tile.brand)
        } else {
            videoBadgingLayout.visibility = View.GONE
        }
    }

    /**
     * The episode formatting is used only when both season and episode are present; otherwise only
     * the rating is shown. A null rating gives the description ", " followed by the button
     * announcement.
     */
    private fun setupMetadata(tile: OnNowRowTile, program: Program?) {
        val season = program?.season
        val episode = program?.episode
        if (season != null && episode != null) {
            val (metadataText, announceText) = tile.formatEpisodeInfo(itemView.context, season, episode)
            metadata.text = metadataText
            metadata.contentDescription = "$announceText, $buttonAnnounce."
        } else {
            metadata.text = program?.tvrating
            metadata.contentDescription = "${program?.tvrating ?: ""}, $buttonAnnounce."
        }
    }

    /**
     * The full order is the tile's 1x1 image, the program's 1x1 image, the thumbnail fallback, the
     * background fallback, then the bundled drawable, which also shows while loading. DATA caches
     * the fetched source bytes on disk.
     */
    private fun setupTileImage(program: Program?, thumbnailFallback: String?, thumbnailBackground: String?) {
        Glide.with(itemView)
            .load(program?.tile?.images?.getImageUrl("1x1"))
            .placeholder(R.drawable.tile_fallback_background)
            .error(createProgramImageRequestBuilder(program, thumbnailFallback, thumbnailBackground))
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(thumbnail)
    }

    /**
     * Movies fall back to the program's own title before showTitle; other types skip it and go
     * straight to showTitle, then the generic title.
     */
    private fun setupTitle(tile: OnNowRowTile, program: Program?) {
        rowTitle.text = if (program?.type == Program.Type.MOVIE) {
            program.show?.title ?: program.title ?: program.showTitle ?: tile.genericProgrammingTitle
        } else {
            program?.show?.title ?: program?.showTitle ?: tile.genericProgrammingTitle
        }
        rowTitle.contentDescription = itemView.context.getString(R.string.channel_announce, tile.logoFallback) + ", " + rowTitle.text
    }

    /**
     * Locale.US keeps the uppercasing independent of the device language's case rules.
     */
    private fun unavailableMessage(context: Context, brand: Brand) =
        context.getString(
            R.string.tv_provider_video_thumbnail_unavailable_message,
            brand.displayName.uppercase(Locale.US)
        )

    @SuppressLint("CheckResult")
    fun bind(tile: OnNowRowTile) {
        val program = tile.program

        setupTitle(tile, program)

        setupMetadata(tile, program)

        setupBadging(tile)

        setupTileImage(program, tile.thumbnailFallback, tile.thumbnailBackground)

        setUpBrandLogo(tile.logoUrl, tile.logoFallback)

        // layoutPosition is read at click time, not bind time. The indicator is hidden on
        // completion, error or disposal; errors are dropped by the empty handler, and the
        // subscription is not kept, which the CheckResult suppression on bind covers.
        itemView.setOnClickListener {
            progressIndicator.setVisible(true)
            performTileAction(tile, layoutPosition)
                .doFinally { progressIndicator.setVisible(false) }
                .subscribe({ }, { })
        }

    }
}
