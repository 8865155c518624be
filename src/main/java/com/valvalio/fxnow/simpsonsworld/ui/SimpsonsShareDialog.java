/*
 * A dialog fragment that lets the user share either one video or a playlist named by a collection
 * id. showShareDialog packs the ids into arguments, and onCreateView injects the views and reads
 * those arguments. It then starts a loader for the video and, only when a collection id is
 * present, one for the collection. Loader results land in mVideo and mCollection and fill the
 * shared title, subtitle and thumbnail views, depending on which toggle is checked. Okay shares
 * the selected item and dismisses, and the choice row is hidden when there is no collection.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.VideoLoader;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsButtonDrawable;
import com.valvalio.fxnow.simpsonsworld.utils.IntentUtils;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class SimpsonsShareDialog extends DialogFragment {

    /**
     * initArgs rejects any arguments lacking the video key, and only showShareDialog is guaranteed
     * to set it.
     */
    private static final String BUNDLE_KEY_VIDEO_GUID = "BUNDLE_KEY_VIDEO_GUID";
    private static final String BUNDLE_KEY_COLLECTION_ID = "BUNDLE_KEY_COLLECTION_ID";

    @InjectView(R.id.share_dialog_thumbnail)
    ImageView mThumbnailView;
    @InjectView(R.id.share_dialog_video_title)
    TextView mVideoTitle;
    @InjectView(R.id.share_dialog_season_episode)
    TextView mSeasonEpisodeText;
    @InjectView(R.id.share_dialog_radio_container)
    LinearLayout mRadioContainer;
    @InjectView(R.id.share_dialog_episode_button)
    ToggleButton mEpisodeButton;
    @InjectView(R.id.share_dialog_playlist_button)
    ToggleButton mPlaylistButton;
    @InjectView(R.id.share_dialog_okay_button)
    TextView mOkayButton;
    @InjectView(R.id.share_dialog_cancel_button)
    TextView mCancelButton;

    /**
     * The loader callbacks read these when creating loaders, so they must be set before initLoader
     * runs. A null collection id means there is no playlist option.
     */
    private String mVideoGuid;
    private String mCollectionId;
    /**
     * Latest loader results; each stays null until its loader delivers, or after a load that
     * returned null.
     */
    private Video mVideo;
    private Collection mCollection;

    /**
     * An empty or null videoGuid is rejected, while collectionId may be null or empty and then
     * just hides the playlist choice. The fragment is shown with its simple class name as tag.
     */
    public static void showShareDialog(final FragmentManager fragmentManager,
            final String videoGuid,
            final String collectionId) {
        if (TextUtils.isEmpty(videoGuid)) {
            throw new IllegalArgumentException("videoGuid must not be empty");
        }

        final Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_VIDEO_GUID, videoGuid);
        args.putString(BUNDLE_KEY_COLLECTION_ID, collectionId);

        final SimpsonsShareDialog dialog = new SimpsonsShareDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, SimpsonsShareDialog.class.getSimpleName());
    }

    /**
     * Style is set in the constructor so it is in place before the framework builds the dialog.
     */
    public SimpsonsShareDialog() {
        setStyle(STYLE_NO_FRAME, R.style.SimpsonsDialog);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.simpsons_share_dialog, container, false);
        // Injection must happen before initArgs and initButtons, which use mRadioContainer and the
        // buttons.
        ButterKnife.inject(this, view);

        initArgs();
        initButtons();

        return view;
    }

    private void initArgs() {
        final Bundle args = getArguments();
        if (null == args || !args.containsKey(BUNDLE_KEY_VIDEO_GUID)) {
            throw new IllegalStateException("Dialog must started from SimpsonsShareDialog.showShareDialog()");
        }

        mVideoGuid = args.getString(BUNDLE_KEY_VIDEO_GUID);
        // initLoader may call onCreateLoader immediately, and that reads mVideoGuid, hence the
        // assignment just above. An existing loader with this id is reused and its data is
        // redelivered.
        getLoaderManager().initLoader(17, null, mVideoCallbacks);

        if (args.containsKey(BUNDLE_KEY_COLLECTION_ID)) {
            mCollectionId = args.getString(BUNDLE_KEY_COLLECTION_ID);
        }

        // showShareDialog always puts the key, even for a null id. For example, collectionId null
        // gives isEmpty true, so the container is hidden, no collection loader starts, and the
        // episode is the only choice.
        if (TextUtils.isEmpty(mCollectionId)) {
            mRadioContainer.setVisibility(View.GONE);
        } else {
            getLoaderManager().initLoader(18, null, mCollectionCallbacks);
        }
    }

    /**
     * Starts in episode mode with the episode toggle checked and disabled so another tap cannot
     * uncheck it. Okay stays disabled until the video loader delivers a non-null video.
     */
    private void initButtons() {
        setButtonBackground(mEpisodeButton, R.color.share_button_default_color, R.color.share_button_checked_color);
        setButtonBackground(mPlaylistButton, R.color.share_button_default_color, R.color.share_button_checked_color);
        setButtonBackground(mOkayButton, R.color.share_okay_button_color);
        setButtonBackground(mCancelButton, R.color.share_cancel_button_color);
        mOkayButton.setEnabled(false);

        mEpisodeButton.setChecked(true);
        mEpisodeButton.setEnabled(false);
    }

    private void setButtonBackground(final View view, final int primaryColorResId, final int checkedColorResId) {
        final Resources res = getResources();
        final Drawable background = new SimpsonsButtonDrawable(getActivity(), res.getColor(primaryColorResId), res.getColor(checkedColorResId));
        setButtonBackground(view, background);
    }

    private void setButtonBackground(final View view, final int primaryColorResId) {
        final Resources res = getResources();
        final Drawable background = new SimpsonsButtonDrawable(getActivity(), res.getColor(primaryColorResId));
        setButtonBackground(view, background);
    }

    /**
     * setBackground exists only from API 16 (JELLY_BEAN), so older devices use
     * setBackgroundDrawable.
     */
    private void setButtonBackground(final View view, final Drawable background) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(null);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment runs embedded rather than as a dialog. The window is
        // sized after super.onStart shows it: full width, with height following the content.
        if (null != getDialog()) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.share_dialog_episode_button)
    protected void onEpisodeClicked() {
        mPlaylistButton.setChecked(false);
        mPlaylistButton.setEnabled(true);
        mEpisodeButton.setEnabled(false);

        // If the video has not loaded yet, the views stay as they are. onLoadFinished fills them
        // later because the episode toggle is now checked.
        if (null != mVideo) {
            showVideoData();
        }
    }

    @OnClick(R.id.share_dialog_playlist_button)
    protected void onPlaylistClicked() {
        mEpisodeButton.setChecked(false);
        mEpisodeButton.setEnabled(true);
        mPlaylistButton.setEnabled(false);

        if (null != mCollection) {
            showCollectionData();
        }
    }

    @OnClick(R.id.share_dialog_okay_button)
    protected void onOkayClicked() {
        if (mEpisodeButton.isChecked()) {
            IntentUtils.shareVideo(getActivity(), mVideo.getFreewheelId(), mVideo.getName());
        } else if (null != mCollection) {
            IntentUtils.sharePlaylist(getActivity(), mVideo.getFreewheelId(), mCollectionId, mCollection.getTitle());
        } else {
            return;
        }
        dismiss();
    }

    @OnClick(R.id.share_dialog_cancel_button)
    protected void onCancelClicked() {
        dismiss();
    }

    private void showVideoData() {
        // Upper-casing with Locale.US keeps the result independent of the device locale.
        mVideoTitle.setText(mVideo.getName().toUpperCase(Locale.US));

        mSeasonEpisodeText.setVisibility(View.VISIBLE);
        // The season and episode keys must match placeholders in the string resource, since Phrase
        // rejects unknown or unfilled keys.
        mSeasonEpisodeText.setText(
                Phrase.from(getActivity(), R.string.episode_tile_season_episode)
                        .put("season", mVideo.getSeasonNumber())
                        .put("episode", mVideo.getEpisode())
                        .format());

        Picasso.with(getActivity())
                .load(mVideo.getThumbnailUrl())
                .fit()
                .placeholder(R.drawable.tile_placeholder)
                .into(mThumbnailView);
    }

    private void showCollectionData() {
        mVideoTitle.setText(mCollection.getTitle().toUpperCase(Locale.US));
        // Collections carry no season or episode, so the subtitle is hidden; showVideoData makes
        // it visible again.
        mSeasonEpisodeText.setVisibility(View.GONE);

        Picasso.with(getActivity())
                .load(mCollection.getThumbnailUrl())
                .fit()
                .placeholder(R.drawable.tile_placeholder)
                .into(mThumbnailView);
    }

    /**
     * Stores each delivered video, even null, and ties Okay to it. The view refreshes only in
     * episode mode, so a late video never replaces playlist data on screen.
     */
    private LoaderManager.LoaderCallbacks<Video> mVideoCallbacks = new LoaderManager.LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(final int id, final Bundle args) {
            return new VideoLoader(getActivity(), mVideoGuid, false);
        }

        @Override
        public void onLoadFinished(final Loader<Video> loader, final Video data) {
            mVideo = data;
            mOkayButton.setEnabled(null != data);

            if (mEpisodeButton.isChecked() && null != mVideo) {
                showVideoData();
            }
        }

        @Override
        public void onLoaderReset(final Loader<Video> loader) {}
    };

    /**
     * Same pattern as the video callbacks but leaves Okay alone, so a missing collection only
     * blocks the playlist branch of onOkayClicked.
     */
    private LoaderManager.LoaderCallbacks<Collection> mCollectionCallbacks = new LoaderManager.LoaderCallbacks<Collection>() {
        @Override
        public Loader<Collection> onCreateLoader(final int id, final Bundle args) {
            return new CollectionLoader(getActivity(), mCollectionId, false);
        }

        @Override
        public void onLoadFinished(final Loader<Collection> loader, final Collection data) {
            mCollection = data;

            if (mPlaylistButton.isChecked() && null != mCollection) {
                showCollectionData();
            }
        }

        @Override
        public void onLoaderReset(final Loader<Collection> loader) {}
    };
}
