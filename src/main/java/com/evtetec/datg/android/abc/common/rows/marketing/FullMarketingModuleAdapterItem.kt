/*
 * Extends the slim marketing item into a full-width module with background art, a horizontally
 * positioned content box, a shortened description and an optional footnote. showMarketingTile
 * first lets the parent render, then aligns the container from the module's descriptors, loads the
 * logo and background, sets the description and decides the bottom text. Each helper reaches its
 * views by casting the shared viewHolder to FullMarketingModuleViewHolder and does nothing when
 * that cast or the view is null.
 */
package com.evtetec.datg.android.abc.common.rows.marketing

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.common.extensions.addEllipseEndAt
import com.evtetec.datg.android.uicomponents.extentions.setVisible
import com.evtetec.datg.nebula.pluto.model.ImageBundle
import com.evtetec.datg.nebula.pluto.model.Layout
import com.evtetec.datg.nebula.pluto.model.Tile
import com.evtetec.datg.nebula.pluto.model.module.TileGroup

/**
 * The tile defaults to the module's first tile, or null when the module's tile list is null or
 * empty.
 */
class FullMarketingModuleAdapterItem(val presenter: MarketingModulePresenter, private val module: TileGroup, val layout: Layout, val position: Int, private val tile: Tile? = module.tiles?.firstOrNull()):
    SlimMarketingModuleAdapterItem(presenter, module, layout, position, tile) {

    private fun setMarketingContainerBias() {
        val viewHolder = viewHolder as? FullMarketingModuleViewHolder

        val layoutParams = viewHolder?.marketingContainer?.layoutParams as? ConstraintLayout.b
        // Horizontal bias: left aligned, right aligned or centered
        layoutParams?.z = when {
            module.descriptors?.contains(TileGroup.Descriptor.LEFT) == true -> 0f
            module.descriptors?.contains(TileGroup.Descriptor.RIGHT) == true -> 1f
            else -> 0.5f
        }
        viewHolder?.marketingContainer?.layoutParams = layoutParams
    }

    private fun showBackgroundImage(url: String?) {
        val viewHolder = viewHolder as? FullMarketingModuleViewHolder

        // A null or empty URL hides the background view instead of starting a load.
        if (url.isNullOrEmpty()) {
            viewHolder?.fullBackgroundImage?.setVisible(false)
        } else {
            viewHolder?.fullBackgroundImage?.run {
                visibility = View.VISIBLE
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(this)
            }
        }
    }

    private fun showBottomText() {
        val viewHolder = viewHolder as? FullMarketingModuleViewHolder

        val context = viewHolder?.itemView?.context
        val DPlusButtonType = context?.getString(R.string.full_marketing_text_dplus)
        val bottomTextDPlus = context?.getString(R.string.full_marketing_only_available_dplus)
        // The text is hidden first and made visible only when the first button's type equals the
        // D-plus string resource; a missing tile, no buttons or a null type leave it hidden.
        viewHolder?.bottomTextView?.setVisible(false)
        this.tile?.buttons?.firstOrNull()?.type?.let {
            if (it.equals(DPlusButtonType)) {
                viewHolder?.bottomTextView?.run {
                    text = bottomTextDPlus
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun handleImages(bundle: ImageBundle?, title: String?) {
        val logoImage = bundle?.getFirstImage("marketingLogo")

        // The landscape background is preferred, and the 16x9 image is used only when no landscape
        // image exists in the bundle.
        val image = bundle?.run {
            getFirstImage("marketingBackgroundLandscape")
                ?: getFirstImage("marketingBackground16x9")
        }

        showLogo(logoImage?.assetUrl, title)
        showBackgroundImage(image?.assetUrl)
    }

    override fun showMarketingTile(tile: Tile) {
        super.showMarketingTile(tile)
        setMarketingContainerBias()
        handleImages(tile.images, tile.title)
        // The description is passed through addEllipseEndAt with 60 as its limit before display.
        viewHolder?.description?.text = tile.description.addEllipseEndAt(60)
        showBottomText()
    }
}
