/*
 * Live-stream playback controls that show the playing network's logo and one row per network with
 * what is airing now. setNetwork outlines the playing network's row and points all three rows at
 * the eastern or western feed. updateChannels looks up each network's schedule at the current time
 * minus the buffering delay, then shows or hides each row depending on the signed-in user's
 * authorization. The seek bar swallows touches and the play/pause toggle does nothing.
 */
package com.valvalio.fxnow.video.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.video.controls.widgets.LiveChannelView;

import java.util.Calendar;

public class LiveVideoControlsView extends AbsLiveVideoControlsView {

    @InjectView(R.id.network)
    ImageView mNetworkLogo;

    @InjectView(R.id.fx_channel)
    LiveChannelView mFXChannelView;

    @InjectView(R.id.fxx_channel)
    LiveChannelView mFXXChannelView;

    @InjectView(R.id.fxm_channel)
    LiveChannelView mFXMChannelView;

    public LiveVideoControlsView(Context context) {
        super(context, false);

        // Disable controls
        mSeekbar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the seek bar never gets drag events;
                // with the thumb removed below, the bar only displays progress.
                return true;
            }
        });
        mSeekbar.setThumb(null);
    }

    public void setNetwork(LivePlaybackBuilder.Channel channel) {
        Drawable background;

        // The getDrawable overload that takes a theme exists only from Lollipop on, and older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            background = getResources().getDrawable(R.drawable.red_outline, null);
        } else {
            background = getResources().getDrawable(R.drawable.red_outline);
        }

        // East and west feeds of a network map to the same row and logo; any other channel leaves
        // all rows and the logo unchanged.
        switch (channel) {
        case FX_EAST:
        case FX_WEST:
            mFXChannelView.setBackground(background);
            mNetworkLogo.setImageResource(R.drawable.logo_fx_medium);
            break;
        case FXX_EAST:
        case FXX_WEST:
            mFXXChannelView.setBackground(background);
            mNetworkLogo.setImageResource(R.drawable.logo_fxx_medium);
            break;
        case FXM_EAST:
        case FXM_WEST:
            mFXMChannelView.setBackground(background);
            mNetworkLogo.setImageResource(R.drawable.logo_fxm_medium);
            break;
        default:
            break;
        }

        // All three rows follow the coast of the playing channel, e.g. FXX_WEST sets them to
        // FX_WEST, FXX_WEST and FXM_WEST.
        if (channel.isEastern()) {
            mFXChannelView.setNetwork(LivePlaybackBuilder.Channel.FX_EAST);
            mFXXChannelView.setNetwork(LivePlaybackBuilder.Channel.FXX_EAST);
            mFXMChannelView.setNetwork(LivePlaybackBuilder.Channel.FXM_EAST);
        } else {
            mFXChannelView.setNetwork(LivePlaybackBuilder.Channel.FX_WEST);
            mFXXChannelView.setNetwork(LivePlaybackBuilder.Channel.FXX_WEST);
            mFXMChannelView.setNetwork(LivePlaybackBuilder.Channel.FXM_WEST);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_video_controls;
    }

    @Override
    protected void updateChannels() {
        // Subtracting mBufferingDuration aims the lookup at the moment the viewer is actually
        // seeing. For example, a 30000 ms buffer at 20:00:00 looks up what aired at 19:59:30.
        long currTime = Calendar.getInstance().getTimeInMillis();
        long timeDiff = currTime - mBufferingDuration;

        Schedule fxSchedule = getCurrentFXSchedule(timeDiff);
        updateLiveChannel(fxSchedule, mFXChannelView);
        Schedule fxxSchedule = getCurrentFXXSchedule(timeDiff);
        updateLiveChannel(fxxSchedule, mFXXChannelView);
        Schedule fxmSchedule = getCurrentFXMSchedule(timeDiff);
        updateLiveChannel(fxmSchedule, mFXMChannelView);
    }

    private void updateLiveChannel(Schedule schedule, LiveChannelView channelView) {
        User user = FXNowApplication.getInstance().getCurrentUser();
        // A row shows only when a user is signed in, a schedule exists and the user is authorized
        // for that schedule's network. If any of these is missing, the row is set to GONE so it
        // takes no space.
        boolean isAuthorized = user != null && schedule != null && user.isAuthZedForNetwork(schedule.getNetwork(), true);

        if (isAuthorized) {
            channelView.setVisibility(View.VISIBLE);
            channelView.setTitle(schedule.getName());
            channelView.setDescription(schedule.getDescription());
        } else {
            channelView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty: live playback offers no pause toggle here.
     */
    @Override
    public void toggleVideoPlayback() {}

    @Override
    protected void hideCaptions() {
        // Removing the menu item takes the caption option away entirely rather than just hiding
        // it.
        mToolbar.getMenu().removeItem(R.id.closed_caption_item);
    }

    @Override
    protected void toggleClosedCaptioning() {
        super.toggleClosedCaptioning();

        // mCaptionsEnabled is read after the parent's toggle has run, so the super call must come
        // first.
        int drawable = mCaptionsEnabled ? R.drawable.ic_cc_active : R.drawable.ic_cc;
        mToolbar.getMenu().findItem(R.id.closed_caption_item).setIcon(drawable);
    }
}
