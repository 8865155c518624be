/*
 * Replaces the cast route controller dialog's media area with a custom view that shows the remote
 * item's title, subtitle and artwork. It also wires the stop and disconnect buttons to unselect
 * the cast route. The constructor registers a cast consumer whose status and metadata callbacks
 * refresh mState and call updateMetadata, which picks between the media view and an empty-state
 * message. onCreateMediaControlView must bind the views before that first refresh. Tapping the
 * artwork or text opens the cast manager's target activity and closes the dialog.
 */
package com.valvalio.fxnow.ui.cast;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialog;
import android.support.v7.media.MediaRouter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.cast.CastUtils;
import com.valvalio.fxnow.util.cast.LatestMetadataData;
import com.valvalio.fxnow.util.cast.LoggingVideoCastConsumerImpl;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.LogUtils;
import com.squareup.picasso.Picasso;

public class FxMediaRouteControllerDialog extends MediaRouteControllerDialog {

    private static final String TAG = FxMediaRouteControllerDialog.class.getSimpleName();
    /**
     * Dialog buttons from the platform id space: button1 is treated as stop and button2 as
     * disconnect when the route is unselected.
     */
    private static final int  BUTTON_STOP_RES_ID = android.R.id.button1;
    private static final int  BUTTON_DISCONNECT_RES_ID = android.R.id.button2;

    private Context mContext;
    private MediaRouter mRouter;
    /**
     * Cached remote playback status, read by updateMetadata to detect an item that has finished.
     */
    protected int mState;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mSubTitle;
    private View mTextContainer;
    /**
     * The last artwork URI loaded, used by setIcon to skip reloading the same image.
     */
    private Uri mIconUri;
    private TextView mEmptyText;
    private VideoCastManager mCastManager;
    private Picasso mPicasso;

    /**
     * Delegates to the single-argument constructor, which takes its theme wrapper from a fixed
     * style resource.
     */
    public FxMediaRouteControllerDialog(Context context, int theme) {
        this(context);
    }

    public FxMediaRouteControllerDialog(Context context) {
        // Both the context wrapper and the parent dialog get the same cast controls style.
        super(new ContextThemeWrapper(context, R.style.Theme_CastControlsDialogWrapper), R.style.Theme_CastControlsDialogWrapper);

        // If any step in this block throws IllegalStateException, the error is logged and every
        // field after the failing step stays null.
        try {
            mContext = getContext();
            mPicasso = FXNowApplication.getInstance().getPicasso();
            mCastManager = VideoCastManager.getInstance();
            mState = mCastManager.getPlaybackStatus();
            // The status callback refreshes mState before calling updateMetadata, so the finished
            // check sees the new state. Metadata-only updates reuse the cached state.
            castConsumerImpl = new LoggingVideoCastConsumerImpl(false) {
                @Override
                public void onRemoteMediaPlayerStatusUpdated() {
                    super.onRemoteMediaPlayerStatusUpdated();
                    mState = mCastManager.getPlaybackStatus();
                    updateMetadata();
                }

                @Override
                public void onRemoteMediaPlayerMetadataUpdated() {
                    super.onRemoteMediaPlayerMetadataUpdated();
                    updateMetadata();
                }
            };
        mCastManager.addVideoCastConsumer(castConsumerImpl);

        } catch (IllegalStateException e) {
            LogUtils.LOGE(TAG, "Failed to update the content of dialog", e);
        }
    }

    @Override
    protected void onStop() {
        // The consumer is removed here and again in onDetachedFromWindow, so updates stop at
        // whichever of the two comes first.
        if (mCastManager != null) {
            mCastManager.removeVideoCastConsumer(castConsumerImpl);
        }

        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getContext().getResources();
        View routeNameView = findViewById(R.id.mr_name);
        // Adds the cast icon to the left of the route name, with padding from a dimension
        // resource. Nothing happens if the view is missing or is not a TextView.
        if (routeNameView != null && routeNameView instanceof TextView) {
            final TextView textView = (TextView) routeNameView;
            textView.setCompoundDrawablePadding(res.getDimensionPixelOffset(R.dimen.cast_dialog_icon_padding));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mr_ic_cast_dark, 0, 0, 0);
        }

