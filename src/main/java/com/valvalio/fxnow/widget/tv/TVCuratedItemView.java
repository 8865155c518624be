/*
 * A focusable tile in a TV row that shows artwork, an optional title, subtitle and progress bar,
 * and opens content when its background image is clicked. Constructor flags pick one of five
 * layouts and the matching size resources, and init inflates that layout, binds views, sets
 * typefaces and installs the click and focus listeners. Callers bind content with setVideo,
 * setCollection, setSeason or the Simpsons and every-clip flags, and the click handler tests them
 * in that order. The first match chooses a detail activity, direct playback or a reveal animation.
 * resetState clears the bound content so the tile can be rebound.
 */
package com.valvalio.fxnow.widget.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.tv.CuratedRowAdapter;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Season;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.tv.BaseTVContentActivity;
import com.valvalio.fxnow.ui.tv.TVDetailClipActivity;
import com.valvalio.fxnow.ui.tv.TVDetailCollectionActivity;
import com.valvalio.fxnow.ui.tv.TVDetailEpisodeActivity;
import com.valvalio.fxnow.ui.tv.TVDetailMovieActivity;
import com.valvalio.fxnow.ui.tv.TVDetailSeasonActivity;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.TypefaceCache;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.BlockFocusImageView;
import com.valvalio.fxnow.widget.TextDrawable;

public class TVCuratedItemView extends FrameLayout {

    private static final String TAG =  TVCuratedItemView.class.getName();
    /**
     * Static, so they are loaded once and shared by every tile; init loads them only while both
     * are still null.
     */
    private static Typeface sPlaceHolderTypeface, sMetadataTypeface;

    /**
     * Only the background image is required; the other views are optional because not every layout
     * defines them, so most uses check them for null.
     */
    @InjectView(R.id.curated_tv_row_item_bg) ImageView mItemBgView;
    @InjectView(R.id.curated_tv_row_item_title) @Optional TextView mItemTitleTextView;
    @InjectView(R.id.curated_tv_row_item_subtitle) @Optional TextView mItemSubtitleTextView;
    @InjectView(R.id.curated_tv_row_item_progress) @Optional ProgressBar mItemProgressBar;
    @InjectView(R.id.curated_tv_row_item_elevate_container) @Optional LinearLayout mItemElevateContainer;

    /**
     * Called first from the background image's focus listener, before the text views' selected
     * state is updated.
     */
    private OnFocusChangeListener mOnExternalFocusChangeListener;

    /**
     * Fixed at construction and read by the layout and size lookups, which test large, poster and
     * season in that order, so the first true flag wins.
     */
    private final boolean mIsLargeItem;
    private final boolean mIsPosterItem;
    private final boolean mIsSeasonItem;
    private final boolean mIsSimpsonsWorldItem;

    /**
     * mIsFirstItem sends leftward focus to the nav layout; mIsDummy makes clicks do nothing.
     */
    private boolean mIsFirstItem;
    private boolean mIsDummy;

    /**
     * Click targets used only when no video, collection or season is bound.
     */
    private boolean mIsSimpsons;
    private boolean mIsEveryClipEver;

    private boolean mIsLoading;

    /**
     * Forwarded to the episode detail activity only for episodes whose show id matches the fixed
     * id tested in the click handler.
     */
    private Video mVideo;
    private String mVideoCollectionId;
    private int mVideoCollectionPosition;

    private Collection mCollection;
    private Season mSeason;
    /**
     * Resume position: setVideoState divides it by the video's duration for the progress bar, and
     * non-matching episodes start playback from it.
     */
    private int mVideoState;
    /**
     * When null, the network and rating checks in the click handler are skipped.
     */
    private User mUser;

    private boolean mShouldPlayAllClips;

    /**
     * Last title given to setText; setBgUrl draws it on the placeholder image.
     */
    private String mTitle;

    public TVCuratedItemView(Context context) {
        this(context, null);
    }

    public TVCuratedItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Leaves every layout flag false, so the default row item layout is inflated.
     */
    public TVCuratedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mIsLargeItem = false;
        mIsPosterItem = false;
        mIsSeasonItem = false;
        mIsSimpsonsWorldItem = false;
        mIsDummy = false;

