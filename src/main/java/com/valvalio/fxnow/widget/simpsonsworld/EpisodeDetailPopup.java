/*
 * Wraps a PopupWindow that shows one episode's details beneath a HeartbeatSeasonView anchor. The
 * constructor inflates and binds the content, then sizes the window from dimensions cached in
 * static fields shared by every instance. setAnchorView must be called before updateLocation,
 * which drops the popup below the anchor or, when that would run past the visible frame, places it
 * at absolute screen coordinates; both paths show the window the first time and move it
 * afterwards. setIsPlaying switches the panel background and arrow colour between the playing and
 * default styles.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.PopularityEpisode;

public class EpisodeDetailPopup {
    @InjectView(R.id.heartbeat_episode_detail) HeartbeatEpisodeDetailView mEpisodeDetailView;
    @InjectView(R.id.heartbeat_popup_root) FrameLayout mRootView;
    @InjectView(R.id.heartbeat_popup_arrow) PopupIndicatorView mIndicatorArrow;

    /**
     * -1 marks a dimension not yet read; the first instance loads all four from resources and
     * later instances reuse them.
     */
    private static int sPopupWidth = -1;
    private static int sPopupHeight = -1;
    private static int sPopupArrowHeight = -1;
    private static int sPopupArrowWidth = -1;

    private PopupWindow mPopupWindow;
    private HeartbeatSeasonView mAnchorView;
    /**
     * Reusable buffers for the anchor position and visible frame, so updateLocation allocates no
     * new array or rect for them.
     */
    private int[] mScreenLocation;
    private Rect mTempRect;


    public EpisodeDetailPopup(Context context) {
        // Inflated without a parent, so the window size comes from setWidth and setHeight below
        // rather than from the layout's root.
        View v = LayoutInflater.from(context).inflate(R.layout.heartbeat_popup, null);
        ButterKnife.inject(this, v);

        // Any value still negative reloads all four together.
        if (sPopupWidth < 0 || sPopupHeight < 0 || sPopupArrowHeight < 0 || sPopupArrowWidth < 0) {
            Resources res = context.getResources();
            sPopupWidth = res.getDimensionPixelSize(R.dimen.heartbeat_popup_width);
            sPopupHeight = res.getDimensionPixelSize(R.dimen.heartbeat_popup_height);
            sPopupArrowHeight = res.getDimensionPixelSize(R.dimen.heartbeat_popup_arrow_height);
            sPopupArrowWidth = res.getDimensionPixelSize(R.dimen.heartbeat_popup_arrow_width);
        }

        mTempRect = new Rect();
        mScreenLocation = new int[2];
        mPopupWindow = new PopupWindow(v);

        // Zero for both modes makes the window use the explicit width and height set next.
        mPopupWindow.setWindowLayoutMode(0, 0);
        mPopupWindow.setWidth(sPopupWidth);
        mPopupWindow.setHeight(sPopupHeight);
        mPopupWindow.setTouchable(true);
        // With clipping off, the window may reach past the screen edges when placed at absolute
        // coordinates.
        mPopupWindow.setClippingEnabled(false);

        // Every popup starts in the default, non-playing style.
        setIsPlaying(false);
    }

    public void setEpisode(PopularityEpisode episode) {
        mEpisodeDetailView.setEpisode(episode);
    }

    /**
     * Sets the detail view's playing state and picks the matching background and arrow colour, so
     * panel and arrow always share one style.
     */
    public void setIsPlaying(boolean isPlaying) {
        mEpisodeDetailView.setIsPlaying(isPlaying);

        mEpisodeDetailView.setBackgroundResource(
                (isPlaying)
                        ? R.drawable.heartbeat_popup_background_playing
                        : R.drawable.heartbeat_popup_background_default);

        Resources res = mEpisodeDetailView.getResources();
        mIndicatorArrow.setColor(
                (isPlaying)
                        ? res.getColor(R.color.heartbeat_playing_color)
                        : res.getColor(R.color.heartbeat_default_color));
    }


    public void setAnchorView(HeartbeatSeasonView anchorView) {
        mAnchorView = anchorView;
    }

    public void setOnThumbnailTappedListener(
            HeartbeatEpisodeDetailView.OnThumbnailTappedListener listener) {
        mEpisodeDetailView.setThumbnailTappedListener(listener);
    }

    /**
     * xOff and yOff are offsets from the anchor's left edge and bottom. In the absolute branch,
     * xOff is added to the anchor's screen x.
     */
    public void updateLocation(int xOff, int yOff) {
        // Throws if setAnchorView has not been called, since mAnchorView is then null.
        mAnchorView.getLocationOnScreen(mScreenLocation);

        mAnchorView.getWindowVisibleDisplayFrame(mTempRect);

        // Screen y of the popup's top if dropped below the anchor. For example, an anchor at y 900
        // with height 200 and yOff 0 gives 1100; with a popup height of 300 the bottom is 1400,
        // beyond a visible bottom of 1280, so the absolute branch runs.
        int screenY = mScreenLocation[1] + mAnchorView.getHeight() + yOff;
        if (sPopupHeight + screenY > mTempRect.bottom) {
            // The popup would run past the visible frame; place it at an absolute position.
            if (mPopupWindow.isShowing()) {
                // Width and height of -1 keep the current size while moving the window.
                mPopupWindow.update(mScreenLocation[0] + xOff, screenY, -1, -1);
            } else {
                mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY,
                        mScreenLocation[0] + xOff, screenY);
            }
        } else {
            // Show below the anchor view.
            if (mPopupWindow.isShowing()) {
                // Repositions relative to the anchor with the same offsets instead of using
                // absolute coordinates.
                mPopupWindow.update(mAnchorView, xOff, yOff, -1, -1);
            } else {
                mPopupWindow.showAsDropDown(mAnchorView, xOff, yOff);
            }
        }
    }

    /**
     * Hides the window; a later updateLocation shows it again.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Read from the shared static cache, so these sizes are the same for every instance.
     */
    public int getPopupWidth() {
        return sPopupWidth;
    }

    public int getPopupHeight() {
        return sPopupHeight;
    }

    public int getPopupArrowHeight() {
        return sPopupArrowHeight;
    }
}
