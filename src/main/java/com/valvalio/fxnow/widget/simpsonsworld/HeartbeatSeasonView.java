/*
 * Draws one season as a row of rounded bars whose heights are each episode's watch count relative
 * to the season's most-watched episode, with season text under the bars. setPopularitySeason fills
 * the relative heights and strings, calculateColumnLocations places each bar's centre, and
 * dispatchDraw paints bars, text and, when expanded, a close button and title. Touches go through
 * a GestureDetector: in expanded state a bar tap either opens a lazily created episode pager,
 * whose page scrolling then moves the bars, or places an EpisodeDetailPopup over the tapped bar.
 * collapse and setupExpandAnimation animate size, bar top and text alpha between the collapsed and
 * expanded layouts.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.PopularityEpisode;
import com.valvalio.fxnow.data.PopularitySeason;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.ui.FontManager;
import com.valvalio.fxnow.util.ColorUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.phrase.Phrase;

import java.util.List;

import javax.inject.Inject;

public class HeartbeatSeasonView extends FrameLayout
        implements GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener, ListenableHorizontalScrollView.OnScrollChangedListener {

    private static final String TAG = HeartbeatSeasonView.class.getSimpleName();
    /**
     * Dimensions, colours and the column count are shared by every instance and loaded once; -1
     * marks a value not yet read from resources.
     */
    private static float sCloseRadius = -1;
    private static float sColumnWidth = -1;
    private static float sColumnRadius = -1;
    private static float sSeasonDetailSize = -1;
    private static float sSeasonTitleSize = -1;
    private static float sSubtitleSpace = -1;
    private static float sSubtitleMargin = -1;
    private static float sPadding = -1;
    private static float sTouchSlop = -1;
    private static int sDefaultColumnColor = -1;
    private static int sPressedColumnColor = -1;
    private static int sPlayingColumnColor = -1;
    private static int sPlayingPressedColumnColor = -1;
    private static int sCloseDefaultColor = -1;
    private static int sClosePressedColor = -1;
    private static int sSeasonDetailColor = -1;
    private static int sSeasonTitleColor = -1;
    private static int sWatchingColor = -1;
    private static int sNumberColor = -1;
    private static int sPagerAdjacentColumnCount = -1;
    private Paint mPaint;
    private Paint mSeasonPaint;
    private Paint mWatchingPaint;
    private Paint mNumberPaint;
    private Paint mEpisodePaint;
    @Inject
    FontManager mFontManager;
    private int mTextAlpha = 0xFF;
    private float mColumnColorAlpha = -1;
    private int mDefaultColumnColor = -1;
    private int mPressedColumnColor = -1;
    private int mPlayingColumnColor = -1;
    private int mPlayingPressedColumnColor = -1;
    /**
     * Horizontal scroll of the enclosing scroll view; added to x positions so the title, close
     * button and pager stay fixed on screen while the bars scroll.
     */
    private int mScrollX = 0;
    private int mDeviceWidth = -1;
    /**
     * Episode number (not list index) of the episode currently playing, or -1; compared with
     * PopularityEpisode.getEpisode().
     */
    private int mPlaying = -1;
    /**
     * Zero-based index of the bar whose detail is shown, or -1 when none; it decides which column
     * layout calculateColumnLocations uses.
     */
    private int mSelected = -1;
    /**
     * Index of the pressed bar while expanded; -1 means none.
     */
    private int mPressed = -1;
    private boolean mIsExpanded = false;
    /**
     * Press flag for the collapsed state, where a press highlights every bar at once.
     */
    private boolean mIsPressed = false;
    private String mSeasonString = "";
    private String mWatchingString = "";
    private String mEpisodesString = "";
    private PopularitySeason mSeason;
    private RectF mTempRectF;
    private Rect mTempRect;
    private GestureDetector mGestureDetector;
    private Drawable mCloseX;
    /**
     * One entry per episode in list order, each from 0 to 1, scaled against the highest watch
     * count.
     */
    private float[] mRelativeHeights;
    /**
     * X centre of each bar in view coordinates, parallel to mRelativeHeights.
     */
    private int[] mColumnLocations;
    private OnSeasonClosedListener mOnCloseListener;
    private float mCloseCenterX;
    private int mCloseColor;
    private HeartbeatEpisodeDetailPager mEpisodePager;
    private HeartbeatEpisodeDetailView.OnThumbnailTappedListener mThumbnailTappedListener;
    private EpisodeDetailPopup mEpisodeDetail;
    private int mFirstVisiblePage;
    /**
     * True unless the view was built with forcePopup; chooses between the in-view pager and an
     * external EpisodeDetailPopup for episode details.
     */
    private boolean mExpandsToPager;
    /**
     * Page and fraction reported by onPageScrolled; together they slide the bars in step with the
     * pager.
     */
    private float mScrollRatio;
    private boolean mIsBarTopAnimating;
    /**
     * While mIsBarTopAnimating is set, getBarTop returns mAnimatingBarTop, which the "barTop"
     * animator writes through setBarTop.
     */
    private int mAnimatingBarTop;
    /**
     * Column spacing from the layout attribute, or -1 when it is absent; a positive value enables
     * fixed spacing and wrap-content width.
     */
    private int mExplicitColumnSpacing;
    private int mTitleHeight;
    private int mSeasonWidth;
    private int mEpisodeWidth;
    private int mSubtitleHeight;
    private int mWatchingWidth;
    private int mByPopularityWidth;
    private static String sByPopularityString;

    public HeartbeatSeasonView(Context context) {
        this(context, null);
    }

    public HeartbeatSeasonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartbeatSeasonView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, false);
    }

    public HeartbeatSeasonView(Context context, boolean forcePopup) {
        this(context, null, 0, forcePopup);
    }

    public HeartbeatSeasonView(Context context, AttributeSet attrs, int defStyleAttr, boolean forcePopup) {
        super(context, attrs, defStyleAttr);
        // Injection must come before initPaints, which reads mFontManager to get typefaces.
        FXNowApplication.getInstance().getFxComponent().injectHeartbeatSeasonView(this);
        setClipChildren(false);
        mExpandsToPager = !forcePopup;
        Resources resources = getResources();
        // Dimensions and colours must be loaded before initPaints, which uses the cached sizes and
        // colours to set up the paints.
        initDimens(resources);
        initColors(resources);
        initPaints(context, resources);
        if(sByPopularityString==null) {
            sByPopularityString = resources.getString(R.string.heartbeat_by_popularity);
        }
        mTempRectF = new RectF();
        mTempRect = new Rect();
        mGestureDetector = new GestureDetector(context, this);
        // Long presses are turned off so a held finger keeps producing onScroll calls, which drive
        // the pager's fake drag.
        mGestureDetector.setIsLongpressEnabled(false);
        Drawable close = ContextCompat.getDrawable(getContext(), R.drawable.heartbeat_close);
        // mutate gives this view its own drawable state, so setBounds on it does not affect other
        // users of the same resource.
        mCloseX = close != null ? close.mutate() : mCloseX;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeartbeatSeasonView);
        // Index 0 is the only attribute read from the HeartbeatSeasonView styleable; -1 is
        // returned when the layout does not set it.
        mExplicitColumnSpacing = a.getDimensionPixelOffset(0, -1);
        a.recycle();
        // The strings are still empty here, so the measured widths are zero until
        // setPopularitySeason sets them.
        updateTextBounds();
    }

    /**
     * Each static group is read only while any member is still negative, so later instances reuse
     * the cached values.
     */
    private void initDimens(Resources resources) {
        if (sColumnWidth < 0 || sColumnRadius < 0) {
            sColumnWidth = resources.getDimension(R.dimen.heartbeat_column_width);
            sColumnRadius = resources.getDimension(R.dimen.heartbeat_column_corner_radius);
        }
        if (sCloseRadius < 0) {
            sCloseRadius = resources.getDimension(R.dimen.heartbeat_close_radius);
        }
        if (sSeasonDetailSize < 0 || sSubtitleSpace < 0 || sSubtitleMargin < 0 || sSeasonTitleSize < 0) {
            sSeasonDetailSize = resources.getDimension(R.dimen.heartbeat_season_detail_size);
            sSubtitleSpace = resources.getDimension(R.dimen.heartbeat_subtitle_space);
            sSubtitleMargin = resources.getDimension(R.dimen.heartbeat_subtitle_margin);
            sSeasonTitleSize = resources.getDimension(R.dimen.heartbeat_season_title_size);
        }
        if (sPadding < 0 || sTouchSlop < 0) {
            sPadding = resources.getDimensionPixelOffset(R.dimen.heartbeat_layout_item_spacing);
            sTouchSlop = resources.getDimensionPixelSize(R.dimen.heartbeat_touch_slop);
        }
        if (sPagerAdjacentColumnCount < 0) {
            sPagerAdjacentColumnCount = resources.getInteger(R.integer.popular_episode_pager_adjacent_column_count);
        }
        mDeviceWidth = UiUtils.getDeviceWidth(getContext());
        // The close button sits one padding and one radius in from the right edge of the device
        // width; setWidth recomputes it for the view's own width.
        mCloseCenterX = mDeviceWidth - sPadding - sCloseRadius;
    }

    /**
     * Instance column colours start as copies of the static ones; setColorAlpha later replaces
     * them with darker variants.
     */
    private void initColors(Resources resources) {
        if (sPlayingColumnColor == -1 || sDefaultColumnColor == -1) {
            mColumnColorAlpha = 1f;
            sPlayingColumnColor = resources.getColor(R.color.heartbeat_playing_color);
            sDefaultColumnColor = resources.getColor(R.color.heartbeat_default_color);
            // Pressed colours come from scaling the base colours with ColorUtils.scaleDarkness by
            // 1.6.
            sPressedColumnColor = ColorUtils.scaleDarkness(sDefaultColumnColor, 1.6f);
            sPlayingPressedColumnColor = ColorUtils.scaleDarkness(sPlayingColumnColor, 1.6f);
        }
        if (sCloseDefaultColor == -1 || sClosePressedColor == -1) {
            sCloseDefaultColor = resources.getColor(R.color.simpsons_button_gray);
            sClosePressedColor = resources.getColor(R.color.simpsons_background_gray);
        }
        if (sSeasonDetailColor == -1
                || sSeasonTitleColor == -1
                || sWatchingColor == -1
                || sNumberColor == -1) {
            sSeasonDetailColor = resources.getColor(R.color.heartbeat_season_detail_color);
            sSeasonTitleColor = resources.getColor(R.color.heartbeat_title_color);
            sWatchingColor = resources.getColor(R.color.heartbeat_watching_color);
            sNumberColor = resources.getColor(R.color.heartbeat_number_color);
        }
        mCloseColor = sCloseDefaultColor;
        mPlayingColumnColor = sPlayingColumnColor;
        mPressedColumnColor = sPressedColumnColor;
        mDefaultColumnColor = sDefaultColumnColor;
        mPlayingPressedColumnColor = sPlayingPressedColumnColor;
    }

    /**
     * All four text paints start at the detail size; setExpanded later switches mSeasonPaint to
     * the larger title size and colour.
     */
    private void initPaints(Context context, Resources resources) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(sDefaultColumnColor);
        mPaint.setStyle(Paint.Style.FILL);
        mSeasonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWatchingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEpisodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface extraBoldTypeface = mFontManager.getTypeface(resources.getString(R.string.typeface_name_futura_extra_black));
        Typeface regularTypeface = mFontManager.getTypeface(resources.getString(R.string.typeface_name_proxima_nova_regular));
        Typeface semiboldTypeface = mFontManager.getTypeface(resources.getString(R.string.typeface_name_proxima_nova_semibold));
        setupPaint(mSeasonPaint, extraBoldTypeface, sSeasonDetailColor, sSeasonDetailSize);
        setupPaint(mNumberPaint, extraBoldTypeface, sNumberColor, sSeasonDetailSize);
        setupPaint(mWatchingPaint, regularTypeface, sWatchingColor, sSeasonDetailSize);
        setupPaint(mEpisodePaint, semiboldTypeface, sSeasonDetailColor, sSeasonDetailSize);
    }

    private void setupPaint(Paint p, Typeface typeface, int color, float textSize) {
        // A missing typeface leaves the paint's default typeface in place instead of setting null.
        if (typeface != null) {
            p.setTypeface(typeface);
        }
        p.setTextAlign(Paint.Align.LEFT);
        p.setColor(color);
        p.setTextSize(textSize);
    }

    /**
     * Called only from the first expanded bar tap; the pager starts invisible and is added as a
     * child so onLayout can position it and dispatchDraw draws it over the bars.
     */
    private void initPager() {
        mEpisodePager = new HeartbeatEpisodeDetailPager(getContext());
        if (mSeason != null) {
            mEpisodePager.setEpisodes(mSeason.getPopularityEpisodeList());
        }
        mEpisodePager.setOnPageChangeListener(this);
        mEpisodePager.setPlayingEpisode(mPlaying);
        mEpisodePager.setVisibility(INVISIBLE);
        if (mThumbnailTappedListener != null) {
            mEpisodePager.setOnThumbnailTappedListener(mThumbnailTappedListener);
        }
        addView(mEpisodePager);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tablet and fixed-spacing layouts depend on getWidth, so bar centres are recomputed
        // whenever the size actually changes.
        if(w!=oldw || h!=oldh) {
            calculateColumnLocations();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        // Wrap-content width applies only with explicit spacing, known columns and no visible
        // pager; the width spans to the last bar plus one spacing and radius, for example centre
        // 500, spacing 16 and radius 6 give 522.
        if (wMode != MeasureSpec.EXACTLY && (mEpisodePager == null || !mEpisodePager.isShown()) && mExplicitColumnSpacing > 0 && mColumnLocations != null && mColumnLocations.length > 0) {
            int width = (int) (mColumnLocations[mColumnLocations.length - 1] + mExplicitColumnSpacing + sColumnRadius);
            int wSpec = MeasureSpec.makeMeasureSpec(Math.max(getMinimumWidth(), width), MeasureSpec.EXACTLY);
            // Measuring again with an EXACTLY spec takes the super.onMeasure branch, so the
            // recursion stops after one step.
            measure(wSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mEpisodePager != null) {
            // The pager is centred on the visible part of the view by adding mScrollX to the
            // view's middle.
            int centerX = (r - l) / 2 + mScrollX;
            int halfDesiredWidth = mEpisodePager.getMeasuredWidth() / 2;
            // Its bottom edge sits above the subtitle text, half a subtitle margin and one padding
            // up from the view's bottom.
            int bottom = (int) (b - t - mSubtitleHeight - (sSubtitleMargin / 2) - sPadding);
            mEpisodePager.layout(centerX - halfDesiredWidth, bottom - mEpisodePager.getMeasuredHeight(), centerX + halfDesiredWidth, bottom);
        }
    }

    public void setPopularitySeason(PopularitySeason season) {
        mSeason = season;
        if (mEpisodePager != null) {
            // A pager that already exists receives the new episode list straight away; otherwise
            // initPager passes it on when the pager is created.
            mEpisodePager.setEpisodes(season.getPopularityEpisodeList());
        }
        mSeasonString = Phrase.from(this, R.string.heartbeat_season_number).put("season", season.getNumber()).format().toString();
        // A null watch count gives an empty watching string, which then measures and draws as zero
        // width.
        mWatchingString = season.getWatchCount() == null ? "" : Phrase.from(this, R.string.heartbeat_watching).put("count", season.getWatchingCountString()).format().toString();
        mEpisodesString = Phrase.from(this, R.string.heartbeat_episode_count).put("episodes", season.getPopularityEpisodeList() != null ? season.getPopularityEpisodeList().size() : 0).format().toString();
        List<PopularityEpisode> episodeList = season.getPopularityEpisodeList();
        if (episodeList != null) {
            mRelativeHeights = new float[episodeList.size()];
            // First pass finds the largest watch count, with null counts treated as 0.
            int max = -1;
            for(PopularityEpisode episode : episodeList){
                int watchCount = episode.getWatchCount() != null ? episode.getWatchCount() : 0;
                if (watchCount > max) {
                    max = watchCount;
                }
            }
            for (int i = 0; i < episodeList.size(); i++) {
                PopularityEpisode episode = episodeList.get(i);
                int watchCount = episode.getWatchCount() != null ? episode.getWatchCount() : 0;
                // Heights are count divided by the maximum, for example counts 50, 100 and 25 give
                // 0.5, 1 and 0.25; when every count is 0 all heights stay 0 to avoid dividing by
                // zero.
                if (max > 0) {
                    mRelativeHeights[i] = (float) watchCount / max;
                } else {
                    mRelativeHeights[i] = 0;
                }
            }
        } else {
            // A null episode list leaves no bars; calculateColumnLocations then returns early and
            // keeps the previous locations.
            mRelativeHeights = new float[]{};
        }
        // dispatchDraw reads mSeason, mRelativeHeights and mColumnLocations, so a season has to be
        // set before the view is first drawn.
        calculateColumnLocations();
        updateTextBounds();
        invalidate();
    }

    public PopularitySeason getPopularitySeason() {
        return mSeason;
    }

    public void setOnThumbnailTappedListener(HeartbeatEpisodeDetailView.OnThumbnailTappedListener onThumbnailTappedListener) {
        mThumbnailTappedListener = onThumbnailTappedListener;
        if (mEpisodePager != null) {
            mEpisodePager.setOnThumbnailTappedListener(mThumbnailTappedListener);
        }

    }

    /**
     * Takes an episode number, matching mPlaying; the popup is refreshed so its playing state
     * follows.
     */
    public void setPlayingEpisode(int episode) {
        mPlaying = episode;
        if (mEpisodePager != null) {
            mEpisodePager.setPlayingEpisode(episode);
        }
        updatePopup();
        invalidate();

    }

    @Override
    public void onScrollViewScrollChanged(int offsetX, int offsetY, int oldOffsetX, int oldOffsetY) {
        mScrollX = offsetX;
        invalidate();
    }

    /**
     * Each instance colour is recomputed with ColorUtils.interpolateColors from black and the
     * cached base colour, using alpha as the fraction; an unchanged alpha skips the work and the
     * redraw.
     */
    public void setColorAlpha(float alpha) {
        if (mColumnColorAlpha != alpha) {
            mColumnColorAlpha = alpha;
            mDefaultColumnColor = ColorUtils.interpolateColors(mColumnColorAlpha, Color.BLACK, sDefaultColumnColor);
            mPressedColumnColor = ColorUtils.interpolateColors(mColumnColorAlpha, Color.BLACK, sPressedColumnColor);
            mPlayingColumnColor = ColorUtils.interpolateColors(mColumnColorAlpha, Color.BLACK, sPlayingColumnColor);
            mPlayingPressedColumnColor = ColorUtils.interpolateColors(mColumnColorAlpha, Color.BLACK, sPlayingPressedColumnColor);
            invalidate();
        }
    }

    public void setOnCloseListener(OnSeasonClosedListener listener) {
        mOnCloseListener = listener;
    }

    private void setExpanded(boolean expanded) {
        setExpanded(expanded, true);
    }

    /**
     * Pass invalidate as false to change state only for measuring, as setupExpandAnimation does.
     */
    public void setExpanded(boolean expanded, boolean invalidate) {
        mIsExpanded = expanded;
        if (mIsExpanded) {
            mSeasonPaint.setColor(sSeasonTitleColor);
            mSeasonPaint.setTextSize(sSeasonTitleSize);
            // Expanding clears any pressed bar, and collapsing clears the whole-view press, so
            // press feedback from the other state never carries over.
            mPressed = -1;
        } else {
            mSeasonPaint.setColor(sSeasonDetailColor);
            mSeasonPaint.setTextSize(sSeasonDetailSize);
            mIsPressed = false;
        }
        // setColor also replaces the paint's alpha, so the current text alpha is applied again
        // afterwards to keep a fade in progress.
        mSeasonPaint.setAlpha(mTextAlpha);
        // Text bounds depend on the expanded state and the paint size, so they are re-measured on
        // every change.
        updateTextBounds();
        if(invalidate) {
            invalidate();
        }
    }

    public void setEpisodeDetail(EpisodeDetailPopup episodeDetail) {
        // The popup is stored only in popup mode; pager mode ignores it, so mEpisodeDetail stays
        // null there.
        if (!mExpandsToPager) {
            mEpisodeDetail = episodeDetail;
        }
    }

    /**
     * Does nothing when already collapsed; otherwise hides the details, tells the close listener,
     * and shrinks to the collapsed width and height given by the parent, which has to be a
     * HeartbeatLayout.
     */
    public void collapse(boolean animate) {
        if (mIsExpanded) {
            dismissPopup();
            if (mOnCloseListener != null) {
                mOnCloseListener.onSeasonClosed(this);
            }
            int collapsedWidth = getResources().getDimensionPixelSize(R.dimen.heartbeat_width);
            int collapsedHeight = ((HeartbeatLayout) getParent()).getCollapsedSeasonHeight();
            if (animate) {
                int duration = 300;
                TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
                // The "width" and "height" properties are written through setWidth and setHeight,
                // which change the layout params and request a layout on each frame.
                PropertyValuesHolder width = PropertyValuesHolder.ofInt("width", collapsedWidth);
                PropertyValuesHolder height = PropertyValuesHolder.ofInt("height", collapsedHeight);
                PropertyValuesHolder y = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0);
                ObjectAnimator performanceAnimator = ObjectAnimator.ofPropertyValuesHolder(this, width, height, y).setDuration(duration);
                performanceAnimator.setInterpolator(interpolator);
                // Hooks the bar top and text fades onto the size animator; the expanded flag is
                // switched by that hook when the bar top animation ends.
                setupExpandAnimation(performanceAnimator, duration, interpolator, false);
                performanceAnimator.start();
            } else {
                setWidth(collapsedWidth);
                setHeight(collapsedHeight);
                setTranslationY(0f);
                setExpanded(false);
            }
        }
    }

    /**
     * At the start of the size animation the bar top is animated between 0 and the expanded bar
     * top while the text fades to 0 over half the duration; when the size animation ends the text
     * fades back to full alpha.
     */
    public void setupExpandAnimation(Animator expandingAnimator, final int duration, final TimeInterpolator interpolator, final boolean isExpanding) {
        final HeartbeatSeasonView view = this;
        expandingAnimator.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Measure the expanded bar top, then restore the collapsed state without redrawing
                setExpanded(true, false);
                int expandedBarTop = getBarTop();
                setExpanded(false, false);
                int startBarTop, endBarTop;
                if (isExpanding) {
                    // Expanding starts from the collapsed bar top of 0 and ends at the measured
                    // expanded top; collapsing runs the other way.
                    startBarTop = 0;
                    endBarTop = expandedBarTop;
                } else {
                    startBarTop = expandedBarTop;
                    endBarTop = 0;
                }
                ObjectAnimator barTopAnimator = ObjectAnimator.ofInt(view, "barTop", startBarTop, endBarTop);
                barTopAnimator.setDuration(duration);
                barTopAnimator.addListener(new AbsAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The flag makes getBarTop return the animated value instead of deriving
                        // one from the state.
                        mIsBarTopAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsBarTopAnimating = false;
                        // Applies the final state and redraws, so the title and close button
                        // appear only after an expansion finishes.
                        setExpanded(isExpanding);
                    }
                });
                // A single end value makes ObjectAnimator read the start value through
                // getTextAlpha.
                ObjectAnimator textAnimator = ObjectAnimator.ofInt(view, "textAlpha", 0);
                textAnimator.setDuration(duration / 2);

                AnimatorSet barAndTextAnimatorSet = new AnimatorSet();
                barAndTextAnimatorSet.setInterpolator(interpolator);
                barAndTextAnimatorSet.playTogether(barTopAnimator, textAnimator);
                barAndTextAnimatorSet.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator animator = ObjectAnimator.ofInt(HeartbeatSeasonView.this, "textAlpha", 0xFF);
                animator.setDuration(duration);
                animator.setInterpolator(interpolator);
                animator.start();
            }
        });
    }

    /**
     * Target of the "textAlpha" animator; the same alpha goes to all four text paints.
     */
    public void setTextAlpha(int alpha) {
        mTextAlpha = alpha;
        mWatchingPaint.setAlpha(alpha);
        mNumberPaint.setAlpha(alpha);
        mEpisodePaint.setAlpha(alpha);
        mSeasonPaint.setAlpha(alpha);
        invalidate();

    }

    public int getTextAlpha() {
        return mTextAlpha;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mFirstVisiblePage = position;
        mScrollRatio = positionOffset;
        calculateColumnLocations();
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's page becomes the selected bar, keeping them in step when the user swipes.
        mSelected = position;
        calculateColumnLocations();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Chooses a layout: pager mode needs a selection and a pager, a positive explicit spacing
     * gives fixed pitch, and anything else spreads the bars evenly over the view width.
     */
    private void calculateColumnLocations() {
        if (mRelativeHeights == null || mRelativeHeights.length == 0) {
            return;
        }
        int columnCount = mRelativeHeights.length;
        // The array is reused while the episode count is unchanged.
        if (mColumnLocations == null || mColumnLocations.length != columnCount) {
            mColumnLocations = new int[columnCount];
        }

        if (mExpandsToPager && mSelected >= 0 && mEpisodePager != null) {
            calculateColumnsForPager(columnCount);
        } else if (mExplicitColumnSpacing > 0) {
            calculateColumnsForSetSpacing(columnCount);
        } else {
            calculateTabletColumnLocations(columnCount);
        }
        invalidate();
    }

    /**
     * The bar for the first visible page sits at the screen centre with the pager around it, and
     * the other bars are stacked outward in both directions.
     */
    private void calculateColumnsForPager(int columnCount) {
        int width = mDeviceWidth;
        int centerX = width / 2;
        int pagerWidth = mEpisodePager.getDesiredWidth();
        int pagerHalfWidth = pagerWidth / 2;
        int totalAdjacentColumnCount = sPagerAdjacentColumnCount * 2;
        // Space left after the pager and the adjacent bars is split into gaps; with width 1080,
        // pager 600, two adjacent bars a side and bar width 20, the gap is (1080 - 600 - 80 - 0) /
        // 4 = 100.
        int columnSpacing = (int) ((width - pagerWidth - (totalAdjacentColumnCount * sColumnWidth) - (sPagerAdjacentColumnCount - 2) * sPadding) / (totalAdjacentColumnCount));
        // largeOffset jumps from the centre past half the pager, for example 300 + 100 + radius 10
        // = 410; smallOffset is one gap plus one bar, 120 in that example.
        int largeOffset = (int) (pagerHalfWidth + columnSpacing + sColumnRadius);
        int smallOffset = (int) (columnSpacing + sColumnWidth);
        for (int i = 0; i < columnCount; i++) {
            int unScrolledPosition;
            if (i == mFirstVisiblePage) {
                unScrolledPosition = centerX;
            } else if (i < mFirstVisiblePage) {
                unScrolledPosition = centerX - largeOffset - ((mFirstVisiblePage - i - 1) * smallOffset);
            } else {
                unScrolledPosition = centerX + largeOffset + ((i - mFirstVisiblePage - 1) * smallOffset);
            }
            // Each bar is then moved left by the part of a page scroll already done.
            mColumnLocations[i] = unScrolledPosition - getScrolledColumnOffset(i, smallOffset, largeOffset);
        }
    }

    /**
     * The bars on either side of the pager edge move by the fraction of largeOffset, and all
     * others by the fraction of smallOffset, so at a ratio of 0.5 with 410 and 120 they move 205
     * and 60.
     */
    private int getScrolledColumnOffset(int col, int smallOffset, int largeOffset) {
        return (col == mFirstVisiblePage || col == mFirstVisiblePage + 1) ? (int) (mScrollRatio * largeOffset) : (int) (mScrollRatio * smallOffset);
    }

    /**
     * Free width is split into columnCount + 1 equal gaps; width 1000, four bars of width 20 and
     * radius 10 leave 920, gaps of 184 and centres 194, 398, 602 and 806.
     */
    private void calculateTabletColumnLocations(int columnCount) {
        float totalSpacing = getTotalSpacing(columnCount);
        float spacing = totalSpacing / (columnCount + 1);
        for (int i = 0; i < columnCount; i++) {
            // Bars after the selected one give up one column width and shift by the whole popup
            // width, leaving room for the popup over the selected bar.
            if (mSelected >= 0 && i > mSelected && mEpisodeDetail != null) {
                mColumnLocations[i] = (int) ((i + 1) * spacing + sColumnWidth * (i - 1) + mEpisodeDetail.getPopupWidth() + sColumnRadius);
            } else {
                mColumnLocations[i] = (int) ((i + 1) * spacing + sColumnWidth * i + sColumnRadius);
                if (i == mSelected && mEpisodeDetail != null) {
                    // The selected bar moves right by half the popup width so it sits under the
                    // popup's centre.
                    mColumnLocations[i] += mEpisodeDetail.getPopupWidth() / 2;
                }
            }
        }
    }

    private float getTotalSpacing(int columnCount) {
        final float totalSpacing;
        // With a selection the selected bar's width is replaced by the popup width; this branch
        // needs mEpisodeDetail, which only popup mode sets, so getSelectedViewWidth returns the
        // popup width.
        if (mSelected >= 0 && mEpisodeDetail != null) {
            totalSpacing = getWidth() - sColumnWidth * (columnCount - 1) - getSelectedViewWidth();
        } else {
            totalSpacing = getWidth() - sColumnWidth * columnCount;
        }
        return totalSpacing;
    }

    private void calculateColumnsForSetSpacing(int columnCount) {
        // Total width needed with fixed spacing, counting each bar as twice the corner radius
        // wide; if it fits within the device width the even spread is used instead.
        final int explicitWidth = mExplicitColumnSpacing * (columnCount + 1) + (int) (sColumnRadius * 2 * columnCount);
        if (explicitWidth < mDeviceWidth) {
            calculateTabletColumnLocations(columnCount);
            return;
        }
        // The first centre is one spacing plus one radius in, and each next one is a spacing plus
        // a diameter further, for example spacing 16 and radius 6 give 22, 50, 78.
        mColumnLocations[0] = (int) (mExplicitColumnSpacing + sColumnRadius);
        int columnCenterDiff = (int) (mExplicitColumnSpacing + (sColumnRadius * 2));
        for (int i = 1; i < columnCount; i++) {
            mColumnLocations[i] = mColumnLocations[i - 1] + columnCenterDiff;
        }
    }

    /**
     * All measurements share mTempRect, so each width or height is copied out before the next
     * getTextBounds call.
     */
    private void updateTextBounds() {
        if(mIsExpanded) {
            mSeasonPaint.getTextBounds(mSeasonString, 0, mSeasonString.length(), mTempRect);
            mSeasonWidth = mTempRect.width();
            mTitleHeight = mTempRect.height();
            mEpisodePaint.getTextBounds(mEpisodesString, 0, mEpisodesString.length(), mTempRect);
            mEpisodeWidth = mTempRect.width();
            mSubtitleHeight = mTempRect.height();
            mWatchingPaint.getTextBounds(sByPopularityString, 0, sByPopularityString.length(), mTempRect);
            mByPopularityWidth = mTempRect.width();
            // Expanded subtitle height is the taller of the episode count text and the "by
            // popularity" text.
            mSubtitleHeight = Math.max(mSubtitleHeight, mTempRect.height());
        } else {
            mSeasonPaint.getTextBounds(mSeasonString, 0, mSeasonString.length(), mTempRect);
            mSeasonWidth = mTempRect.width();
            // Collapsed, the season and watching strings form the subtitle line, so their taller
            // height becomes the subtitle height.
            mSubtitleHeight = mTempRect.height();
            mWatchingPaint.getTextBounds(mWatchingString, 0, mWatchingString.length(), mTempRect);
            mWatchingWidth = mTempRect.width();
            mSubtitleHeight = Math.max(mSubtitleHeight, mTempRect.height());
        }
    }

    public void setWidth(int width) {
        // Needs layout params to be set, so the view must already be attached to a parent.
        getLayoutParams().width = width;
        // The close button is anchored to the right edge, so its centre moves with the width.
        mCloseCenterX = width - sPadding - sCloseRadius;
        requestLayout();
    }

    public void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Bars end above the subtitle text and its margin, with one more padding when expanded to
        // leave room for the episode numbers.
        int bottom = (int) (height - mSubtitleHeight - sSubtitleMargin);

        if (mIsExpanded) {
            bottom -= sPadding;
        }

        int top = getBarTop();
        // Bars grow up from bottom, and a relative height of 1 reaches the bar top.
        int columnHeightMax = bottom - top;

        // Draw the columns
        List<PopularityEpisode> episodeList = mSeason.getPopularityEpisodeList();
        for (int i = 0; i < mRelativeHeights.length; i++) {
            // Location
            float columnLeft = mColumnLocations[i] - sColumnRadius;

            // Episode number
            PopularityEpisode episode = episodeList.get(i);
            int episodeNumber = episode.getEpisode();

            // Draw the column if we need to
            if (i != mSelected || mExpandsToPager) {
                // Bars never get shorter than twice the corner radius, so with 200 available and a
                // relative height of 0.005 the bar is 12 tall for radius 6 instead of 1.
                float columnTop = bottom - Math.max(columnHeightMax * mRelativeHeights[i], 2 * sColumnRadius);
                // Draw the column
                mTempRectF.set(columnLeft, columnTop, columnLeft + sColumnWidth, bottom);
                mPaint.setColor(getColumnColor(episodeNumber, i));
                canvas.drawRoundRect(mTempRectF, sColumnRadius, sColumnRadius, mPaint);
            }

            if (mIsExpanded) {
                // Draw the number underneath it
                String numberString = String.valueOf(episodeNumber);
                mNumberPaint.getTextBounds(numberString, 0, numberString.length(), mTempRect);
                float centerX = mColumnLocations[i];
                // Episode numbers are centred under their bar with the text baseline one padding
                // above the bottom edge.
                canvas.drawText(numberString, centerX - (int) (mTempRect.width() / 2f), height - sPadding, mNumberPaint);
            }
        }

        if (mIsExpanded) {
            mPaint.setColor(mCloseColor);
            // Adding mScrollX keeps the close button at the same place on screen while the content
            // scrolls.
            float cX = mCloseCenterX + mScrollX;
            float cY = sPadding + sCloseRadius;
            canvas.drawCircle(cX, cY, sCloseRadius, mPaint);
            float xHalfWidth = mCloseX.getIntrinsicWidth() / 2f;
            float xHalfHeight = mCloseX.getIntrinsicHeight() / 2f;
            mCloseX.setBounds((int) (cX - xHalfWidth), (int) (cY - xHalfHeight), (int) (cX + xHalfWidth), (int) (cY + xHalfHeight));
            mCloseX.draw(canvas);
            drawTitle(canvas, width);
        } else {
            // Collapsed, the season and watching strings are centred together as one line, joined
            // by sSubtitleSpace, on a baseline at the bottom edge.
            int subtitleX = (int) (getWidth() - mSeasonWidth - sSubtitleSpace - mWatchingWidth)/2 ;
            canvas.drawText(mSeasonString, subtitleX, height, mSeasonPaint);
            subtitleX += mSeasonWidth + sSubtitleSpace;
            canvas.drawText(mWatchingString, subtitleX, height, mWatchingPaint);
        }
        // Children such as the pager are drawn last, so they cover the bars.
        super.dispatchDraw(canvas);
    }

    /**
     * Pager mode reads the pager's desired width and popup mode the popup's width; the matching
     * object has to exist.
     */
    private int getSelectedViewWidth() {
        return mExpandsToPager ? mEpisodePager.getDesiredWidth() : mEpisodeDetail.getPopupWidth();
    }

    /**
     * Order of precedence: an animated value, then the top of a visible pager, then the computed
     * expanded top, and 0 when collapsed.
     */
    public int getBarTop() {
        return mIsBarTopAnimating ? mAnimatingBarTop : (mIsExpanded && mExpandsToPager && mEpisodePager != null && mEpisodePager.isShown()) ? mEpisodePager.getTop() : mIsExpanded ? getExpandedBarTop() : 0;
    }

    private int getColumnColor(int episodeNumber, int columnNumber) {
        boolean isPlaying = episodeNumber == mPlaying;
        // Collapsed, a press darkens every bar; expanded, only the bar at mPressed; the playing
        // episode keeps its own hue in both cases.
        return ((!mIsExpanded && mIsPressed) || (mIsExpanded && columnNumber == mPressed)) ? isPlaying ? mPlayingPressedColumnColor : mPressedColumnColor : isPlaying ? mPlayingColumnColor : mDefaultColumnColor;
    }

    /**
     * Animator target for "barTop"; it only takes effect while mIsBarTopAnimating is set.
     */
    public void setBarTop(int top) {
        mAnimatingBarTop = top;
        invalidate();
    }

    private int getExpandedBarTop() {
        // Matches the space drawTitle uses: title, one margin, subtitle, one more margin, and the
        // top padding.
        return (int) (mTitleHeight + mSubtitleHeight + (2 * sSubtitleMargin) + sPadding);
    }

    private void drawTitle(Canvas canvas, int width) {
        int titleLeft, subtitleLeft;
        // Tablets align the title and subtitle to the left padding; phones centre them on the
        // device width; both add mScrollX to stay in view.
        if (UiUtils.isTablet(getContext())) {
            subtitleLeft = (int) sPadding + mScrollX;
            titleLeft = subtitleLeft;
        } else {
            titleLeft = ((mDeviceWidth - mSeasonWidth) / 2) + mScrollX;
            subtitleLeft = (int) ((mDeviceWidth - mEpisodeWidth - sSubtitleSpace - mByPopularityWidth) / 2f) + mScrollX;
        }

        canvas.drawText(mSeasonString, titleLeft, mTitleHeight + sPadding, mSeasonPaint);
        int subtitleY = (int) (mTitleHeight + sSubtitleMargin + mSubtitleHeight + sPadding);
        canvas.drawText(mEpisodesString, subtitleLeft, subtitleY, mEpisodePaint);
        // "By popularity" follows the episode count on the same baseline, separated by
        // sSubtitleSpace.
        canvas.drawText(sByPopularityString, subtitleLeft + mEpisodeWidth + sSubtitleSpace, subtitleY, mWatchingPaint);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        // On release or cancel, all press feedback is cleared, any pager fake drag ends and the
        // parent may intercept again, before the detector sees the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mCloseColor = sCloseDefaultColor;
            mPressed = -1;
            mIsPressed = false;
            if (mIsExpanded && mEpisodePager != null && mEpisodePager.isShown()) {
                mEpisodePager.endFakeDrag();
            }
            requestDisallowInterceptTouchEvent(false);
            invalidate();
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Hit test on the square that bounds the close circle, shifted by the scroll like the drawing.
     */
    private boolean isTouchingCloseButton(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        return x >= mCloseCenterX - sCloseRadius + mScrollX && x <= mCloseCenterX + sCloseRadius + mScrollX && y >= sPadding && y <= sPadding + (2 * sCloseRadius);
    }

    /**
     * Accepts only y values inside the band below the title and subtitle and above the subtitle at
     * the bottom.
     */
    private boolean isTouchingEpisodeColumn(MotionEvent e) {
        float y = e.getY();
        return y > mTitleHeight + mSubtitleHeight + 2 * sSubtitleMargin && y < getHeight() - mSubtitleHeight + sSubtitleMargin;
    }

    /**
     * Walks the centres from left to right and stops once the distance grows, relying on ascending
     * centres; with 100, 220, 340 and x of 230 the distances 130, 10, 110 pick index 1, and no
     * columns give -1.
     */
    private int getColumnSelected(MotionEvent e) {
        final int x = (int) e.getX();
        int diff;
        int smallestDiff = Integer.MAX_VALUE;
        int closestColumn = -1;
        for (int i = 0; i < mColumnLocations.length; i++) {
            int columnLocation = mColumnLocations[i];
            if ((diff = Math.abs(columnLocation - x)) < smallestDiff) {
                smallestDiff = diff;
                closestColumn = i;
            } else {
                break;
            }
        }
        return closestColumn;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (mExpandsToPager && mIsExpanded && mEpisodePager != null && mEpisodePager.isShown()) {
            // Starting a fake drag here lets later onScroll calls move the pager with the finger
            // anywhere in this view.
            mEpisodePager.beginFakeDrag();
        }
        // Returning true keeps the detector receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (mIsExpanded) {
            if (isTouchingCloseButton(e)) {
                mCloseColor = sClosePressedColor;
            } else {
                mPressed = getColumnSelected(e);
            }
        } else {
            mIsPressed = true;
        }
        invalidate();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean tappedWithinView = true;
        if (mIsExpanded) {
            if (isTouchingCloseButton(e)) {
                // A listener that does not animate by itself handles the close; otherwise this
                // view collapses with animation, which also calls the listener.
                if (mOnCloseListener != null && !mOnCloseListener.shouldAnimateSelf()) {
                    mOnCloseListener.onSeasonClosed(this);
                } else {
                    collapse(true);
                }
            } else if (isTouchingEpisodeColumn(e)) {
                // Sets the selection before the pager or popup is updated, since both read
                // mSelected.
                mSelected = getColumnSelected(e);
                if (mExpandsToPager) {
                    if (mEpisodePager != null && mEpisodePager.isShown()) {
                        // Pager already showing: scroll to the tapped page with animation.
                        mEpisodePager.setCurrentItem(mSelected, true);
                    } else {
                        if (mEpisodePager == null) {
                            initPager();
                        } else {
                            mEpisodePager.setEpisodes(mSeason.getPopularityEpisodeList());
                        }
                        mEpisodePager.setCurrentItem(mSelected, false);
                        // Showing the pager for the first time: jump to the tapped page, make it
                        // visible, scroll a horizontal scroll parent back to its start and lock
                        // its scrolling while the pager is open.
                        mEpisodePager.setVisibility(VISIBLE);
                        if (getParent() != null && getParent() instanceof ListenableHorizontalScrollView) {
                            ListenableHorizontalScrollView parent = ((ListenableHorizontalScrollView) getParent());
                            parent.scrollTo(0, parent.getScrollY());
                            parent.setScrollingEnabled(false);
                        }
                        // With mSelected set and the pager present, this switches the bars to the
                        // pager layout.
                        calculateColumnLocations();
                    }
                } else {
                    // Bar centres are recomputed first because the popup is placed at the selected
                    // bar's centre.
                    calculateColumnLocations();
                    updatePopup();
                }
            }
        } else {
            tappedWithinView = false;
        }
        // Collapsed taps return false and are not consumed.
        return tappedWithinView;
    }

    /**
     * Does nothing without a selection or a popup; otherwise shows the selected episode and places
     * the popup centred over its bar.
     */
    public void updatePopup() {
        if (mSelected >= 0 && mEpisodeDetail != null) {
            // The popup's y is negative, raising it by its own height plus the subtitle height,
            // half a subtitle margin and one padding.
            float y = -mEpisodeDetail.getPopupHeight() - mSubtitleHeight - (sSubtitleMargin / 2) - sPadding;
            mEpisodeDetail.setEpisode(mSeason.getPopularityEpisodeList().get(mSelected));
            // mSelected is a zero-based index, while mPlaying holds the episode number, so the
            // selected episode's number is compared, as the columns do.
            mEpisodeDetail.setIsPlaying(mSeason.getPopularityEpisodeList().get(mSelected).getEpisode() == mPlaying);
            mEpisodeDetail.updateLocation(mColumnLocations[mSelected] - mEpisodeDetail.getPopupWidth() / 2, (int) y);
        }
    }

    public void dismissPopup() {
        if (mExpandsToPager && mEpisodePager != null) {
            // Pager mode resets the pager to page 0 and removes it from layout; popup mode
            // dismisses the popup.
            mEpisodePager.setCurrentItem(0, false);
            mEpisodePager.setVisibility(GONE);
        } else if (mEpisodeDetail != null) {
            mEpisodeDetail.dismiss();
        }
        // Clearing the selection makes calculateColumnLocations fall back to the non-pager
        // layouts.
        mSelected = -1;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Moving off the close button drops its pressed colour.
        if (!isTouchingCloseButton(e2)) {
            mCloseColor = sCloseDefaultColor;
            invalidate();
        }
        if (mExpandsToPager && mEpisodePager != null && mEpisodePager.isShown() && mEpisodePager.isFakeDragging()) {
            // Keeps the parent from taking the gesture while the finger drags the pager.
            requestDisallowInterceptTouchEvent(true);
            //noinspection SuspiciousNameCombination
            mEpisodePager.fakeDragBy(-dx);
            // A drag cancels the pressed bar highlight.
            mPressed = -1;
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * onSeasonClosed is called when the season closes; shouldAnimateSelf returning false makes a
     * close-button tap leave the closing to the listener instead of collapse.
     */
    public interface OnSeasonClosedListener {
        void onSeasonClosed(HeartbeatSeasonView v);

        boolean shouldAnimateSelf();
    }

}
