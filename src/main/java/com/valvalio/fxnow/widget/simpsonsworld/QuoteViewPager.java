/*
 * Gives the pager a fixed size: its width is the device width, and its height is derived from that
 * width by a tablet or a handset ratio.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.fxnow.util.UiUtils;

public class QuoteViewPager extends ViewPager {

    private static float TABLET_ASPECT_RATIO = 0.86848956f;
    private static float HANDSET_ASPECT_RATIO = 1.65625f;

    // both set at time of view construction; height derived from width via aspect ratio
    private int mDeviceWidth;
    private int mHeight;

    public QuoteViewPager(Context context) {
        this(context, null);
    }

    public QuoteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        mDeviceWidth = UiUtils.getDeviceWidth(context);
        // For example, a 1080 px handset gives 1080 × 1.65625 = 1788.75, which rounds to 1789, and
        // a 1536 px tablet gives 1334.
        mHeight = Math.round(mDeviceWidth * (UiUtils.isTablet(context) ? TABLET_ASPECT_RATIO : HANDSET_ASPECT_RATIO));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, and both dimensions are passed as EXACTLY.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(mDeviceWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY));
    }

}
