/*
 * Lays out a story list item, re-applying the list style through a ThemeApplier whenever the
 * style, theme or cell type changes and whenever a child is added. When measuring, it can derive
 * one side from the other using a natural width-to-height ratio read from XML. If both incoming
 * specs are flexible, they are passed to ConstraintLayout unchanged. Otherwise both are clamped to
 * the min/max sizes first, and with a ratio set, a flexible side opposite an exact one is turned
 * into an exact size.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.math.MathUtils
import com.torsano.R
import com.torsano.domain.ListViewTheme
import com.torsano.domain.StorytellerListViewCellType
import com.torsano.domain.StorytellerListViewStyle
import com.torsano.layout.MeasureSpecHelper
import com.torsano.layout.ThemeApplier
import kotlin.math.roundToInt

/**
 * [ConstraintLayout] that applies the list view style to its view tree and can keep a natural
 * aspect ratio while measuring.
 */
class StoryItemConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Width divided by height. The attribute default of -1 means no ratio, which skips the ratio
     * branch in onMeasure.
     */
    private var naturalRatio: Float = -1.0F
    internal var uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO
        set(value) {
            field = value
            themeApplier.applyStyle(value)
        }
    /**
     * Setting the theme re-runs styling with the current uiStyle rather than passing the theme in.
     */
    internal var theme: ListViewTheme? = null
        set(value) {
            field = value
            themeApplier.applyStyle(uiStyle)
        }
    /**
     * Like theme, a new cell type only triggers a restyle with the current uiStyle.
     */
    internal var storyItemCellType: StorytellerListViewCellType = StorytellerListViewCellType.ROUND
        set(value) {
            field = value
            themeApplier.applyStyle(uiStyle)
        }
    private val themeApplier: ThemeApplier = ThemeApplier(this)

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StorytellerStoryItemConstraintLayout,
            0,
            0
        ).apply {
            try {
                naturalRatio = getFloat(
                    R.styleable.StorytellerStoryItemConstraintLayout_natural_ratio,
                    -1.0F
                )
            } finally {
                // Recycling in finally returns the TypedArray even if reading the attribute
                // throws.
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // In this case no clamping and no ratio are applied.
        if (MeasureSpecHelper.isFlexible(widthMeasureSpec) &&
            MeasureSpecHelper.isFlexible(heightMeasureSpec)
        ) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            return
        }

        var clampedWidthSpec =
            MeasureSpecHelper.clampSpec(
                widthMeasureSpec,
                minWidth,
                maxWidth
            )
        var clampedHeightSpec =
            MeasureSpecHelper.clampSpec(
                heightMeasureSpec,
                minHeight,
                maxHeight
            )

        // Example: with ratio 0.75 and an exact height of 400 inside the min/max bounds, the width
        // spec becomes EXACTLY 300.
        if (naturalRatio > -1.0F) {
            if (MeasureSpecHelper.isFlexible(clampedWidthSpec) &&
                View.MeasureSpec.getMode(clampedHeightSpec) == View.MeasureSpec.EXACTLY
            ) {
                // The size comes from the original spec and is clamped again, so the derived width
                // respects minHeight/maxHeight.
                val clampedHeight = MathUtils.clamp(
                    View.MeasureSpec.getSize(heightMeasureSpec),
                    minHeight,
                    maxHeight
                )
                val width = naturalRatio * clampedHeight
                clampedWidthSpec = View.MeasureSpec.makeMeasureSpec(
                    width.roundToInt(), View.MeasureSpec.EXACTLY
                )

            }

            // At most one of the two branches can fire, because the first needs an exact height
            // and this one needs a flexible height. Example: exact width 300 with ratio 0.75 gives
            // EXACTLY 400.
            if (MeasureSpecHelper.isFlexible(clampedHeightSpec) &&
                View.MeasureSpec.getMode(clampedWidthSpec) == View.MeasureSpec.EXACTLY
            ) {
                val clampedWidth = MathUtils.clamp(
                    View.MeasureSpec.getSize(widthMeasureSpec),
                    minWidth,
                    maxWidth
                )
                val height = clampedWidth / naturalRatio
                clampedHeightSpec = View.MeasureSpec.makeMeasureSpec(
                    height.roundToInt(),
                    View.MeasureSpec.EXACTLY
                )
            }
        }

        super.onMeasure(clampedWidthSpec, clampedHeightSpec)
    }

    override fun onViewAdded(view: View?) {
        // Styling runs before the child is registered with ConstraintLayout, so views added after
        // a style was set still get it.
        themeApplier.applyStyle(uiStyle)
        super.onViewAdded(view)
    }
}
