/*
 * Lets the user share either a single video or, when a collection id is given, that collection as
 * a playlist. showShareDialog packs the ids into the arguments. onCreateView binds the views,
 * reads the arguments and starts a video loader, plus a collection loader when the collection id
 * is non-empty. The two toggle buttons act as a radio pair: the checked one is disabled so it
 * cannot be unchecked, and switching redraws the title and thumbnail from whichever object has
 * loaded. Okay shares the selected item through IntentUtils and dismisses; Cancel only dismisses.
 */
package com.valvalio.fxnow.ui.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsButtonDrawable;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class SimpsonsShareDialog extends BaseShareDialogFragment {

    /**
     * Argument keys are written by showShareDialog and read back in initArgs, so both places must
     * use the same keys.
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
     * mVideo and mCollection stay null until their loaders deliver, and the toggle handlers test
     * them before redrawing.
     */
    private String mVideoGuid;
    private Video mVideo;
    private String mCollectionId;
    private Collection mCollection;

    /**
     * A null or empty video id is rejected up front. collectionId may be null or empty, in which
     * case no collection is loaded. The dialog is shown with the class's simple name as its tag.
     */
    public static SimpsonsShareDialog showShareDialog(FragmentManager manager, String videoGuid,
                                                      String collectionId) {
        if (TextUtils.isEmpty(videoGuid)) {
            throw new IllegalArgumentException("videoGuid must not be empty");
        }

        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_VIDEO_GUID, videoGuid);
        args.putString(BUNDLE_KEY_COLLECTION_ID, collectionId);

        SimpsonsShareDialog dialog = new SimpsonsShareDialog();
        dialog.setArguments(args);
        dialog.show(manager, SimpsonsShareDialog.class.getSimpleName());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simpsons_share_dialog, container, false);
        // Binding must come before initArgs and initButtons, because both touch injected views
        // such as the radio container.
        ButterKnife.inject(this, view);

        initArgs();
        initButtons();

        return view;
    }

    private void initArgs() {
        Bundle args = getArguments();
        // The arguments carry the guid only when the dialog is created through showShareDialog, so
        // any other construction fails here instead of loading a null guid.
        if (args == null || !args.containsKey(BUNDLE_KEY_VIDEO_GUID)) {
            throw new IllegalStateException("Dialog must started from SimpsonsShareDialog.showShareDialog()");
        }

        mVideoGuid = args.getString(BUNDLE_KEY_VIDEO_GUID);
        // Loader ids: 18 for the video, 19 for the collection
        getLoaderManager().initLoader(Constants.SHARE_VIDEO_LOADER_ID, null, mVideoCallbacks);

        // With a missing or empty collection id, no collection loader starts and the radio
        // container is hidden, so mCollection stays null.
        if (args.containsKey(BUNDLE_KEY_COLLECTION_ID)) {
            mCollectionId = args.getString(BUNDLE_KEY_COLLECTION_ID);

            if (!TextUtils.isEmpty(mCollectionId)) {
                getLoaderManager().initLoader(Constants.SHARE_COLLECTION_LOADER_ID, null, mCollectionCallbacks);
            } else {
                mRadioContainer.setVisibility(View.GONE);
            }
        } else {
            mRadioContainer.setVisibility(View.GONE);
        }
    }

    private void initButtons() {
        // The toggles get a drawable with a default and a checked color, while Okay and Cancel get
        // a single-color one.
        setButtonBackground(mEpisodeButton,
                R.color.share_button_default_color, R.color.share_button_checked_color);
        setButtonBackground(mPlaylistButton,
                R.color.share_button_default_color, R.color.share_button_checked_color);

        setButtonBackground(mOkayButton, R.color.share_okay_button_color);
        setButtonBackground(mCancelButton, R.color.share_cancel_button_color);

        // In the starting state, Episode is checked and disabled so it cannot be toggled off, and
        // Okay is disabled until the video loader reports a video.
        mOkayButton.setEnabled(false);
        mEpisodeButton.setChecked(true);
        mEpisodeButton.setEnabled(false);
    }

    /**
     * Both colors are resolved through getResources, which needs the fragment attached to an
     * activity, as it is during onCreateView.
     */
    private void setButtonBackground(View view, int primaryColorResId, int checkedColorResId) {
        Resources res = getResources();
        Drawable background = new SimpsonsButtonDrawable(getActivity(),
                res.getColor(primaryColorResId),
                res.getColor(checkedColorResId));
        view.setBackground(background);
    }

    private void setButtonBackground(View view, int primaryColorResId) {
        Resources res = getResources();
        Drawable background = new SimpsonsButtonDrawable(getActivity(), res.getColor(primaryColorResId));
        view.setBackground(background);
    }

    /**
     * ToggleButton flips its own checked state before this handler runs. For example, from
     * Playlist on/disabled and Episode off/enabled, tapping Episode turns it on, and this method
     * then unchecks and re-enables Playlist and disables Episode.
     */
    @OnClick(R.id.share_dialog_episode_button)
    protected void onEpisodeClicked() {
        mPlaylistButton.setChecked(false);
        mPlaylistButton.setEnabled(true);
        mEpisodeButton.setEnabled(false);

        // If the video has not loaded yet, onLoadFinished draws it later, because Episode is then
        // the checked button.
        if (mVideo != null) {
            showVideoData();
        }
    }

    @OnClick(R.id.share_dialog_playlist_button)
    protected void onPlaylistClicked() {
        mEpisodeButton.setChecked(false);
        mEpisodeButton.setEnabled(true);
        mPlaylistButton.setEnabled(false);

        if (mCollection != null) {
            showCollectionData();
        }
    }

    /**
     * With Episode checked, the single video is shared; otherwise the collection is shared
     * together with the video's id. In playlist mode, tapping Okay before the collection loads
     * does nothing and keeps the dialog open. Both paths read mVideo, which Okay stays disabled
     * without.
     */
    @OnClick(R.id.share_dialog_okay_button)
    protected void onOkayClicked() {
        Context context = getActivity();
        if (!mEpisodeButton.isChecked() && mCollection == null) {
            return;
        }
        if (mEpisodeButton.isChecked()) {
            IntentUtils.shareVideo(getActivity(), mVideo.getFreewheelId(context), mVideo.getName());
        } else {
            IntentUtils.sharePlaylist(getActivity(), mVideo.getFreewheelId(context), mCollectionId, mCollection.getTitle());
        }

        // mOkayListener comes from the base class and is optional; it is notified after the share
        // call and before dismissal.
        if (mOkayListener != null) {
            mOkayListener.onOkayClicked();
        }

        dismiss();
    }

    @OnClick(R.id.share_dialog_cancel_button)
    protected void onCancelClicked() {
        dismiss();
    }

    /**
     * The loader is built from mVideoGuid, so initArgs must assign it before calling initLoader.
     */
    private LoaderManager.LoaderCallbacks<Video> mVideoCallbacks = new LoaderManager.LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int i, Bundle bundle) {
            return new VideoLoader(getActivity(), mVideoGuid, false);
        }

        @Override
        public void onLoadFinished(Loader<Video> videoLoader, Video video) {
            mVideo = video;
            // Okay is enabled once the video load finishes with a video.
            mOkayButton.setEnabled(video != null);
            // The redraw happens only when Episode is the current choice, so a late video load
            // does not overwrite the playlist view.
            if (mEpisodeButton.isChecked() && mVideo != null) {
                showVideoData();
            }
        }

        @Override
        public void onLoaderReset(Loader<Video> videoLoader) {

        }
    };

    private LoaderManager.LoaderCallbacks<Collection> mCollectionCallbacks = new LoaderManager.LoaderCallbacks<Collection>() {
        @Override
        public Loader<Collection> onCreateLoader(int i, Bundle bundle) {
            return new CollectionLoader(getActivity(), mCollectionId, false);
        }

        @Override
        public void onLoadFinished(Loader<Collection> collectionLoader, Collection collection) {
            // The collection is stored even when null; a null collection keeps Okay a no-op in
            // playlist mode.
            mCollection = collection;

            // The redraw happens only when Playlist is selected, matching the video callback's
            // check for Episode.
            if (mPlaylistButton.isChecked() && mCollection != null) {
                showCollectionData();
            }
        }

        @Override
        public void onLoaderReset(Loader<Collection> collectionLoader) {

        }
    };

    private void showVideoData() {
        // Upper-casing with Locale.US keeps the title from changing with the device locale's case
        // rules.
        mVideoTitle.setText(mVideo.getName().toUpperCase(Locale.US));
        mSeasonEpisodeText.setVisibility(View.VISIBLE);
        mSeasonEpisodeText.setText(mVideo.getSnEpString());

        // The requested thumbnail follows the view's current width. fit() waits for layout to
        // scale the image into the view, and the placeholder shows until the image arrives.
        Picasso.with(getActivity())
                .load(mVideo.getThumbnail(mThumbnailView.getWidth()))
                .fit()
                .placeholder(R.drawable.tile_placeholder)
                .into(mThumbnailView);
    }

    private void showCollectionData() {
        mVideoTitle.setText(mCollection.getTitle().toUpperCase(Locale.US));
        // A collection has no season/episode line, so the text is hidden here; showVideoData makes
        // it visible again.
        mSeasonEpisodeText.setVisibility(View.GONE);

        Picasso.with(getActivity())
                .load(mCollection.getThumbnail(mThumbnailView.getWidth()))
                .fit()
                .placeholder(R.drawable.tile_placeholder)
                .into(mThumbnailView);
    }
}
