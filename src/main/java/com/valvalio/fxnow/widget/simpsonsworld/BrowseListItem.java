/*
 * Shows one browse row: a title, a subtitle, an availability line, an expand button and a
 * VideoListView of tiles. Callers configure it through the setters; setVideoList and
 * setCollectionId also pass their values on to the list view. A tile tap records an analytics link
 * and then starts playback through VodPlaybackBuilder. Playback is either the single video or,
 * once createPlaylistFromTile has been called, the collection from the tapped position. The share
 * action opens a share dialog, and the expand button notifies an OnExpandListener.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;

import java.util.List;

/**
 * Houses a {@link VideoListView} and implements {@link VideoListView.OnVideoTileClickListener} to play the tapped
 * video, either alone or as part of its collection.
 */
public class BrowseListItem extends BaseBrowseListItem implements VideoListView.OnVideoTileClickListener {

    @InjectView(R.id.browse_list_item_title)
    TextView mTitleView;
    @InjectView(R.id.browse_list_item_subtitle)
    TextView mSubtitleView;
    @InjectView(R.id.browse_list_item_recycler_view)
    VideoListView mRecyclerView;
    @InjectView(R.id.browse_list_item_expand)
    TextView mExpandText;
    @InjectView(R.id.available4x3)
    TextView mAvailableLayout;

    private OnExpandListener mOnExpandListener;

    private String mCollectionId;
    private String mCollectionName;
    private List<Video> mVideos;
    /**
     * Set only by createPlaylistFromTile and never cleared, so once set every later tap plays the
     * collection.
     */
    private boolean mShouldPlayAsList = false;
    /**
     * Read only on the single-video path; collection playback does not pass it.
     */
    private boolean mIsCommentary = false;

    public interface OnExpandListener {
        public void onExpand();
    }

    public BrowseListItem(Context context) {
        this(context, null);
    }

    public BrowseListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view so that injection on the next line can find the child ids.
        LayoutInflater.from(context).inflate(R.layout.browse_list_item, this);

        ButterKnife.inject(this);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        mRecyclerView.setOnVideoTileClickListener(this);
    }

    /**
     * With padding clipping off, the tiles start at the offset but can still scroll through the
     * padded area.
     */
    public void setLeftOffset(int leftOffset) {
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(leftOffset, 0, 0, 0);
        mAvailableLayout.setPadding(leftOffset, 0, leftOffset, 0);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitleView.setText(subtitle);
    }

    /**
     * Built from up to two string resources. With both flags it is the 4x3 text, the divider, then
     * the commentary text; with one flag only that text appears; with neither flag the line is
     * hidden.
     */
    public void setupAvailabilityText(boolean has4x3, boolean hasCommentary) {
        if (has4x3 || hasCommentary) {
            mAvailableLayout.setVisibility(View.VISIBLE);
            StringBuilder availabilityString = new StringBuilder();
            if (has4x3) {
                availabilityString.append(getResources().getString(R.string.available_4x3));
            }
            if (hasCommentary) {
                if (availabilityString.length() != 0) {
                    availabilityString.append(getResources().getString(R.string.available_divider));
                }
                availabilityString.append(getResources().getString(R.string.available_commentary));
            }
            mAvailableLayout.setText(availabilityString.toString());
        } else {
            mAvailableLayout.setVisibility(View.GONE);
        }
    }

    public void setCollectionId(String collectionId) {
        mCollectionId = collectionId;
        mRecyclerView.setCollectionId(collectionId);
    }

    public void setCollectionName(String collectionName) {
        mCollectionName = collectionName;
    }

    public void setShouldFormatClips(boolean shouldFormatClips) {
        mRecyclerView.setShouldFormatClips(shouldFormatClips);
    }

    public void setIsCommentary(boolean isCommentary) {
        mIsCommentary = isCommentary;
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        mOnExpandListener = onExpandListener;
    }


    /**
     * Also gives the expand button a drawable built from the same color, so one call recolors
     * both.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);

        Drawable drawableBackground = new SimpsonsButtonDrawable(getContext(), color);
        mExpandText.setBackground(drawableBackground);
    }

    public void setOnPlayAllClickedListener(int buttonColor, VideoListView.OnPlayAllClickedListener listener) {
        mRecyclerView.setOnPlayAllClickedListener(buttonColor, listener);
    }

    public void setVideoList(List<Video> displayableVideoItems) {
        mVideos = displayableVideoItems;
        mRecyclerView.setVideoList(displayableVideoItems);
    }

    /**
     * Waits for the list's next global layout before resetting its scroll, then removes the
     * listener so the reset runs once per call.
     */
    @Override
    public void resetScrollState() {
        ViewTreeObserver vto = mRecyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecyclerView.resetScroll();
                UiUtils.removeOnGobalLayoutListener(mRecyclerView.getViewTreeObserver(), this);
            }
        });
    }

    @OnClick(R.id.browse_list_item_expand)
    protected void onExpandClicked() {
        if (mOnExpandListener != null) {
            mOnExpandListener.onExpand();
        }
    }

    public void createPlaylistFromTile() {
        mShouldPlayAsList = true;
    }

    /**
     * The context must be a SimpsonsActivity or the casts throw. On the episodes page the
     * analytics position is the season, so season 3 gives "season 3"; elsewhere it is the
     * collection name, which is null until setCollectionName is called.
     */
    @Override
    public void onVideoTileClick(Video item) {
        String position;
        SimpsonsActivity activity = (SimpsonsActivity) getContext();
        if (activity.getLocaleType().equals("episodes page")) {
            position = "season " + item.getSeasonNumber();
        } else {
            position = mCollectionName;
        }
        AnalyticsUtils.trackLink((SimpsonsActivity) getContext(), buildTrackingName(item), position);

        if (mShouldPlayAsList) {
            playRemainingVideoItems(item);
        } else {
            playSingleVideoItem(item);
        }
    }

    /**
     * Joins link tracking info and name with a pipe, so info "row" and name "Pilot" give
     * "row|Pilot".
     */
    private String buildTrackingName(Video video) {
        return video.getLinkTrackingInfo() + "|" + video.getName();
    }

    @Override
    public void onVideoTileShareClick(Video item) {
        Context context = getContext();
        // Only an Activity context opens the dialog, and the cast then needs that Activity to be
        // an AppCompatActivity.
        if (context instanceof Activity) {
            FragmentManager supportFragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            SimpsonsShareDialog.showShareDialog(supportFragmentManager, item.getGuid(), mCollectionId);
        }
    }

    /**
     * Returns without playing when no videos are set. The start position is the first index whose
     * video equals the tapped one and stays 0 if none does, so tapping the third of five gives 2.
     */
    private void playRemainingVideoItems(Video selectedVideo) {
        if (mVideos == null || mVideos.size() == 0) {
            return;
        }

        int startPosition = 0;
        for (int i = 0; i < mVideos.size(); i++) {
            if (mVideos.get(i).equals(selectedVideo)) {
                startPosition = i;
                break;
            }
        }

        VodPlaybackBuilder.playVideo(getContext(), selectedVideo.getGuid())
                .withUId(selectedVideo.getUID())
                .requiresAuth(selectedVideo.getRequiresAuth())
                .fromCollection(mCollectionId, startPosition)
                .build();
    }

    private void playSingleVideoItem(Video video) {
        VodPlaybackBuilder.playVideo(getContext(), video.getGuid())
                .withUId(video.getUID())
                .requiresAuth(video.getRequiresAuth())
                .withAudioCommentary(mIsCommentary)
                .build();
    }
}
