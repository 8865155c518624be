/*
 * A vertical row that shows a titled collection of video tiles in a horizontal list, with an
 * expand button and an optional 4x3-availability badge. The constructor inflates the layout, binds
 * the views through ButterKnife and registers the row as the list's tile click listener. Callers
 * configure the row through setters. setVideoList and setCollectionId also forward their values to
 * the list, and the stored copies are later used to launch playback. A tile click records an
 * analytics link and then either plays that one video or, after createPlaylistFromTile, starts a
 * playlist at the tapped position.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsShareDialog;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;

import java.util.List;

public class WatchListItem extends BaseWatchListItem implements VideoListView.OnVideoTileClickListener {

    @InjectView(R.id.watch_list_item_title) TextView mTitleView;
    @InjectView(R.id.watch_list_item_subtitle) TextView mSubtitleView;
    @InjectView(R.id.watch_list_item_recycler_view) VideoListView mRecyclerView;
    @InjectView(R.id.watch_list_item_expand) TextView mExpandText;
    @InjectView(R.id.available4x3) LinearLayout mAvailableLayout;

    /**
     * Kept here as well as on the list so that playback launches can pass it along.
     */
    private String mCollectionId;
    private String mCollectionName;
    /**
     * The same list that is handed to the tile view. playRemainingVideoItems searches it for the
     * tapped video's position.
     */
    private List<Video> mVideos;
    private List<Integer> available4x3Seasons;

    private OnExpandListener mOnExpandListener;
    /**
     * Nothing in this class sets this back to false, so once it is set every later tap launches a
     * playlist.
     */
    private boolean mShouldPlayAsList = false;

    public WatchListItem(Context context) {
        this(context, null);
    }

    public WatchListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before injection, because ButterKnife looks up the bound views among
        // the children just added to this view.
        LayoutInflater.from(context).inflate(R.layout.watch_list_item, this);
        ButterKnife.inject(this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Relies on the injection above, since mRecyclerView is null before it.
        mRecyclerView.setOnVideoTileClickListener(this);
    }

    /**
     * Clip-to-padding is turned off so tiles scroll through the left padding instead of being cut
     * off at the offset.
     */
    public void setLeftOffset(int leftOffset) {
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(leftOffset, 0, 0, 0);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitleView.setText(subtitle);
    }

    public void show4x3() {
        mAvailableLayout.setVisibility(View.VISIBLE);
    }

    public void hide4x3() {
        mAvailableLayout.setVisibility(View.GONE);
    }

    public void setCollectionId(String collectionId) {
        mCollectionId = collectionId;
        mRecyclerView.setCollectionId(collectionId);
    }

    public void setCollectionName(String name) {
        this.mCollectionName = name;
    }

    public void setShouldFormatClips(boolean shouldFormatClips) {
        mRecyclerView.setShouldFormatClips(shouldFormatClips);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    /**
     * Each background colour change also builds a new button drawable in the same colour for the
     * expand text.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);

        SimpsonsButtonDrawable drawable = new SimpsonsButtonDrawable(getContext(), color);
        mExpandText.setBackground(drawable);
    }

    public void setOnPlayAllClickedListener(int buttonColor, VideoListView.OnPlayAllClickedListener listener) {
        mRecyclerView.setOnPlayAllClickedListener(buttonColor, listener);
    }

    public void setVideoList(List<Video> displayableVideoItems) {
        mVideos = displayableVideoItems;
        mRecyclerView.setVideoList(displayableVideoItems);
    }

    /**
     * Waits for the next layout pass, when the list has its size and children, before resetting
     * the scroll. The listener then removes itself so the reset runs only once.
     */
    @Override
    public void resetScrollState() {
        final ViewTreeObserver vto = mRecyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecyclerView.resetScroll();
                UiUtils.removeOnGobalLayoutListener(mRecyclerView.getViewTreeObserver(), this);
            }
        });
    }

    @OnClick(R.id.watch_list_item_expand)
    protected void onExpandClicked() {
        if (mOnExpandListener != null) {
            mOnExpandListener.onExpand();
        }
    }

    public void createPlaylistFromTile() {
        mShouldPlayAsList = true;
    }

    /**
     * The analytics location is "season N" on the episodes page and the collection name everywhere
     * else. For example, a season 5 tile on the episodes page tracks "season 5". The row must be
     * hosted in a SimpsonsActivity, or the cast throws.
     */
    @Override
    public void onVideoTileClick(Video item) {
        String locale;
        SimpsonsActivity simpsonsActivity = (SimpsonsActivity)getContext();
        if (simpsonsActivity.getLocaleType().equals("episodes page")) {
            locale = "season " + item.getSeasonNumber();
        } else {
            locale = mCollectionName;
        }
        AnalyticsUtils.trackLink((SimpsonsActivity) getContext(), buildTrackingName(item), locale);

        if (mShouldPlayAsList) {
            playRemainingVideoItems(item);
        } else {
            playSingleVideoItem(item);
        }
    }

    /**
     * Joins the tracking info and the video name with a pipe, giving "info|name".
     */
    private String buildTrackingName(Video video) {
        return video.getLinkTrackingInfo()
                + "|"
                + video.getName();
    }

    /**
     * Sharing needs a support fragment manager, so the Activity context is cast to
     * AppCompatActivity.
     */
    @Override
    public void onVideoTileShareClick(Video item) {
        Context context = getContext();
        if (context instanceof Activity) {
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            SimpsonsShareDialog.showShareDialog(fm, item.getGuid(), null);
        }
    }

    /**
     * Plays the whole list starting from the tapped tile. With five videos and the third one
     * tapped, playback starts at index 2. Matching uses equals, and if no video matches, the
     * playlist starts at 0. An unset or empty list launches nothing.
     */
    private void playRemainingVideoItems(Video selectedVideo) {
        if (mVideos == null || mVideos.size() == 0) return;

        int startPosition = 0; //default, failsafe
        for (int i = 0; i < mVideos.size(); i++) {
            if (mVideos.get(i).equals(selectedVideo)) {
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

    /**
     * Notified when the expand button is tapped. If no listener is set, the tap does nothing.
     */
    public static interface OnExpandListener {
        public void onExpand();
    }

}
