/*
 * A vertical row that shows a title, a subtitle, an expand button, a horizontal VideoListView of
 * video tiles, and a panel toggled by show4x3 and hide4x3. The owner supplies the video list, the
 * collection id and name, and the listeners, and the row forwards display settings to its
 * VideoListView. That list reports tile taps back to the row. A tap is logged through
 * AnalyticsUtils, then plays either the single video or a playlist over the stored list, depending
 * on a flag set by createPlaylistFromTile.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsShareDialog;
import com.valvalio.fxnow.simpsonsworld.utils.IntentUtils;
import com.valvalio.fxnow.util.AnalyticsUtils;

import java.util.List;

public class WatchListItem extends BaseWatchListItem implements VideoListView.OnVideoTileClickListener {

    /**
     * Filled by ButterKnife.inject in the constructor, and package-visible so the injector can
     * assign them.
     */
    @InjectView(R.id.watch_list_item_title)          TextView       mTitleView;
    @InjectView(R.id.watch_list_item_subtitle)       TextView       mSubtitleView;
    @InjectView(R.id.watch_list_item_recycler_view)  VideoListView  mRecyclerView;
    @InjectView(R.id.watch_list_item_expand)         TextView       mExpandText;

    @InjectView(R.id.available4x3)                   LinearLayout   mAvailableLayout;

    /**
     * The same list handed to the VideoListView, kept so a tapped video's position can be found
     * for playlist playback.
     */
    private List<Video> mVideos;

    private OnExpandListener mOnExpandListener;

    private String mCollectionId;
    private String mCollectionName;

    /**
     * Once createPlaylistFromTile sets this, nothing here clears it, so later tile taps on this
     * row keep launching playlists.
     */
    private boolean mShouldPlayAsList = false; // default to playing single items
    private List<Integer> available4x3Seasons;

    public WatchListItem(Context context) {
        this(context, null);
    }

    public WatchListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout is inflated into this view before injection so the ids exist when inject
        // looks them up; mRecyclerView is usable only after that.
        LayoutInflater.from(context).inflate(R.layout.watch_list_item, this);
        ButterKnife.inject(this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mRecyclerView.setOnVideoTileClickListener(this);
    }

    public void setLeftOffset(int leftOffset) {
        // With clipping off, tiles can draw inside the left padding as they scroll, while the
        // first tile still starts at the offset.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(leftOffset, 0, 0, 0);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitleView.setText(subtitle);
    }

    public void show4x3(){
        mAvailableLayout.setVisibility(VISIBLE);
    }

    public void hide4x3(){
        mAvailableLayout.setVisibility(GONE);
    }

    public void setCollectionId(final String collectionId) {
        mCollectionId = collectionId;
        mRecyclerView.setCollectionId(collectionId);
    }

    public void setCollectionName(final String name) {
        mCollectionName = name;
    }

    public void setShouldFormatClips(boolean shouldFormatClips) {
        mRecyclerView.setShouldFormatClips(shouldFormatClips);
    }

    public void setOnExpandListener(final OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    /**
     * The expand button gets a drawable built from the same color, so calling this also restyles
     * that button.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);


        final Context context = getContext();
        Drawable buttonDrawable = new SimpsonsButtonDrawable(context, color);
        // setBackground exists only from API 16 (JELLY_BEAN); older releases have only
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecated
            mExpandText.setBackgroundDrawable(buttonDrawable);
        } else {
            mExpandText.setBackground(buttonDrawable);
        }
    }

    public void setOnPlayAllClickedListener(int buttonColor, final VideoListView.OnPlayAllClickedListener listener) {
        mRecyclerView.setOnPlayAllClickedListener(buttonColor, listener);
    }

    public void setVideoList(List<Video> displayableVideoItems) {
        mVideos = displayableVideoItems;
        mRecyclerView.setVideoList(displayableVideoItems);
    }

    @Override
    public void resetScrollState() {
        mRecyclerView.scrollToPosition(0);
    }

    @OnClick(R.id.watch_list_item_expand)
    protected void onExpandClicked() {
        // A click with no registered listener does nothing.
        if (mOnExpandListener != null) {
            mOnExpandListener.onExpand();
        }
    }

    public void createPlaylistFromTile() {
        mShouldPlayAsList = true;
    }

    //---------------------------------------------------------------------------------------------
    // Video Tile Click
    //---------------------------------------------------------------------------------------------

    @Override
    public void onVideoTileClick(Video item) {
        // Requires the hosting context to be a SimpsonsActivity; the cast throws
        // ClassCastException otherwise.
        SimpsonsActivity activity = (SimpsonsActivity)getContext();

        String collectionLabel = "";

        // When the page type is "episodes page", the label comes from the video, for example
        // "season 3". Elsewhere it is the collection name, which is null if setCollectionName was
        // never called.
        if(activity.getLocaleType().equals("episodes page")) {
            collectionLabel = "season " + item.getSeasonNumber();
        } else {
            collectionLabel = mCollectionName;
        }

        AnalyticsUtils.trackLink((SimpsonsActivity) getContext(), buildTrackingName(item), collectionLabel);

        if (mShouldPlayAsList) {
            playRemainingVideoItems(item);
        } else {
            playSingleVideoItem(item);
        }
    }

    /**
     * Joins the link tracking info and the name with a pipe, for example "info|Title".
     */
    private String buildTrackingName(Video video) {
        return video.getLinkTrackingInfo() + "|" + video.getName();
    }

    @Override
    public void onVideoTileShareClick(Video item) {
        Context context = getContext();
        // Opens the share dialog only when the context is an Activity; any other context ignores
        // the tap.
        if (context instanceof Activity) {
            FragmentManager fragmentManager = ((ActionBarActivity)context).getSupportFragmentManager();
            SimpsonsShareDialog.showShareDialog(fragmentManager, item.getGuid(), null);
        }
    }


    /**
     * Launches the whole stored list, not a sublist, starting at the first entry equal to the
     * selected video. With [A, B, C] and C tapped, the start is 2. An unmatched video starts at 0,
     * and a null or empty list launches nothing.
     */
    private void playRemainingVideoItems(Video selectedVideo) {
        if (mVideos == null || mVideos.size() == 0) {
            return;
        }

        int startPosition = 0;
        for (int i = 0; i < mVideos.size(); i++) {
            Video video = mVideos.get(i);
            if (video.equals(selectedVideo)) {
                startPosition = i;
                break;
            }
        }
        IntentUtils.launchPlaylistPlayback(getContext(), mVideos, mCollectionId, startPosition);
    }

    private void playSingleVideoItem(Video video) {
        Context context = getContext();
        IntentUtils.launchVideoPlayback(context, video.getGuid(), mCollectionId);
    }


    //---------------------------------------------------------------------------------------------
    // OnExpandListener
    //---------------------------------------------------------------------------------------------

    public interface OnExpandListener {
        public void onExpand();
    }
}