        init(context);
    }

    /**
     * The flags must be set before init because getLayoutRes reads them. simpsonsWorld only takes
     * effect when none of the other three flags is set.
     */
    public TVCuratedItemView(Context context, int type, boolean simpsonsWorld) {
        super(context, null, 0);

        // 1 = large, 3 = poster, 4 = season
        mIsLargeItem = type == CuratedRowAdapter.VIEW_TYPE_LARGE_CAROUSEL;
        mIsPosterItem = type == CuratedRowAdapter.VIEW_TYPE_POSTER;
        mIsSeasonItem = type == CuratedRowAdapter.VIEW_TYPE_TEXT_BOX;
        mIsSimpsonsWorldItem = simpsonsWorld;
        mIsDummy = false;

        init(context);
    }

    /**
     * When this tile is marked first and focus moves left, focus jumps to the nav layout's last
     * focused child. Otherwise, or if the nav layout is absent or of another type, the default
     * search runs. The context must be an Activity for the lookup cast.
     */
    @Override
    public View focusSearch(View focused, int direction) {

        View result;

        if (mIsFirstItem && direction == View.FOCUS_LEFT) {
            result = ((Activity) getContext()).findViewById(R.id.tv_nav_layout);

            if (result != null && result instanceof TVNavLayout) {
                ((TVNavLayout) result).setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
                result = ((TVNavLayout) result).getLastFocusedChildView();
                return result;
            }
        }

        result = super.focusSearch(focused, direction);

        Lumberjack.d(TAG, "focusSearch: " + direction + "\n" + focused + "\n" + result);

        return result;
    }

    /**
     * Must run after the layout flags are assigned, since the inflated layout and the sizes depend
     * on them.
     */
    private void init(final Context context) {
        // Inflate the view
        LayoutInflater.from(context)
                .inflate(getLayoutRes(), this);

        // Setup butter knife injection
        ButterKnife.inject(this);

        // Lets children draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);

        if (sPlaceHolderTypeface == null && sMetadataTypeface == null) {
            final TypefaceCache typefaceCache = TypefaceCache.getInstance();
            sPlaceHolderTypeface = typefaceCache.getTypefaceByName(context,
                    getResources().getString(R.string.typeface_name_proxima_nova_semibold));
            sMetadataTypeface = typefaceCache.getTypefaceByName(context,
                    getResources().getString(R.string.typeface_name_proxima_nova_regular));
        }

        // Season text-box tiles get a black background and keep the layout's own typefaces; other
        // tiles use the regular metadata typeface.
        if (mIsSeasonItem) {
            setBackgroundColor(Color.BLACK);
        } else {
            if (mItemTitleTextView != null) {
                mItemTitleTextView.setTypeface(sMetadataTypeface);
            }

            if (mItemSubtitleTextView != null) {
                mItemSubtitleTextView.setTypeface(sMetadataTypeface);
            }
        }

        // Click handling: dummy tiles ignore clicks. Otherwise the first bound item among video,
        // collection, season, Simpsons flag and every-clip flag decides the action, and a tile
        // with none does nothing.
        mItemBgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsDummy) {
                    return;
                }

                // The captured context must be an Activity. baseLayout may be null, in which case
                // startIntent starts the activity directly and the Simpsons reveal is skipped.
                final TVBaseLayout baseLayout = (TVBaseLayout) ((Activity) context).findViewById(R.id.tv_base_layout);

                if (mVideo != null) {
                    final Context c = view.getContext();
                    Intent i = null;
                    Bundle b = new Bundle();

                    // Movies, and episodes whose show id equals the fixed id, skip the network and
                    // rating checks below.
                    final boolean isSimpsonsVideo = mVideo.isMovie() || (mVideo.isEpisode()
                            && "9aad7da1-093f-40f5-b371-fec4122f0d86".equals(mVideo.getShowId()));

                    // Check auth
                    if (!isSimpsonsVideo) {
                        // Each check runs only when a user is set; a failure shows a message over
                        // a blur and stops. The context must be a BaseTVContentActivity.
                        if (mUser != null && !mUser.isAuthZedForNetwork(mVideo.getNetwork())) {
                            ((BaseTVContentActivity) c).showContentOverBlur(NoAuthZMessageView.forNetwork(c, mVideo.getNetwork()), null);
                            return;
                        }

                        if (mUser != null && !mUser.mvpdRatingAuthorized(mVideo.getRating())) {
                            ((BaseTVContentActivity) c).showContentOverBlur(NoAuthZMessageView.forParentalControls(c), null);
                            return;
                        }
                    }

                    // Dispatch on the type string: movies open the movie detail, matching episodes
                    // build an episode detail intent, and other episodes and clips play directly.
                    // Any other type does nothing.
                    switch (mVideo.getType()) {
                        case "movie":
                            i = new Intent(c, TVDetailMovieActivity.class);
                            b.putString("collection_position", mVideo.getUID());
                            b.putString("video_guid", mVideo.getGuid());
                            i.putExtras(b);

                            // navigateDeeper is false when the click comes from inside a movie
                            // detail activity. Nulling i keeps the shared block below from
                            // starting the intent a second time.
                            startIntent(baseLayout, i, !(c instanceof TVDetailMovieActivity));
                            i = null;

                            break;
                        case "episode":
                            if (mVideo.getShowId().equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
                                Lumberjack.d("NEXT_VIDEO", "Simpsons Video Clicked");
                                i = new Intent(c, TVDetailEpisodeActivity.class);

                                // Collection context is added only when a non-empty collection id
                                // was bound; otherwise the episode opens without it.
                                if (!TextUtils.isEmpty(mVideoCollectionId)) {
                                    b.putString("collection_id", mVideoCollectionId);
                                    b.putInt("collection_position", mVideoCollectionPosition);
                                    Lumberjack.d("NEXT_VIDEO", String.format("\u00a0\u00a0Adding collection %s @ position %d to intent", mVideoCollectionId, mVideoCollectionPosition));
                                } else {
                                    Lumberjack.d("NEXT_VIDEO", "\u00a0\u00a0video collection null or empty");
                                }
                            } else {
                                VodPlaybackBuilder.playVideo(view.getContext(), mVideo.getGuid())
                                        .fromPosition(mVideoState)
                                        .requiresAuth(mVideo.getRequiresAuth())
                                        .build();
                                // Returning skips the shared intent block, since playback has
                                // already been started.
                                return;
                            }

                            break;
                        case "clip":
                            // Clips play directly; i stays null, so nothing else is started.
                            VodPlaybackBuilder.playVideo(view.getContext(), mVideo.getGuid())
                                    .fromEveryClipEver(mShouldPlayAllClips)
                                    .requiresAuth(mVideo.getRequiresAuth())
                                    .build();
                            break;

                        default:
                            break;
                    }

                    // Only the matching-episode path reaches here with an intent. It adds the
                    // video guid and, when present, the show guid, then starts with navigateDeeper
                    // true.
                    if (i != null) {
                        b.putString("video_guid", mVideo.getGuid());

                        if (!TextUtils.isEmpty(mVideo.getShowId())) {
                            b.putString("show_guid", mVideo.getShowId());
                        }

                        i.putExtras(b);

                        startIntent(baseLayout, i);
                    }
                } else if (mCollection != null) {
                    final Context c = view.getContext();
                    final Intent i = new Intent(c, TVDetailCollectionActivity.class);
                    final Bundle args = new Bundle();
                    args.putString("collection_id", mCollection.getId());
                    i.putExtras(args);

                    startIntent(baseLayout, i);
                } else if (mSeason != null) {
                    final Context c = view.getContext();
                    final Intent i = new Intent(c, TVDetailSeasonActivity.class);
                    final Bundle args = new Bundle();
                    args.putInt("season", mSeason.getNumber());
                    i.putExtras(args);

                    startIntent(baseLayout, i);
                } else if (mIsSimpsons) {
                    int width = getResources().getDimensionPixelSize(getWidthRes());
                    int height = getResources().getDimensionPixelSize(getHeightRes());

                    if (baseLayout != null) {
                        baseLayout.circleRevealSimpsons(view, width, height);
                    }
                } else if (mIsEveryClipEver) {
                    final Context c = view.getContext();
                    final Intent i = new Intent(c, TVDetailClipActivity.class);

                    final Bundle args = new Bundle();
                    args.putBoolean("load_data_override", true);
                    i.putExtras(args);

                    startIntent(baseLayout, i);
                }
            }
        });

        // Forwards focus to the external listener, then mirrors it into the selected state of
        // whichever text views exist.
        mItemBgView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (mOnExternalFocusChangeListener != null) {
                    mOnExternalFocusChangeListener.onFocusChange(view, hasFocus);
                }

                if (mItemTitleTextView != null) {
                    mItemTitleTextView.setSelected(hasFocus);
                }

                if (mItemSubtitleTextView != null) {
                    mItemSubtitleTextView.setSelected(hasFocus);
                }
            }
        });
    }

    /**
     * With a base layout, the intent is handed to circleRevealPalette along with the current
     * artwork and the background's measured size. Without one, the activity is started directly
     * from this view's context.
     */
    private void startIntent(TVBaseLayout baseLayout, Intent i, boolean navigateDeeper) {
        if (baseLayout != null) {
            baseLayout.circleRevealPalette(mItemBgView.getDrawable(),
                    mItemBgView,
                    mItemBgView.getWidth(),
                    mItemBgView.getHeight(),
                    i,
                    navigateDeeper);
        } else {
            getContext().startActivity(i);
        }
    }

    /**
     * Defaults navigateDeeper to true.
     */
    private void startIntent(TVBaseLayout baseLayout, Intent i) {
        startIntent(baseLayout, i, true);
    }

    /**
     * The first true flag wins; for example, a tile with both the large and Simpsons world flags
     * set gets the large layout.
     */
    private int getLayoutRes() {
        return mIsLargeItem ? R.layout.lb_horiz_tv_row_item_large :
                mIsPosterItem ? R.layout.lb_horiz_tv_row_item_poster :
                mIsSeasonItem ? R.layout.lb_horiz_tv_row_item_text_box :
                mIsSimpsonsWorldItem ? R.layout.lb_horiz_tv_row_item_sw :
                R.layout.lb_horiz_tv_row_item;
    }

    /**
     * There is no Simpsons world case, so those tiles fall back to the small carousel size, as do
     * default tiles; getHeightRes follows the same order.
     */
    private int getWidthRes() {
        return mIsLargeItem ? R.dimen.tv_large_carousel_width :
                mIsPosterItem ? R.dimen.tv_poster_width :
                mIsSeasonItem ? R.dimen.tv_text_box_width :
                R.dimen.tv_small_carousel_width;
    }

    private int getHeightRes() {
        return mIsLargeItem ? R.dimen.tv_large_carousel_height :
                mIsPosterItem ? R.dimen.tv_poster_height :
                mIsSeasonItem ? R.dimen.tv_text_box_height  :
                R.dimen.tv_small_carousel_height;
    }

    public void setOnExternalFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        mOnExternalFocusChangeListener = focusChangeListener;
    }

    public OnFocusChangeListener getOnExternalFocusChangeListener() {
        return mOnExternalFocusChangeListener;
    }

    /**
     * Builds a text placeholder sized to the tile's dimension resources and uses it both while
     * loading and on error. The loaded image is resized to the same dimensions. Call setText
     * first, because the placeholder reads mTitle here.
     */
    public void setBgUrl(String url) {
        Resources res = getResources();

        TextDrawable defaultImage = new TextDrawable(getContext());
        defaultImage.setBackgroundColor(res.getColor(R.color.dark_grey));
        // Null or empty titles pass through unchanged, which avoids calling toUpperCase on null.
        defaultImage.setText(!TextUtils.isEmpty(mTitle) ? mTitle.toUpperCase() : mTitle);
        defaultImage.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        defaultImage.setTextColor(res.getColor(R.color.tv_white));
        defaultImage.setTypeface(sPlaceHolderTypeface);

        Rect bounds = new Rect(0,
                0,
                res.getDimensionPixelSize(getWidthRes()),
                res.getDimensionPixelSize(getHeightRes()));

        defaultImage.setBounds(bounds);

        FXNowApplication.getInstance().getPicasso()
                .load(url)
                .error(defaultImage)
                .placeholder(defaultImage)
                .resizeDimen(getWidthRes(), getHeightRes()).into(mItemBgView);
    }

    /**
     * Replaces any artwork with a plain color drawable.
     */
    public void setBgColor(int background) {
        mItemBgView.setImageDrawable(new ColorDrawable(background));
    }

    /**
     * Stored under its own key, so it leaves the view's plain tag untouched.
     */
    public void setBgTagPosition(Integer position) {
        mItemBgView.setTag(R.id.position_in_curated_row, position);
    }

    /**
     * Needs both text views, so it only suits layouts that define a title and subtitle; setAllCaps
     * has the same requirement.
     */
    public void setTxColor(int primaryText) {
        mItemTitleTextView.setTextColor(primaryText);
        mItemSubtitleTextView.setTextColor(primaryText);
    }

    /**
     * Each text view is optional, so a missing one is simply skipped.
     */
    public void setText(String title, String subtitle) {
        mTitle = title;

        if (mItemTitleTextView != null)
            mItemTitleTextView.setText(title);

        if (mItemSubtitleTextView != null)
            mItemSubtitleTextView.setText(subtitle);
    }

    public void setAllCaps(boolean allCaps) {
        mItemTitleTextView.setAllCaps(allCaps);
        mItemSubtitleTextView.setAllCaps(allCaps);
    }

    public void setIsFirstItem(boolean firstItem) {
        mIsFirstItem = firstItem;
    }

    public void setIsDummy(boolean dummy) {
        mIsDummy = dummy;
    }

    public void setVideo(Video video) {
        setVideo(video, null, 0);
    }

    /**
     * Episodes and clips get a subtitle unless their episode is 0 and their season number is null.
     * For example, episode 0 of season 2 still gets the formatted subtitle, because both
     * conditions must hold. Other videos show only the header.
     */
    public void setVideo(Video video, @Nullable String collectionId, int collectionPosition) {
        mVideo = video;
        mVideoCollectionId = collectionId;
        mVideoCollectionPosition = collectionPosition;

        if (video.isEpisode() || video.isClip()) {
            if (video.getEpisode() == 0 && video.getSeasonNumber() == null) {
                setText(video.getHeader(), null);
            } else {
                setText(video.getHeader(),
                        getContext().getString(R.string.episode_season_title,
                                video.getSnEpString(), video.getName()));
            }
        } else {
            setText(video.getHeader(), null);
        }
    }

    /**
     * mVideo is left untouched, and the click handler tests the video first, so call resetState
     * before binding a collection to a tile that held a video.
     */
    public void setCollection(Collection collection) {
        mCollection = collection;

        setText(collection.getTitle(), collection.getSubtitle());
    }

    /**
     * The subtitle is the bare season number, for example "5" for season 5.
     */
    public void setSeason(Season season) {
        mSeason = season;

        setText(getContext().getString(R.string.tv_sw_season), String.valueOf(season.getNumber()));
    }

    public void setIsSimpsons(boolean isSimpsons) {
        mIsSimpsons = isSimpsons;
    }

    public void setIsEveryClipEver(boolean everyClipEver) {
        mIsEveryClipEver = everyClipEver;
    }

    /**
     * Zero hides the bar. Otherwise the progress is the state over the duration times 100,
     * truncated; for example 450 of 1800 gives 25. setVideo must come first, since the bound
     * video's duration is read here.
     */
    public void setVideoState(int videoState) {
        mVideoState = videoState;

        if (mItemProgressBar != null) {
            if (mVideoState == 0) {
                mItemProgressBar.setVisibility(GONE);
            } else {
                mItemProgressBar.setVisibility(VISIBLE);

                float percentage = (float) videoState / (float) mVideo.getDuration();
                mItemProgressBar.setProgress((int) (percentage * 100.0f));
            }
        }
    }

    public void setUser(User user) {
        mUser = user;
    }

    /**
     * Clears only the bound content and the click flags; the user, first-item flag, title, video
     * state and play-all-clips flag keep their values.
     */
    public void resetState() {
        mVideo = null;
        mCollection = null;
        mSeason = null;
        mIsSimpsons = false;
        mIsEveryClipEver = false;
        mIsDummy = false;
    }

    /**
     * Uses the container when the layout has one, otherwise the background image.
     */
    public View getElevateView() {
        return mItemElevateContainer != null ? mItemElevateContainer : mItemBgView;
    }

    public void setShouldPlayAllClips(boolean allClips) {
        mShouldPlayAllClips = allClips;
    }

    /**
     * Affects only season tiles, whose background must be a BlockFocusImageView. It blocks the
     * next downward focus move while loading.
     */
    public void setIsLoading(boolean loading) {
        if (mIsSeasonItem) {
            ((BlockFocusImageView) mItemBgView).setBlockNextFocusDown(loading);
        }
    }
}
