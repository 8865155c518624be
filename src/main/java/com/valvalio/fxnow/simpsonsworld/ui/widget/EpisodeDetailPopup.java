package com.valvalio.fxnow.simpsonsworld.ui.widget;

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
import com.valvalio.fxnow.simpsonsworld.data.Video;

/**
 * Popup showing episode details with an indicator arrow, positioned relative to an anchor view
 * (the component passed to setAnchorView()). Calling updateLocation() repositions it when the
 * anchor moves.
 *
 * There are two ways the popup window can be positioned. When the popup fits on screen below the
 * anchor view, we use the PopupWindow's showAsDropDown() method with the given offsets.
 *
 * When the popup would extend past the bottom of the visible display frame, we use the PopupWindow's
 * showAtLocation() method, placing it at the anchor's screen x plus the given xOffset and at the
 * anchor's bottom screen position plus the given yOffset.
 */
public class EpisodeDetailPopup {
    /**
     * Sizes are cached statically, and all instances share them. -1 means not yet loaded.
     */
    private static int sPopupHeight = -1;
    private static int sPopupWidth = -1;
    private static int sPopupArrowHeight = -1;
    private static int sPopupArrowWidth = -1;

    @InjectView(R.id.heartbeat_popup_root)
    FrameLayout mRootView;
    @InjectView(R.id.heartbeat_episode_detail)
    HeartbeatEpisodeDetailView mEpisodeDetailView;
    @InjectView(R.id.heartbeat_popup_arrow)
    PopupIndicatorView mIndicatorArrow;

    private PopupWindow mPopupWindow;
    private HeartbeatSeasonView mAnchorView;
    private Rect mTempRect;
    private int[] mScreenLocation;

    public EpisodeDetailPopup(Context context) {
        View popupContent = LayoutInflater.from(context).inflate(R.layout.heartbeat_popup, null);
        ButterKnife.inject(this, popupContent);

        // Loaded once. Later instances reuse these values even when given a different context.
        if(sPopupWidth < 0 || sPopupHeight < 0 || sPopupArrowHeight < 0 || sPopupArrowWidth < 0) {
            Resources res = context.getResources();
            sPopupWidth = res.getDimensionPixelSize(R.dimen.heartbeat_popup_width);
            sPopupHeight = res.getDimensionPixelSize(R.dimen.heartbeat_popup_height);
            sPopupArrowHeight = res.getDimensionPixelSize(R.dimen.heartbeat_popup_arrow_height);
            sPopupArrowWidth = res.getDimensionPixelSize(R.dimen.heartbeat_popup_arrow_width);
        }

        mTempRect = new Rect();
        mScreenLocation = new int[2];

        // Explicit sizes let us position the popup without having to render and measure it.
        mPopupWindow = new PopupWindow(popupContent);
        // Layout mode 0 lets the explicit width and height below take effect.
        mPopupWindow.setWindowLayoutMode(0, 0);
        mPopupWindow.setWidth(sPopupWidth);
        mPopupWindow.setHeight(sPopupHeight);
        // Outside touches are delivered. Clipping is off, so the popup may extend past the screen
        // edges.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setClippingEnabled(false);

        // The popup starts in the not-playing style.
        setIsPlaying(false);
    }

    public void setEpisode(Video episode) {
        mEpisodeDetailView.setEpisode(episode);
    }

    /**
     * Keeps the background and arrow color in step with the playing state.
     */
    public void setIsPlaying(boolean isPlaying) {
        mEpisodeDetailView.setIsPlaying(isPlaying);

        mEpisodeDetailView.setBackgroundResource(
                isPlaying ?
                        R.drawable.heartbeat_popup_background_playing :
                        R.drawable.heartbeat_popup_background_default);

        Resources res = mEpisodeDetailView.getResources();
        mIndicatorArrow.setColor(
                isPlaying ?
                        res.getColor(R.color.heartbeat_playing_color) :
                        res.getColor(R.color.heartbeat_default_color));
    }

    public void setAnchorView(HeartbeatSeasonView seasonView) {
        mAnchorView = seasonView;
    }

    public void setOnThumbnailTappedListener(HeartbeatEpisodeDetailView.OnThumbnailTappedListener thumbnailTappedListener) {
        mEpisodeDetailView.setThumbnailTappedListener(thumbnailTappedListener);
    }

    /**
     * setAnchorView must be called first, because the anchor is used without a null check.
     */
    public void updateLocation(int xOffUnscaled, int yOffUnscaled) {
        // Get a little bit of information about the anchor's location
        mAnchorView.getLocationOnScreen(mScreenLocation);
        mAnchorView.getWindowVisibleDisplayFrame(mTempRect);

        // Check if the bottom of the anchor view leaves enough room for the popup window below
        // the anchor view to fit in the screen.
        int anchorBottom = mScreenLocation[1] + mAnchorView.getHeight();
        // yOff is an absolute screen y. For example, anchor top 600, height 100 and offset 10 give
        // 710. With popup height 300 and frame bottom 900, 1010 > 900, so the fixed-location
        // branch is used.
        int yOff = anchorBottom + yOffUnscaled;
        if(yOff + sPopupHeight > mTempRect.bottom) {
            if(mPopupWindow.isShowing()) {
                // -1 for width and height keeps the current size.
                mPopupWindow.update(mScreenLocation[0] + xOffUnscaled, yOff, -1, -1);
            } else {
                mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY,
                        mScreenLocation[0] + xOffUnscaled, yOff);
            }
        } else {
            if(mPopupWindow.isShowing()) {
                // Here the offsets are relative to the anchor, so they are passed through
                // unchanged.
                mPopupWindow.update(mAnchorView, xOffUnscaled, yOffUnscaled, -1, -1);
            } else {
                mPopupWindow.showAsDropDown(mAnchorView, xOffUnscaled, yOffUnscaled);
            }
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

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
