/*
 * TV preview-pass view that supplies its own layout and reports the right and bottom edges of its
 * row, for sizing a gradient.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.valvalio.fxnow.R;

public class TVPreviewPassView extends AbsPreviewPassView {
    @InjectView(R.id.preview_pass_row) LinearLayout mRow;

    public TVPreviewPassView(Context context) {
        this(context, null);
    }

    public TVPreviewPassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVPreviewPassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tv_preview_pass_view;
    }

    public int getGradientWidth() {
        // Row's right edge in its parent's coordinates: left 40 and width 600 give 640. Both
        // values are 0 before layout.
        return mRow.getWidth() + mRow.getLeft();
    }

    public int getGradientHeight() {
        // Bottom edge on the same basis: top 20 plus height 100 gives 120.
        return mRow.getHeight() + mRow.getTop();
    }
}
