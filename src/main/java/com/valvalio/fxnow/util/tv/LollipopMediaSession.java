/*
 * Publishes what the player is showing to the platform MediaSession on Lollipop and later. This
 * covers title, subtitle, network, duration and icon URL, artwork once Picasso delivers it, and
 * the playback state with its allowed transport actions. The constructor creates and activates the
 * session; updateMediaSessionState then follows playback, and stopMediaSession ends it. The
 * metadata builder is kept in a field because the image arrives later through the Target
 * callbacks, which add the bitmap to that same builder and publish again. On Fire devices no
 * session is created, and the session field stays null.
 */
package com.valvalio.fxnow.util.tv;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopMediaSession extends CompatMediaSession implements Target {

    private static final String TAG = LollipopMediaSession.class.getSimpleName();
    private static final String MEDIA_SESSION_TAG = "FxMediaSessionTag";
    /**
     * Null on Fire, before Lollipop, and after stopMediaSession; the state, stop and bitmap
     * methods check it and do nothing when it is null.
     */
    private MediaSession mMediaSession;
    /**
     * Holds the last built metadata so a later image load can add artwork without rebuilding the
     * text fields. Each metadata update replaces it.
     */
    private MediaMetadata.Builder mMetadataBuilder;

    public LollipopMediaSession(Context context, Video video, Schedule schedule) {
        super(context, video, schedule);
        if (!UiUtils.isFire() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The session starts buffering at position 0, with the play and play/pause actions
            // from getPlaybackStateBuilder(false, false).
            PlaybackState.Builder stateBuilder = getPlaybackStateBuilder(false, false);
            mMediaSession = new MediaSession(context, MEDIA_SESSION_TAG);
            mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            PlaybackState state = stateBuilder.setState(PlaybackState.STATE_BUFFERING, 0, 1.0f).build();
            mMediaSession.setPlaybackState(state);
            mMediaSession.setActive(true);

            // Update metadata
            if (video != null) {
                // A video wins over a schedule when both are given; with neither, the session gets
                // no metadata.
                updateMediaSessionMetadata(context, video);
            } else if (schedule != null) {
                updateMediaSessionMetadata(context, schedule);
            }
        }
    }

    /**
     * Actions by case: none during an ad. Otherwise ACTION_PAUSE when isVideoAtHalftime is true,
     * or ACTION_PLAY when it is false, each OR'd with ACTION_PLAY_PAUSE.
     */
    private PlaybackState.Builder getPlaybackStateBuilder(boolean isVideoAtHalftime, boolean inAd) {
        PlaybackState.Builder stateBuilder = new PlaybackState.Builder();
        // Setup valid actions (pause while playing, play while paused, play/pause toggle; none during ad playback)

        if (!inAd) {
            long actions;
            if (isVideoAtHalftime) {
                actions = PlaybackState.ACTION_PAUSE;
            } else {
                actions = PlaybackState.ACTION_PLAY;
            }
            actions |= PlaybackState.ACTION_PLAY_PAUSE;
            stateBuilder.setActions(actions);
        } else {
            stateBuilder.setActions(0);
        }

        return stateBuilder;
    }

    private void updateMediaSessionMetadata(Context context, Video video) {
        mMetadataBuilder = new MediaMetadata.Builder();
        mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, video.getHeader());
        mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, video.getName());
        mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, video.getHeader());
        mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, video.getNetwork());
        // getDuration() is multiplied by 1000, e.g. 1800 becomes 1800000; a null duration is
        // published as 0.
        mMetadataBuilder.putLong(MediaMetadata.METADATA_KEY_DURATION, (video.getDuration() == null) ? 0 : video.getDuration() * 1000);
        // The icon URL is requested at the recommendation card width in pixels.
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.tv_recommendation_card_width);
        String imageUrl = video.getThumbnail(imageSize);
        mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, imageUrl);
        // Text metadata is published before the image is requested, so it is in place even if the
        // load fails or is slow.
        mMediaSession.setMetadata(mMetadataBuilder.build());
        Lumberjack.d(TAG, "Getting MediaSession imageUrl = " + imageUrl);
        // Picasso reports back through onBitmapLoaded or onBitmapFailed on this object.
        FXNowApplication.getInstance().getPicasso().load(imageUrl).into(this);
    }

    @Override
    public void updateMediaSessionMetadata(Context context, Schedule schedule) {
        if (!UiUtils.isFire() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMetadataBuilder = new MediaMetadata.Builder();
            if (schedule.getFinalTitle().equals(schedule.getName())) {
                mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, schedule.getFinalTitle());
                mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, "");
                mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, schedule.getFinalTitle());
            } else {
                mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, schedule.getName());
                mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, schedule.getFinalTitle());
                mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, schedule.getName());
            }
            mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, schedule.getNetwork());
            mMetadataBuilder.putLong(MediaMetadata.METADATA_KEY_DURATION, 0);
            int imageSize = context.getResources().getDimensionPixelSize(R.dimen.tv_recommendation_card_width);
            String imageUrl = schedule.getThumbnail(imageSize);
            mMetadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, imageUrl);
            mMediaSession.setMetadata(mMetadataBuilder.build());
            Lumberjack.d(TAG, "Getting MediaSession imageUrl = " + imageUrl);
            FXNowApplication.getInstance().getPicasso().load(imageUrl).into(this);
        }
    }

    @Override
    public void stopMediaSession() {
        // The session is deactivated before release, then the field is nulled so later state
        // updates and late image callbacks do nothing.
        if (mMediaSession != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaSession.setActive(false);
            mMediaSession.release();
            mMediaSession = null;

        }
    }

    @Override
    public void updateMediaSessionState(boolean isVideoAtHalftime, boolean inAd, int playheadTimePosSecs) {
        if (mMediaSession != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Setup playback position for video
            PlaybackState.Builder stateBuilder = getPlaybackStateBuilder(isVideoAtHalftime, inAd);

            int playbackState;
            // STATE_PLAYING when isVideoAtHalftime or inAd is true, otherwise STATE_PAUSED. The
            // session's active flag follows the same condition below.
            if (isVideoAtHalftime || inAd) {
                playbackState = PlaybackState.STATE_PLAYING;
            } else {
                playbackState = PlaybackState.STATE_PAUSED;
            }
            stateBuilder.setState(playbackState, playheadTimePosSecs * 1000, 1.0f);

            // Set the state of MediaSession
            Lumberjack.d("TVVideoPlayerActivity", String.format("updateMediaSessionState(%s, %s, %d)", isVideoAtHalftime, inAd, playheadTimePosSecs));
            mMediaSession.setPlaybackState(stateBuilder.build());

            // Ads act as playing
            mMediaSession.setActive(isVideoAtHalftime || inAd);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (mMediaSession == null) {
            Lumberjack.d(TAG, "onBitmapLoaded mMediaSession == null");
            return;
        } else {
            Lumberjack.d(TAG, "onBitmapLoaded setting loaded bitmap");
        }
        // The bitmap is added to the builder from the most recent metadata update, so it joins
        // whichever titles were published last.
        mMetadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, bitmap);
        mMediaSession.setMetadata(mMetadataBuilder.build());
    }

    /**
     * The text metadata stays as it was when the image failed, and the load is not retried.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (mMediaSession == null) {
            Lumberjack.d(TAG, "onBitmapFailed mMediaSession == null");
            return;
        } else {
            Lumberjack.d(TAG, "onBitmapFailed setting error bitmap");
        }
        // Publish the metadata without artwork
        mMediaSession.setMetadata(mMetadataBuilder.build());
    }

    /**
     * Nothing is shown in place of artwork while the image loads.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // NO-OP.
    }
}
