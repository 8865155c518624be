package com.torsano.ui.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torsano.R

internal class StorytellerListTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Always reports the calligraphy tag as set.
     *
     * @param key The key to query.
     * @return true for the calligraphy tag id, otherwise the stored tag.
     */
    override fun getTag(key: Int): Any? {
        // Every lookup of the calligraphy tag gets true whatever was stored, so setting that tag
        // has no visible effect.
        return if (key == R.id.calligraphy_tag_id) true else super.getTag(key)
    }
}
