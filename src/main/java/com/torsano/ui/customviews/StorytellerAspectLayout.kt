/*
 * Measures normally as a FrameLayout, then derives the non-fixed side from the fixed one and the
 * aspect ratio, and re-measures every child exactly at that size. When enabled, it gathers text
 * views tagged with a font percent and passes them, with the computed height, to
 * ScaleTextViewsTask, blocking requestLayout while the task runs. If the computed height is
 * greater than the measured height, scrollY can be set to centre the content. onLayout then shifts
 * every child that is not match_parent on both sides by the scroll offset.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import com.torsano.R
import com.torsano.layout.ScaleTextViewsTask

/**
 * Layout that measures its children with a fixed aspect ratio and can scale the fonts of
 * nested text views to the calculated height.
 */
class StorytellerAspectLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    companion object {
        /**
         * Values of fixedDimension; any other value makes onMeasure throw.
         */
        private const val FIXED_WIDTH = 0
        private const val FIXED_HEIGHT = 1
        /**
         * Bit tested in whenOverfitting. When inflated with attributes, the attribute default is
         * 0, so cropping is off unless the XML sets it. A layout built without attrs keeps this
         * flag.
         */
        private const val FLAG_CENTER_CROP = 1
    }

    /**
     * Calculated measured width at last [onMeasure] call, or -1 if not called yet.
     */
    private var measuredWidth: Int = -1

    /**
     * Calculated measured height at last [onMeasure] call, or -1 if not called yet.
     */
    private var measuredHeight: Int = -1

    /**
     * Aspect ratio which should be maintained in this layout.
     */
    var aspectRatio: Float = -1F
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Flag which indicates if nested text view font sizes/styles should be affected
     */
    var scaleNestedTextViews: Boolean = true

    /**
     * Dimension the view holds fixed, another dimension is calculated from it and the ratio
     */
    var fixedDimension: Int = FIXED_WIDTH
        set(value) {
            field = value
            requestLayout()
        }

    var whenOverfitting: Int = FLAG_CENTER_CROP

    /**
     * True only while ScaleTextViewsTask runs, so text size changes made inside onMeasure do not
     * request another layout pass.
     */
    private var measuring = false

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.StorytellerAspectLayout
            ).apply {
                aspectRatio =
                    getFloat(R.styleable.StorytellerAspectLayout_ratio, aspectRatio)
                fixedDimension = getInt(
                    R.styleable.StorytellerAspectLayout_fixedDimension,
                    FIXED_WIDTH
                )
                whenOverfitting = getInt(
                    R.styleable.StorytellerAspectLayout_whenOverfitting,
                    0
                )
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // super is needed here because the private fields shadow View's measuredWidth and
        // measuredHeight.
        measuredWidth = super.getMeasuredWidth()
        measuredHeight = super.getMeasuredHeight()
        // A ratio of zero or below (the default is -1), or having no children, leaves the plain
        // FrameLayout measurement in place.
        if (aspectRatio <= 0F || childCount <= 0) {
            return
        }
        // Example: fixed width 600 with ratio 1.5 gives height 400. Fixed height 300 with ratio
        // 0.5625 gives width 168, because toInt truncates 168.75.
        var (calculatedWidth, calculatedHeight) = if (fixedDimension == FIXED_WIDTH) {
            measuredWidth to (measuredWidth / aspectRatio).toInt()
        } else if (fixedDimension == FIXED_HEIGHT) {
            (measuredHeight * aspectRatio).toInt() to measuredHeight
        } else {
            throw IllegalStateException("Illegal value of fixedDimension")
        }
        if (scaleNestedTextViews) {
            // Maps each tagged text view to its font percent. Text views without the tag are left
            // out.
            val fontPercents = mutableMapOf<TextView, Float>()
            collectTextViews(this, fontPercents)
            val task = ScaleTextViewsTask(fontPercents, calculatedHeight)
            measuring = true
            task()
            measuring = false
        }
        // Only the children get the computed size. This layout keeps the size set by
        // super.onMeasure, so the children can be taller than it.
        measureChildren(
            View.MeasureSpec.makeMeasureSpec(calculatedWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(calculatedHeight, View.MeasureSpec.EXACTLY)
        )

        // Example: computed height 400 and measured height 300 give a diff of 100, so scrollY
        // becomes 50 when the crop bit is set. Otherwise scrollY is reset to 0.
        var diff = calculatedHeight - measuredHeight
        scrollY =
            if (diff > 0 && whenOverfitting and FLAG_CENTER_CROP != 0) diff / 2 else 0
    }

    private fun collectTextViews(group: ViewGroup, fontPercents: MutableMap<TextView, Float>) {
        for (child in group.children) {
            if (child is TextView) {
                // Tags set from XML arrive as strings. The first pass parses the string and stores
                // the Float back into the tag, so later passes read the Float directly.
                val percent = (child.getTag(R.id.storyteller_tag_font_percent_size) as? String)?.let { it ->
                    it.toFloat().let {
                        child.setTag(R.id.storyteller_tag_font_percent_size, it)
                        it
                    }
                } ?: (child.getTag(R.id.storyteller_tag_font_percent_size) as? Float)
                if (percent != null) {
                    fontPercents[child] = percent
                }
            } else if (child is ViewGroup) {
                // Recursion covers text views nested at any depth.
                collectTextViews(child, fontPercents)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (child in children) {
            val lp = child.layoutParams as LayoutParams
            // Children filling both directions keep the position FrameLayout gave them.
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                continue
            }
            // Each remaining child is moved by the current scroll offset, which matches the
            // scrollY set in onMeasure.
            child.layout(
                child.left + scrollX,
                child.top + scrollY,
                child.right + scrollX,
                child.bottom + scrollY
            )
        }
    }

    override fun requestLayout() {
        // Calls made while measuring is true are dropped rather than deferred.
        if (!measuring) {
            super.requestLayout()
        }
    }
}
