package com.valvalio.fxnow.simpsonsworld.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.videoplayer.FullScreenVideoPlayerActivity;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.cast.CastUtils;
import com.valvalio.fxnow.util.cast.FxVideoCastManager;
import com.squareup.phrase.Phrase;

import java.util.List;

/**
 * Static helpers that start share, browser and playback activities from a caller's Context.
 */
public final class IntentUtils {
    private static final String TAG = IntentUtils.class.getSimpleName();

    /**
     * Create an intent to share a video with other applications.  Includes video name and url.
     *
     * @param context
     * @param freewheelId
     * @param videoName
     */
    public static void shareVideo(Context context, String freewheelId, String videoName) {
        // A null labelId makes shareContent treat this as a video share.
        shareContent(context, freewheelId, null, videoName);
    }

    /**
     * Create an intent to share a playlist with other applications.  Includes playlist name and
     * url.
     *
     * @param context
     * @param freewheelId
     * @param labelId
     * @param playlistLabel
     */
    public static void sharePlaylist(Context context, String freewheelId, String labelId,
            String playlistLabel) {
        shareContent(context, freewheelId, labelId, playlistLabel);
    }

    /**
     * Create an intent to share either a video or a playlist with other applications
     *
     * @param context
     * @param freewheelId
     * @param labelId
     * @param contentLabel
     */
    private static void shareContent(Context context, String freewheelId, String labelId,
            String contentLabel) {
        // The context's application context must be an FXNowApplication, or this cast throws
        // ClassCastException.
        String baseUrl =
                ((FXNowApplication) context.getApplicationContext()).getFapiConfig()
                        .getBaseShareUrl();
        String shareType;
        // A null or empty labelId means a video share; any other value means a playlist share.
        if (TextUtils.isEmpty(labelId)) {
            shareType = context.getString(R.string.share_type_video);
        } else {
            shareType = context.getString(R.string.share_type_playlist);
        }

        // A missing id or label only logs an error; no chooser is shown and no share is tracked.
        if (TextUtils.isEmpty(freewheelId)) {
            Lumberjack.e(TAG, shareType + " freewheelId cannot be null/empty");
        } else if (TextUtils.isEmpty(contentLabel)) {
            Lumberjack.e(TAG, shareType + " name cannot be null/empty");
        } else {
            // baseUrl is expected to end with its own slash, e.g. baseUrl B and id 42 give
            // "Bvideo/42"; a playlist then adds "/" and labelId, as "Bvideo/42/7".
            String contentUrl = String.format("%svideo/%s", baseUrl, freewheelId);
            if (!TextUtils.isEmpty(labelId)) {
                contentUrl = contentUrl.concat("/").concat(labelId);
            }

            String shareText =
                    context.getString(R.string.share_video_message, contentLabel, contentUrl);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, Phrase.from(context, R.string.share_video_subject).put("type", shareType).format().toString());
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(sendIntent, Phrase.from(context, R.string.share_subject).put("type", shareType).format().toString()
            ));

            // Tracking runs only after the chooser was started, and records the whole share text,
            // not just the URL.
            SimpsonsAnalyticsUtils.trackShare(shareText);
        }
    }

    /**
     * Create an intent for our app to view a specific url.
     *
     * @param context
     * @param value
     */
    public static void view(Context context, String value) {
        Intent viewInBrowser = new Intent(Intent.ACTION_VIEW);
        viewInBrowser.setData(Uri.parse(value));
        context.startActivity(viewInBrowser);
    }

    /**
     * Launch video playback
     *
     * @param context  Simpsons browse activity
     * @param videoGuid
     */
    public static void launchVideoPlayback(Context context, String videoGuid) {
        launchVideoPlayback(context, videoGuid, null);
    }

    /**
     * Launch video playback
     *
     * @param context  Simpsons browse activity
     * @param videoGuid
     * @param collectionId begin playlist queue here.
     */
    public static void launchVideoPlayback(Context context, String videoGuid, String collectionId) {
        // An active cast session takes priority: playback goes to the cast device at offset 0 and
        // no local player is opened.
        FxVideoCastManager castManager = FXNowApplication.getInstance().getVideoCastManager();
        if (castManager.isConnected()) {
            CastUtils.startCastActivity(context, videoGuid, 0, false);
        } else {
            Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
            intent.putExtra(FullScreenVideoPlayerActivity.EXTRA_VIDEO_GUID, videoGuid);

            // When a collection id is present the player loads that collection and ignores the
            // guid extra.
            if (!TextUtils.isEmpty(collectionId)) {
                intent.putExtra(FullScreenVideoPlayerActivity.EXTRA_COLLECTION, collectionId);
            }

            context.startActivity(intent);
        }
    }

    /**
     * Launch video playback
     *
     * @param context  Simpsons browse activity
     * @param playlist the entire playlist
     * @param collectionId begin playlist queue here.
     * @param startVideoPosition start playlist queue here.
     */
    public static void launchPlaylistPlayback(Context context, List<Video> playlist,
            String collectionId, int startVideoPosition) {
        FxVideoCastManager castManager = FXNowApplication.getInstance().getVideoCastManager();

        // clamp startVideoPosition to the first or last video if it is out of bounds
        if (startVideoPosition < 0) {
            startVideoPosition = 0;
        } else if (startVideoPosition >= playlist.size()) {
            startVideoPosition = playlist.size() - 1;
        }

        // Casting sends only the starting video's guid; the rest of the playlist is not queued on
        // the cast device.
        if (castManager.isConnected()) {
            Video startingVideo = playlist.get(startVideoPosition);
            CastUtils.startCastActivity(context, startingVideo.getGuid(), 0, false);
        } else {
            Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
            // Without a collection id neither extra is set, so the player receives nothing to play
            // and finishes at once.
            if (!TextUtils.isEmpty(collectionId)) {
                intent.putExtra(FullScreenVideoPlayerActivity.EXTRA_COLLECTION, collectionId);
                intent.putExtra(FullScreenVideoPlayerActivity.EXTRA_START_POS, startVideoPosition);
            }
            context.startActivity(intent);
        }
    }
}
