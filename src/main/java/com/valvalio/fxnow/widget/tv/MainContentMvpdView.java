/*
 * Hosts the inflated TVMvpdView as an overlay that moves up with a grid's scrolling. As a
 * FirstItemScrolledListener it uses only scrolledBy, summing the deltas into mGridScrollY and
 * turning the total into a clamped upward translation; the other callbacks are ignored. It starts
 * fully transparent, and updateIsSignedIn forwards the sign-in refresh to the inner view.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;

public class MainContentMvpdView extends FrameLayout implements FirstItemScrolledListener {

    private static final String TAG = MainContentMvpdView.class.getSimpleName();

    //region Views

    @InjectView(R.id.mvpd_view) TVMvpdView mMvpdView;

    //endregion

    private int mGridScrollY;

    public MainContentMvpdView(Context context) {
        this(context, null);
    }

    public MainContentMvpdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainContentMvpdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.widget_tv_main_content_mvpd, this);
        ButterKnife.inject(this);

        // Turning off padding clipping lets children draw into the padding set below.
        setClipToPadding(false);

        Resources res = getResources();
        setPadding(
                res.getDimensionPixelOffset(R.dimen.tv_spacing_xlarge),
                res.getDimensionPixelOffset(R.dimen.tv_mvpd_margin_top),
                res.getDimensionPixelOffset(R.dimen.tv_overscan_horiz),
                res.getDimensionPixelOffset(R.dimen.tv_mvpd_margin_bottom)
        );

        // Starts invisible; the constructor never raises alpha.
        setAlpha(0f);
    }

    public void updateIsSignedIn() {
        mMvpdView.updateIsSignedIn();
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // no op
    }

    @Override
    public void scrolledBy(int dy) {
        mGridScrollY += dy;

        int ty = getHeight();
        // The cast requires margin-capable layout params from the parent. For example, with height
        // 200 and top margin 50, a total scroll of 100 gives max(-250, -100) = -100, and a total
        // of 400 clamps at -250, which moves the view fully above its top margin.
        ty = Math.max(-(((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin + ty), -mGridScrollY);
        setTranslationY(ty);
    }

    @Override
    public void onFirstVisibleViewChanged(int position) {
        // no op
    }

    @Override
    public void resetScroll() {
        // no op
    }
}
