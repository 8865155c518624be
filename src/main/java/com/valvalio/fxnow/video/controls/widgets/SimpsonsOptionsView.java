/*
 * A tray under the player with six tabs: playlist, character moments, episode details, related
 * clips, recommendations and popularity. The set methods store each data set and show or hide the
 * matching tab row. Checking a tab then swaps which content container is visible and feeds the
 * stored list into the one shared VideoListView. Visibility doubles as the tray's open state.
 * expandTray slides it up from mCollapsedHeight, collapseTray slides it back down, and
 * onSizeChanged keeps that offset current. Data setters and both listeners should be set before
 * the tray is opened or closed.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Character;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.LongDescription;
import com.valvalio.fxnow.data.PopularitySeason;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.widget.simpsonsworld.EpisodeDetailsView;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatEpisodeDetailView;
import com.valvalio.fxnow.widget.simpsonsworld.HeartbeatLayout;
import com.valvalio.fxnow.widget.simpsonsworld.VideoListView;

import java.util.List;

/**
 * This view collects all the actions that display below the player for FXNow's Simpsons superfan
 * experience into one view so you can set metadata once and have it percolate out to all the
 * sub views.
 */
public class SimpsonsOptionsView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = SimpsonsOptionsView.class.getSimpleName();

    /**
     * One listener type covering thumbnail taps in the heartbeat layout and play-random and tile
     * clicks in the video list, so a single object can serve all three.
     */
    public interface OnSimpsonsOptionsListener extends HeartbeatEpisodeDetailView.OnThumbnailTappedListener,
            VideoListView.OnPlayRandomClickedListener, VideoListView.OnVideoTileClickListener {};

    @InjectView(R.id.more_container)
    FrameLayout mContainer;

    @InjectView(R.id.tab_container)
    RadioGroup mTabGroup;
    @InjectView(R.id.container_episode_details)
    ViewGroup mEpisodeDetailsContainer;
    @InjectView(R.id.episode_details)
    EpisodeDetailsView mEpisodeDetailsView;
    @InjectView(R.id.container_video_list)
    View mVideoListContainerView;
    @InjectView(R.id.list_title)
    TextView mVideoListTitleView;
    @InjectView(R.id.video_list)
    VideoListView mVideoListView;
    @InjectView(R.id.container_heartbeat)
    HeartbeatLayout mHeartbeatLayout;

    // All the tab rows so we can hide ones that don't have data there
    @InjectView(R.id.tab_more_playlist) View mPlaylistTab;
    @InjectView(R.id.tab_more_moments) View mMomentsTab;
    @InjectView(R.id.tab_more_details) View mDetailsTab;
    @InjectView(R.id.tab_more_clips) View mClipsTab;
    @InjectView(R.id.tab_more_recommendations) View mRecommendationsTab;
    @InjectView(R.id.tab_more_popularity) View mHeartbeatTab;

    /**
     * The collection, character, clips and recommendation data below are only stored by the
     * setters. They are pushed into the list when their tab becomes checked.
     */
    protected String mCollectionTitle;
    protected List<Video> mCollectionList;
    private Character mCharacter;
    protected List<Video> mRelatedClipsList;
    protected List<Video> mRecommendedVideosList;

    /**
     * Handed to the list and heartbeat widgets by setListener. It is attached as the play-random
     * listener only while the recommendations tab is checked.
     */
    private OnSimpsonsOptionsListener mSimpsonsOptionsListener;
    /**
     * Notified after the close button collapses the tray. It must be set before that button is
     * clicked, or onCloseClick throws NullPointerException.
     */
    private OnCloseListener mDrawerCollapseListener;

    /**
     * Vertical distance the tray travels when hidden: its height minus main_controls_height, never
     * below 0.
     */
    private int mCollapsedHeight;

    /**
     * Running collapse animation, if any. Only an animated collapse sets it, and expandTray
     * cancels it.
     */
    private ObjectAnimator mCollapseAnimator;

    public SimpsonsOptionsView(Context context) {
        super(context);
        init(context);
    }

    public SimpsonsOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpsonsOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.more_options_view, this, true);
        ButterKnife.inject(this);
        // A new view starts VISIBLE, so isExpanded is true and this hides it at once with
        // INVISIBLE. Because it is not GONE, it keeps its layout space and onSizeChanged still
        // gets a real height for the slide offset.
        collapseTray(false);

        // Registered after the collapse, so tab changes from here on update the content
        // containers.
        mTabGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Passes the listener straight to the list tiles and heartbeat thumbnails. The play-random
     * hook is only updated when a tab is checked, so a listener set while recommendations is
     * already checked reaches it on the next check.
     */
    public void setListener(OnSimpsonsOptionsListener listener) {
        mSimpsonsOptionsListener = listener;
        mVideoListView.setOnVideoTileClickListener(mSimpsonsOptionsListener);
        mHeartbeatLayout.setOnThumbnailTappedListener(mSimpsonsOptionsListener);
    }

    /**
     * Set a listener to respond when the 'close' button is clicked.
     */
    public void setCloseListener(OnCloseListener listener) {
        mDrawerCollapseListener = listener;
    }

    /**
     * A null collection only hides the playlist tab. Any earlier title and list stay stored. A
     * non-null collection must have a non-null title, because it is uppercased.
     */
    public void setCollection(Collection collection) {
        if (collection == null) {
            mPlaylistTab.setVisibility(View.GONE);
        } else {
            mPlaylistTab.setVisibility(View.VISIBLE);
            mCollectionTitle = collection.getTitle().toUpperCase();
            mCollectionList = collection.getVideos();
        }
    }

    /**
     * As with the collection, null hides the moments tab without clearing a character stored
     * earlier.
     */
    public void setCharacter(Character character) {
        if (character == null) {
            mMomentsTab.setVisibility(View.GONE);
        } else {
            mMomentsTab.setVisibility(View.VISIBLE);
            this.mCharacter = character;
        }
    }

    /**
     * video must be non-null. The details tab is shown only when the long description exists and
     * its text is non-empty.
     */
    public void setMetadata(Video video) {
        mEpisodeDetailsView.setEpisodeData(video);
        LongDescription ld = video.getLongDescription();
        if (ld != null && !TextUtils.isEmpty(ld.getLongDescription())) {
            mDetailsTab.setVisibility(View.VISIBLE);
        } else {
            mDetailsTab.setVisibility(View.GONE);
        }
        mHeartbeatLayout.setCurrentlyPlaying(video);
    }

    /**
     * The clips tab is hidden for both null and an empty list. The list is stored either way.
     */
    public void setRelatedClips(List<Video> relatedClips) {
        mRelatedClipsList = relatedClips;

        if (mRelatedClipsList == null || mRelatedClipsList.isEmpty()) {
            mClipsTab.setVisibility(View.GONE);
        } else {
            mClipsTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as related clips: the recommendations tab is hidden for null or empty, and the
     * list is stored either way.
     */
    public void setRecommendedVideos(List<Video> recommendedVideos) {
        mRecommendedVideosList = recommendedVideos;

        if (mRecommendedVideosList == null || mRecommendedVideosList.isEmpty()) {
            mRecommendationsTab.setVisibility(View.GONE);
        } else {
            mRecommendationsTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only forwards the seasons. Nothing in this class changes the popularity tab's visibility, so
     * it stays as the layout declares it.
     */
    public void setPopularitySeasons(List<PopularitySeason> seasons) {
        mHeartbeatLayout.setPopularitySeasons(seasons);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // Cache the height of this view for when we animate it on and off the screen.
            mCollapsedHeight = Math.max(0, h - getResources().getDimensionPixelSize(R.dimen.main_controls_height));
        }
    }

    @OnClick(R.id.more_options_close)
    public void onCloseClick() {
        // Collapses with animation only if the tray is currently visible, but the close listener
        // is called in every case.
        collapseTray(true);
        mDrawerCollapseListener.onClose();
    }

    /**
     * Expands the tray and performs an animation to add the contents of the tray in from the bottom.
     */
    public void expandTray() {
        // Cancelling a running collapse makes Android call its onAnimationEnd, which sets
        // INVISIBLE. The check below then sees a closed tray and slides it back in from the
        // offset.
        if (mCollapseAnimator != null) {
            mCollapseAnimator.cancel();
            mCollapseAnimator = null;
        }
        if (!isExpanded()) {
            // A tab is picked only when none is checked. An earlier selection is kept as it is.
            if (mTabGroup.getCheckedRadioButtonId() == View.NO_ID) {
                checkFirstAvailable();
            }
            setVisibility(View.VISIBLE);

            // Slides from mCollapsedHeight up to 0 while fading from 0 to 1 alpha. This animator
            // is not kept in a field.
            PropertyValuesHolder pvY = PropertyValuesHolder.ofFloat("translationY", mCollapsedHeight, 0);
            PropertyValuesHolder pvA = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(SimpsonsOptionsView.this, pvY, pvA).start();
        }
    }

    /**
     * Goes through all the tabs pages and determines which is the first one with data on it and
     * checks its corresponding tab.
     */
    private void checkFirstAvailable() {
        // clearCheck fires onCheckedChanged with NO_ID, hiding all three content containers before
        // the first visible tab is checked. Order of preference: playlist, moments, details,
        // clips, recommendations, popularity. If none is visible, nothing stays checked.
        mTabGroup.clearCheck();
        if (mPlaylistTab.getVisibility() == View.VISIBLE) {
            mTabGroup.check(R.id.tab_more_playlist);
        } else if (mMomentsTab.getVisibility() == View.VISIBLE) {
            mTabGroup.check(R.id.tab_more_moments);
        } else if (mDetailsTab.getVisibility() == View.VISIBLE) {
            mTabGroup.check(R.id.tab_more_details);
        } else if (mClipsTab.getVisibility() == View.VISIBLE) {
            mTabGroup.check(R.id.tab_more_clips);
        } else if (mRecommendationsTab.getVisibility() == View.VISIBLE) {
            mTabGroup.check(R.id.tab_more_recommendations);
        } else if (mHeartbeatTab.getVisibility() == View.VISIBLE) {
            mTabGroup.check(R.id.tab_more_popularity);
        }
    }

    /**
     * Closes the tray and performs an animation to remove the contents of the tray from the bottom.
     */
    private void collapseTray(boolean animate) {
        // An INVISIBLE or GONE tray is left alone, and so are the heartbeat seasons.
        if (isExpanded()) {
            mHeartbeatLayout.collapseSeasons(false);

            // Without animation the tray hides immediately, as init does on construction.
            if (!animate) {
                setVisibility(View.INVISIBLE);
            } else {
                PropertyValuesHolder pvY = PropertyValuesHolder.ofFloat("translationY", 0, mCollapsedHeight);
                PropertyValuesHolder pvA = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(SimpsonsOptionsView.this, pvY, pvA);
                // Stored so expandTray can cancel it. The field is not cleared when the animation
                // ends.
                mCollapseAnimator = anim;
                anim.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The tray stays VISIBLE, and so counts as expanded, until the slide out
                        // finishes.
                        setVisibility(View.INVISIBLE);
                    }

                });
                anim.start();
            }
        }
    }

    /**
     * Expanded means exactly VISIBLE. INVISIBLE and GONE both count as collapsed.
     */
    public boolean isExpanded() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, int checkedId) {
        // Playlist, moments, clips and recommendations all share the one video list container.
        boolean isListVisible = (checkedId == R.id.tab_more_playlist
                || checkedId == R.id.tab_more_moments
                || checkedId == R.id.tab_more_clips
                || checkedId == R.id.tab_more_recommendations);
        // Every container not matching the checked tab is set INVISIBLE, not GONE, so NO_ID hides
        // all three.
        mVideoListContainerView.setVisibility(isListVisible ? View.VISIBLE : View.INVISIBLE);
        mEpisodeDetailsContainer.setVisibility(checkedId == R.id.tab_more_details ? View.VISIBLE : View.INVISIBLE);
        mHeartbeatLayout.setVisibility(checkedId == R.id.tab_more_popularity ? View.VISIBLE : View.INVISIBLE);

        // Play random is only offered on the recommendations tab, so the hook is removed for any
        // other id, including NO_ID.
        if (checkedId != R.id.tab_more_recommendations) {
            mVideoListView.setOnPlayRandomClickedListener(null);
        }

        Context ctx = getContext();
        // NO_ID from clearCheck matches no case, so only the visibility changes above apply. Only
        // popularity leaves the heartbeat seasons as they are; the other five tabs collapse them.
        switch (checkedId) {
            case R.id.tab_more_playlist:
                mContainer.setBackgroundColor(ContextCompat.getColor(ctx, R.color.simpsons_background_red));
                mVideoListTitleView.setText(mCollectionTitle);
                mVideoListTitleView.setTextColor(ContextCompat.getColor(ctx, R.color.simpsons_primary_yellow));
                mVideoListView.setVideoList(mCollectionList);
                mHeartbeatLayout.collapseSeasons(false);
                break;
            case R.id.tab_more_moments:
                mContainer.setBackgroundColor(ContextCompat.getColor(ctx, R.color.simpsons_background_red));
                // mCharacter must be set, which setCharacter does only when it shows this tab. An
                // empty name becomes "" in the formatted moments title.
                String characterName = TextUtils.isEmpty(mCharacter.getName())? "" : mCharacter.getName().toUpperCase();
                mVideoListTitleView.setText(getResources().getString(R.string.character_detail_moments_title, characterName));
                mVideoListTitleView.setTextColor(ContextCompat.getColor(ctx, R.color.simpsons_primary_yellow));
                // getCharacterDetail must be non-null here, or this throws NullPointerException.
                mVideoListView.setVideoList(mCharacter.getCharacterDetail().getMoments());
                mHeartbeatLayout.collapseSeasons(false);
                break;
            case R.id.tab_more_details:
                mContainer.setBackgroundColor(ContextCompat.getColor(ctx, R.color.simpsons_background_red));
                mHeartbeatLayout.collapseSeasons(false);
                break;
            case R.id.tab_more_clips:
                mContainer.setBackgroundColor(ContextCompat.getColor(ctx, R.color.simpsons_background_red));
                mVideoListTitleView.setText(R.string.more_title_clips);
                mVideoListTitleView.setTextColor(ContextCompat.getColor(ctx, R.color.simpsons_primary_yellow));
                mVideoListView.setVideoList(mRelatedClipsList);
                mHeartbeatLayout.collapseSeasons(false);
                break;
            case R.id.tab_more_recommendations:
                mContainer.setBackgroundColor(ContextCompat.getColor(ctx, R.color.simpsons_background_blue));
                mVideoListTitleView.setText(R.string.more_title_recommends);
                mVideoListTitleView.setTextColor(ContextCompat.getColor(ctx, R.color.simpsons_white));
                // This tab alone uses a blue background and white title, and it also attaches the
                // play-random listener below.
                mVideoListView.setVideoList(mRecommendedVideosList);
                mVideoListView.setOnPlayRandomClickedListener(mSimpsonsOptionsListener);
                mHeartbeatLayout.collapseSeasons(false);
                break;
            case R.id.tab_more_popularity:
                // Popularity shows only the heartbeat layout on black. The title and list are left
                // unchanged but hidden.
                mContainer.setBackgroundColor(ContextCompat.getColor(ctx, R.color.black));
                break;
        }
    }
}
