/*
 * Drives a play button's label and click action from a video and the signed-in user. setup picks
 * one of three states, in order: an upgrade prompt when the user lacks access to the video's
 * network, a restricted notice when the user's rating check fails, and otherwise playback with the
 * default text. The collection, auth and aspect setters only store fields. The playback click
 * listener reads those fields at click time, so the setters may be called before or after setup.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.tv.BaseTVContentActivity;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;

/**
 * Play button hyjack textview
 *  - triggers playback if user is authorized
 */
public class PlayButtonTextView extends TVTextView {
    /**
     * Label for the playable state. It is read from the first attribute of the styleable and
     * replaced by setDefaultText.
     */
    private String mDefaultText;
    private User mUser;
    private Video mVideo;
    private String mCollectionId;
    private int mCollectionPosition;
    /**
     * Playback start position. It arrives as the seekTo argument of setup and goes to fromPosition
     * on click; it stays zero until setup runs.
     */
    private int mVideoState = 0;
    private boolean mRequiresAuth = true;
    private boolean mIsFourThree = false;
    /**
     * Format string that gets the video's network inserted with String.format to build the upgrade
     * prompt.
     */
    private final String mUpgradeToFormat;

    public PlayButtonTextView(Context context) {
        this(context, null);
    }

    public PlayButtonTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public PlayButtonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mUpgradeToFormat = context.getString(R.string.tv_upgrade_to_network);

        // Index 0 is the first attribute declared in the PlayButtonTextView styleable. The array
        // is recycled as soon as that value is read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PlayButtonTextView);
        mDefaultText = ta.getString(0);
        ta.recycle();

        // Set our default text
        setText(mDefaultText);
    }

    public void setDefaultText(@StringRes int resId) {
        setDefaultText(getContext().getString(resId));
    }

    /**
     * Once a video is set, this reruns setup with the stored video, user and position, so a
     * playable button shows the new text at once. Before any setup, only the field changes and the
     * visible text stays as it was.
     */
    public void setDefaultText(String text) {
        mDefaultText = text;
        if (mVideo != null) {
            setup(mVideo, mUser, mVideoState);
        }
    }

    public void setup(final Video video, final User user, final int seekTo) {
        mVideo = video;
        mUser = user;
        mVideoState = seekTo;

        // A null video or a null user counts as authorized here. The upgrade prompt therefore
        // shows only when both are known and the network check fails.
        if (!isVideoOnPreAuthZedNetwork()) {
            setText(String.format(mUpgradeToFormat, mVideo.getNetwork()));

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the button to live in a BaseTVContentActivity. The network
                    // name is upper-cased before it goes into the message.
                    BaseTVContentActivity contentActivity = (BaseTVContentActivity) v.getContext();
                    contentActivity.showContentOverBlur(NoAuthZMessageView.forNetwork(contentActivity, mVideo.getNetwork().toUpperCase()), null);
                }
            });
        } else if (mUser != null && !mUser.mvpdRatingAuthorized(mVideo.getRating())) {
            setText(R.string.tv_restricted_content);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseTVContentActivity contentActivity = (BaseTVContentActivity) v.getContext();
                    contentActivity.showContentOverBlur(NoAuthZMessageView.forParentalControls(contentActivity), null);
                }
            });
        } else {
            // Set our default text
            setText(mDefaultText);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context context = v.getContext();

                    // On TV devices, the inverse of the 4:3 flag is saved before playback starts;
                    // for example, mIsFourThree false stores true.
                    if (UiUtils.isTV(context)) {
                        SharedPreferences prefs = context.getSharedPreferences("com.valvalio.fxnow.video_prefs", Context.MODE_PRIVATE);
                        prefs.edit().putBoolean("com.valvalio.fxnow.saved_aspect_ratio", !mIsFourThree).apply();
                    }

                    // The fields are read when the button is clicked, so the latest collection,
                    // auth and aspect settings apply even if they were set after setup.
                    VodPlaybackBuilder.playVideo(context, mVideo.getGuid())
                            .fromCollection(mCollectionId, mCollectionPosition)
                            .fromPosition(mVideoState)
                            .requiresAuth(mRequiresAuth)
                            .inFourThree(mIsFourThree)
                            .build();
                }
            });
        }
    }

    public void setCollection(@Nullable final String id, final int position) {
        mCollectionId = id;
        mCollectionPosition = position;
    }

    public void setRequiresAuth(final boolean requiresAuth) {
        mRequiresAuth = requiresAuth;
    }

    public void setIsFourThree(boolean is43) {
        mIsFourThree = is43;
    }

    /**
     * Returns true when either value is missing, so only a known user with a known video can fail
     * this check.
     */
    private boolean isVideoOnPreAuthZedNetwork() {
        return mVideo == null || mUser == null || mUser.isAuthZedForNetwork(mVideo.getNetwork());
    }
}
