/*
 * Implements the cast library's mini controller interface as a custom bar. The library pushes
 * title, icon, progress and status into it. The stored position and duration drive
 * isInLastThirtySeconds, which the host can use to call setShowNextEpisode. The ads flag set by
 * onAdsPlaying freezes the status text and disables the tap that opens the full controller.
 * Several interface methods, such as stream type and upcoming item, are deliberately left empty.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.LogUtils;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;
import com.google.android.libraries.cast.companionlibrary.widgets.MiniController;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.VodPlaybackBuilder;

/**
 * The cast bar at the bottom of the phone and tablet screens: what plays on the receiver, its
 * progress and state. A tap opens the full cast controller; near the end of an episode it offers
 * the next one (set by BaseCastActivity).
 */
public class FxMiniController extends FrameLayout implements IMiniController {

    private static final String TAG = "FxMiniController";

    /**
     * Thirty seconds in milliseconds, the same unit as the values passed to setProgress.
     */
    private static final int LAST_SECONDS_MS = 30 * 1000;

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mStatus;
    private android.widget.ProgressBar mProgress;
    private View mNextEpisode;
    /**
     * The position and duration are set only by setProgress, and both are 0 until the first call.
     */
    private int mPosition;
    private int mDuration;
    /**
     * Set only by onAdsPlaying; it blocks the tap handler and the status updates.
     */
    private boolean mAdsPlaying;

    public FxMiniController(Context context) {
        this(context, null);
    }

    public FxMiniController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FxMiniController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with this view as the parent, so the layout's views become children of this
        // bar.
        LayoutInflater.from(context).inflate(R.layout.fx_mini_controller, this);
        mIcon = (ImageView) findViewById(R.id.mini_controller_icon);
        mTitle = (TextView) findViewById(R.id.mini_controller_title);
        mSubtitle = (TextView) findViewById(R.id.mini_controller_subtitle);
        mStatus = (TextView) findViewById(R.id.mini_controller_status);
        mProgress = (android.widget.ProgressBar) findViewById(R.id.mini_controller_progress);
        mNextEpisode = findViewById(R.id.mini_controller_next_episode);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While ads play, a tap does nothing.
                if (!mAdsPlaying) {
                    // The cast library opens its target activity with the playing item and position.
                    try {
                        VideoCastManager.getInstance().onTargetActivityInvoked(getContext());
                    } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
                        LogUtils.LOGE(TAG, "Failed to start the target activity due to network issues", e);
                    }
                }
            }
        });
        mNextEpisode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next video is read from the application at tap time. When it is null the tap
                // does nothing.
                Video next = FXNowApplication.getInstance().getNextVideoToCast();
                if (next != null) {
                    VodPlaybackBuilder.playVideo(getContext(), next.getGuid())
                            .withUId(next.getUID())
                            .requiresAuth(next.getRequiresAuth())
                            .fromTheBeginning(true)
                            .build();
                }
            }
        });
        // Hidden until the host calls setShowNextEpisode(true).
        mNextEpisode.setVisibility(GONE);
    }

    public void setShowNextEpisode(boolean show) {
        mNextEpisode.setVisibility(show ? VISIBLE : GONE);
    }

    /** True once the receiver's position is within the last thirty seconds of a known duration. */
    public boolean isInLastThirtySeconds() {
        // A duration of 1800000 with a position of 1775000 leaves 25000, which is within 30000, so
        // this returns true. A duration of 0 or less always gives false.
        return mDuration > 0 && mDuration - mPosition <= LAST_SECONDS_MS;
    }

    /** While ads play on the receiver the bar says so and does not open the controller. */
    public void onAdsPlaying(boolean adsPlaying) {
        mAdsPlaying = adsPlaying;
        // The ad text is replaced by the casting text when ads stop, until the next
        // setPlaybackStatus.
        mStatus.setText(adsPlaying ? R.string.cast_ad_playing : R.string.cast_casting);
    }

    @Override
    public void setIcon(Bitmap bm) {
        mIcon.setImageBitmap(bm);
    }

    @Override
    public void setIcon(Uri uri) {
        if (uri == null) {
            mIcon.setImageResource(R.drawable.missing_image);
        } else {
            FXNowApplication.getInstance().getPicasso().load(uri).into(mIcon);
        }
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
    }

    /**
     * The stream type is ignored, so live and on-demand streams look the same.
     */
    @Override
    public void setStreamType(int streamType) {
    }

    @Override
    public void setProgress(int progress, int duration) {
        mPosition = progress;
        mDuration = duration;
        // A negative duration is clamped to a max of 0.
        mProgress.setMax(Math.max(duration, 0));
        mProgress.setProgress(progress);
    }

    @Override
    public void setProgressVisibility(boolean visible) {
        // INVISIBLE keeps the bar's space, so the layout does not jump.
        mProgress.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setPlaybackStatus(int state, int idleReason) {
        // Keeps the ad text in place while ads play.
        if (mAdsPlaying) {
            return;
        }
        switch (state) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                mStatus.setText(R.string.cast_playing);
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                mStatus.setText(R.string.cast_paused);
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                mStatus.setText(R.string.cast_buffering);
                break;
            // Idle and any other state fall back to the generic casting text.
            default:
                mStatus.setText(R.string.cast_casting);
                break;
        }
    }

    @Override
    public void setUpcomingVisibility(boolean visible) {
    }

    @Override
    public void setUpcomingItem(MediaQueueItem nextItem) {
    }

    @Override
    public void setCurrentVisibility(boolean visible) {
        // GONE removes the bar from the layout completely.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean isVisible() {
        // isShown is true only when this view and all its ancestors are visible and it is attached
        // to a window.
        return isShown();
    }

    @Override
    public void setOnMiniControllerChangedListener(MiniController.OnMiniControllerChangedListener listener) {
    }
}