        setupDisconnectButton();
    }

    private void setupDisconnectButton() {
        mRouter = MediaRouter.getInstance(getContext());
        
        final Button stopButton = ((Button) findViewById(BUTTON_STOP_RES_ID));
        final Button disconnectButton = ((Button) findViewById(BUTTON_DISCONNECT_RES_ID));
        

        // One shared listener serves both buttons, and it is attached only to the buttons that
        // exist.
        if(stopButton != null || disconnectButton != null) {

            View.OnClickListener disconnectOrStopListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Lumberjack.w(TAG, "We have selected the local media route");
                    
                    VideoCastManager castManager = FXNowApplication.getInstance().getVideoCastManager();
                    // Logs the current title and position before unselecting. A connection
                    // exception here is only printed, so the disconnect still goes ahead. With no
                    // media info, the title is logged as "empty".
                    try {
                        MediaInfo info = castManager.getRemoteMediaInformation();
                        long trackPosition = castManager.getCurrentMediaPosition();

                        String mediaTitle = info == null ? "empty" : info.getMetadata().getString(MediaMetadata.KEY_TITLE);

                        Lumberjack.i(TAG, "Current media was: " + mediaTitle);
                        Lumberjack.i(TAG, "Track position was: " + trackPosition);
                    } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
                        e.printStackTrace();
                    }

                    Lumberjack.w(TAG, "Disconnecting from remote route");

                    if (mRouter.getSelectedRoute().isSelected()) {
                        // The unselect reason comes from the clicked button's id. For example,
                        // tapping button1 gives UNSELECT_REASON_STOPPED, and tapping button2 gives
                        // UNSELECT_REASON_DISCONNECTED.
                        mRouter.unselect((v.getId() == android.R.id.button1) ? MediaRouter.UNSELECT_REASON_STOPPED : MediaRouter.UNSELECT_REASON_DISCONNECTED);
                    }
                    // The dialog closes even when no route was selected.
                    FxMediaRouteControllerDialog.this.dismiss();
                }
            };

            if(stopButton != null) {
                stopButton.setOnClickListener(disconnectOrStopListener);
            }
            if(disconnectButton != null) {
                disconnectButton.setOnClickListener(disconnectOrStopListener);
            }
        }
    }

    /**
     * forDisconnect true hides the icon and text block and shows the empty message; false does the
     * reverse. A stringResId of 0 falls back to the no-media-info text. For example,
     * hideControls(false, 0) shows the media view and sets the hidden empty text to the default.
     */
    private void hideControls(boolean forDisconnect, int stringResId) {
        mIcon.setVisibility(forDisconnect ? View.GONE : View.VISIBLE);
        mTextContainer.setVisibility(forDisconnect ? View.GONE : View.VISIBLE);
        mEmptyText.setText((stringResId == 0) ? R.string.ccl_no_media_info : stringResId);
        mEmptyText.setVisibility(!forDisconnect ? View.GONE : View.VISIBLE);
    }

    /**
     * Chooses between the media view and an empty-state message, using the remote media info and
     * the cached mState.
     */
    private void updateMetadata() {
        MediaInfo info = null;
        try {
            info = mCastManager.getRemoteMediaInformation();
        } catch (TransientNetworkDisconnectionException e) {
            hideControls(true, R.string.ccl_failed_no_connection_short);
            return;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Failed to get media information", e);
        }
        if (info == null) {
            hideControls(true, R.string.ccl_no_media_info);
            return;
        }

        // The item counts as finished only when the player is idle and the idle reason is
        // FINISHED. Other idle reasons still show the media.
        boolean finished = mState == MediaStatus.PLAYER_STATE_IDLE && mCastManager.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED;

        LatestMetadataData.Metadata bundleData = CastUtils.getBaseClipFromMediaInfo(info);
        // True only when the base clip's show id matches this fixed identifier and its custom data
        // marks a full episode.
        boolean isSimpsonsEpisode = bundleData != null && "9aad7da1-093f-40f5-b371-fec4122f0d86".equals(bundleData.showId) && bundleData.customData != null && bundleData.customData.isFullEpisode;


        FXNowApplication application = FXNowApplication.getInstance();
        Lumberjack.d("NEXT_UI", String.format("isFinished=%s, isSimpsonsEpisode=%s, videoBeenSet=%s, video%snull", finished, isSimpsonsEpisode, application.hasNextVideoBeenSet(), (application.getNextVideoToCast() == null ? "=" : "!=")));
        // The empty state is shown only when all four conditions hold: the item has finished, it
        // is not that full episode, a next video has been set, and that next video is null. If any
        // one is false, the last item's metadata stays visible.
        if(finished && !isSimpsonsEpisode && application.hasNextVideoBeenSet() && application.getNextVideoToCast() == null) {
            hideControls(true, R.string.ccl_no_media_info);
        } else {
            hideControls(false, 0);

            MediaMetadata mm = info.getMetadata();
            mTitle.setText(mm.getString(MediaMetadata.KEY_TITLE));
            mSubTitle.setText(mm.getString(MediaMetadata.KEY_SUBTITLE));
            // Only the first image is used; with no images, a null URI is passed to setIcon.
            Uri imageUrl = mm.hasImages() ? mm.getImages().get(0).getUrl() : null;
            setIcon(imageUrl);
        }
    }

    public void setIcon(Uri uri) {
        // Skips the load when the URI has not changed. While mIconUri is null, every call loads,
        // including repeated null URIs.
        if(mIconUri == null || !mIconUri.equals(uri)) {
            mIconUri = uri;
            int placeHolderArt = R.drawable.video_placeholder_200x200;
            // The same placeholder drawable is used while loading and on error.
            mPicasso.load(mIconUri)
                    .placeholder(placeHolderArt)
                    .error(placeHolderArt)
                    .into(mIcon);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (castConsumerImpl != null) {
            mCastManager.removeVideoCastConsumer(castConsumerImpl);
        }
    }

    /**
     * Holds the consumer registered in the constructor so that it can be removed later. It stays
     * null if construction failed before the consumer was assigned.
     */
    private VideoCastConsumerImpl castConsumerImpl;

    @Override
    public View onCreateMediaControlView(Bundle savedInstanceState) {
        // Inflates the custom media area that the parent dialog places in its body.
        View controls = getLayoutInflater().inflate(R.layout.fx_custom_media_route_controller_controls_dialog, null);
        // The views must be bound before updateMetadata, because it writes to them. mState is
        // refreshed first so the finished check uses the current status.
        loadViews(controls);
        mState = mCastManager.getPlaybackStatus();
        updateMetadata();
        setupCallbacks();
        return controls;
    }

    private void setupCallbacks() {
        mIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTargetActivity();
            }
        });
        mTextContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTargetActivity();
            }
        });
    }

    private void showTargetActivity() {
        // Returns without closing the dialog when there is no cast manager or no target activity
        // is configured.
        if (mCastManager == null || mCastManager.getTargetActivity() == null) {
            return;
        }
        try {
            mCastManager.onTargetActivityInvoked(mContext);
        } catch (TransientNetworkDisconnectionException e) {
            LogUtils.LOGE(TAG, "Failed to start the target activity due to network issues", e);
        } catch (NoConnectionException e) {
            LogUtils.LOGE(TAG, "Failed to start the target activity due to network issues", e);
        }
        // Runs after either exception is logged, so the dialog is cancelled whether or not the
        // activity started.
        cancel();
    }

    private void loadViews(View controls) {
        mIcon = (ImageView) controls.findViewById(R.id.iconView);
        mTextContainer = controls.findViewById(R.id.textContainer);
        mTitle = (TextView) controls.findViewById(R.id.titleView);
        mSubTitle = (TextView) controls.findViewById(R.id.subTitleView);
        mEmptyText = (TextView) controls.findViewById(R.id.emptyView);
    }

}
