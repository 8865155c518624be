/*
 * Draws one season as a row of rounded columns, one per episode, each as tall as that episode's
 * watch count relative to the season's most-watched episode, and reacts to touches on them.
 * Collapsed, it shows a one-line season and watching label; expanded, it adds a close circle, a
 * title and subtitle, and episode numbers, and a tap selects an episode. setSeason must come
 * before the first size change or draw, because the column code reads the arrays and season it
 * sets. A selected episode is shown either by an EpisodeDetailPopup or, on handsets in portrait,
 * by a lazily created pager whose page callbacks move the columns. Expand and collapse animate
 * width, height, translation, a bar top and text alpha through the public setters.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Season;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.simpsonsworld.ui.FontManager;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.phrase.Phrase;

import java.util.List;

import javax.inject.Inject;

/**
 * The view is its own gesture listener and its pager's page-change listener, so touch and paging
 * state all live in the fields below.
 */
public class HeartbeatSeasonView extends FrameLayout implements GestureDetector.OnGestureListener,
        ViewPager.OnPageChangeListener {

    /**
     * Used only as the tag for the debug log in onPageScrolled.
     */
    private static final String TAG = HeartbeatSeasonView.class.getSimpleName();

    /**
     * Filled during the constructor's inject call, which has to come before initPaints because
     * initPaints reads this field.
     */
    @Inject FontManager mFontManager;

    /**
     * Shared by all instances; the first constructor loads it, and it is drawn as the expanded
     * subtitle next to the episode count.
     */
    private static String sByPopularityString;

    // Get these from resources exactly once
    private static float sCloseRadius = -1;
    /**
     * -1 marks a value as not loaded yet; initDimens reloads a group whenever any of its members
     * is still negative. Because these are static, values read from the first instance's resources
     * are reused by every later instance in the process.
     */
    private static float sColumnWidth = -1;
    private static float sColumnRadius = -1;
    private static float sSeasonDetailSize = -1;
    private static float sSeasonTitleSize = -1;
    private static float sSubtitleSpace = -1;
    private static float sSubtitleMargin = -1;
    private static float sPadding = -1;
    private static float sTouchSlop = -1;


    /**
     * -1 marks a color as not loaded. It is also the int for opaque white, so a resource that
     * resolves to opaque white is loaded again by every constructor.
     */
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

    /**
     * Range 0 to 255. setTextAlpha applies it to all four text paints, and setExpanded applies it
     * again to mSeasonPaint after changing its color.
     */
    private int mTextAlpha = 255;

    // Number of the episode that is currently playing
    private int mPlaying = -1;

    // Index of the selected episode
    private int mSelected = -1;

    /**
     * Index of the column drawn as pressed while expanded, -1 for none. onShowPress sets it; touch
     * up or cancel, scrolling and expanding clear it.
     */
    private int mPressed = -1;

    /**
     * Selects between the collapsed and expanded layout in drawing, bar-top math and touch
     * handling.
     */
    private boolean mIsExpanded = false;
    /**
     * Collapsed-only press flag; while it is set, getColumnColor gives every column its pressed
     * color.
     */
    private boolean mIsPressed = false;

    // Utils
    private Paint mPaint;
    private RectF mTempRectF; // Rect for Canvas.drawRoundRect
    private Rect mTempRect; // Rect for Paint.getTextBounds
    private int mColumnLocations[]; // Center x of individual columns
    /**
     * One value from 0 to 1 per episode, built in setSeason; its length is the number of columns
     * laid out and drawn.
     */
    private float mRelativeHeights[];
    private int mAnimatingBarTop; // Used to animate the bar height with ObjectAnimator
    /**
     * While true, getBarTop returns mAnimatingBarTop instead of a value derived from layout.
     */
    private boolean mIsBarTopAnimating = false;

    // Text
    private String mSeasonString = "";
    /**
     * setExpanded switches this paint between the detail and title color and size, so its measured
     * width changes with the expanded state.
     */
    private Paint mSeasonPaint;
    /**
     * Cached by updateTextBounds using the current mSeasonPaint settings.
     */
    private int mSeasonWidth;
    private String mWatchingString = "";
    /**
     * Also draws the by-popularity string when expanded.
     */
    private Paint mWatchingPaint;
    private int mWatchingWidth;

    private String mEpisodesString = "";
    /**
     * Draws the episode number under each column while expanded.
     */
    private Paint mNumberPaint;
    private Paint mEpisodePaint;
    private int mEpisodeWidth;

    private int mTitleHeight; // Needed when calculating height of bar
    private int mSubtitleHeight; // Needed to calculate height of bar
    /**
     * Width of the by-popularity string, used to center the expanded subtitle on handsets.
     */
    private int mByPopularityWidth;

    /**
     * Set only in setWidth and stays 0 until then; drawing and the close-button hit test both read
     * it.
     */
    private float mCloseCenterX;

    /**
     * Switches between the default and pressed close color on touch.
     */
    private int mCloseColor;
    
    // Episode pager
    private int mFirstVisiblePage; // Position of the left-most episode view when scrolling
    /**
     * Fraction from 0 to 1 that the pager has scrolled from mFirstVisiblePage toward the next
     * page.
     */
    private float mScrollRatio;
    /**
     * Stays null on handsets in portrait, because setEpisodeDetail ignores the popup there.
     */
    private EpisodeDetailPopup mEpisodeDetail;
    /**
     * Created on the first column tap in handset portrait mode, by initPager.
     */
    private HeartbeatEpisodeDetailPager mEpisodePager;
    private Season mSeason;
    private HeartbeatEpisodeDetailView.OnThumbnailTappedListener mThumbnailTappedListener;
    private OnSeasonClosedListener mOnCloseListener;
    /**
     * Computed once in the constructor. It decides pager versus popup for the life of the view.
     */
    private boolean mIsHandsetPortrait;
    private Drawable mCloseX;
    private GestureDetector mGestureDetector;

    public HeartbeatSeasonView(Context context) {
        this(context, null);
    }

    public HeartbeatSeasonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: inject before initPaints, which reads mFontManager; dimensions and colors
     * before paints, which use them; and mTempRect before updateTextBounds.
     */
    public HeartbeatSeasonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FXNowApplication.getInstance().inject(this);
        // Children are not clipped to their own bounds when this view draws them.
        setClipChildren(false);

        Resources res = getResources();
        // Tablets, and handsets in landscape, use the popup path; only handsets in portrait use
        // the pager.
        mIsHandsetPortrait = !UiUtils.isTablet(context)
                && res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        initDimens(res);
        initColors(res);

        initPaints(context,res);
        if (sByPopularityString == null) {
            sByPopularityString = res.getString(R.string.heartbeat_by_popularity);
        }

        mTempRectF = new RectF();
        mTempRect = new Rect();

        // Handles taps and scrolls on the view
        mGestureDetector = new GestureDetector(context, this);
        // With long press off, a held touch never reaches onLongPress, but it still gets
        // onShowPress.
        mGestureDetector.setIsLongpressEnabled(false);

        // mutate gives this view its own drawable state, not shared with other drawables loaded
        // from the same resource.
        mCloseX = res.getDrawable(R.drawable.heartbeat_close).mutate();

        // All text strings are still empty here, so the cached widths are zero until setSeason
        // measures the real text.
        updateTextBounds();
    }

    // ========================================================================================
    // Initializers
    // ========================================================================================

    private void initDimens(Resources res) {
        if (sColumnWidth < 0 || sColumnRadius < 0) {
            sColumnWidth = res.getDimension(R.dimen.heartbeat_column_width);
            sColumnRadius = res.getDimension(R.dimen.heartbeat_column_corner_radius);
        }

        if (sCloseRadius < 0) {
            sCloseRadius = res.getDimension(R.dimen.heartbeat_close_radius);
        }

        if (sSeasonDetailSize < 0 || sSubtitleSpace < 0 || sSubtitleMargin < 0
                || sSeasonTitleSize < 0) {
            sSeasonDetailSize = res.getDimension(R.dimen.heartbeat_season_detail_size);
            sSubtitleSpace = res.getDimension(R.dimen.heartbeat_subtitle_space);
            sSubtitleMargin = res.getDimension(R.dimen.heartbeat_subtitle_margin);
            sSeasonTitleSize = res.getDimension(R.dimen.heartbeat_season_title_size);
        }

        if (sPadding < 0 || sTouchSlop < 0) {
            // getDimensionPixelOffset truncates to whole pixels, while getDimensionPixelSize
            // rounds and keeps a nonzero size at least one pixel.
            sPadding = res.getDimensionPixelOffset(R.dimen.heartbeat_layout_item_spacing);
            sTouchSlop = res.getDimensionPixelSize(R.dimen.hearthbeat_touch_slop);
        }
    }

    private void initColors(Resources res) {
        if (sPlayingColumnColor == -1 || sDefaultColumnColor == -1) {
            sPlayingColumnColor = res.getColor(R.color.heartbeat_playing_color);
            sDefaultColumnColor = res.getColor(R.color.heartbeat_default_color);

            // Pressed colors are brighter versions of the column colors
            float hsv[] = new float[3];
            // colorToHSV overwrites all three entries, so the same array is reused for the second
            // color. Multiplying the value by 1.6 turns a value of 0.5 into 0.8.
            Color.colorToHSV(sDefaultColumnColor, hsv);
            hsv[2] *= 1.6f;
            sPressedColumnColor = Color.HSVToColor(hsv);

            Color.colorToHSV(sPlayingColumnColor, hsv);
            hsv[2] *= 1.6f;
            sPlayingPressedColumnColor = Color.HSVToColor(hsv);
        }

        if (sCloseDefaultColor == -1 || sClosePressedColor == -1) {
            sCloseDefaultColor = res.getColor(R.color.simpsons_button_gray);
            sClosePressedColor = res.getColor(R.color.simpsons_background_gray);

        }

        if (sSeasonDetailColor == -1 || sSeasonTitleColor == -1 || sWatchingColor == -1
                || sNumberColor == -1) {
            sSeasonDetailColor = res.getColor(R.color.heartbeat_season_detail_color);
            sSeasonTitleColor = res.getColor(R.color.heartbeat_title_color);
            sWatchingColor = res.getColor(R.color.heartbeat_watching_color);
            sNumberColor = res.getColor(R.color.heartbeat_number_color);
        }
        // Runs on every construction, even when the static colors were already loaded, so each
        // instance starts with the default close color.
        mCloseColor = sCloseDefaultColor;
    }

    private void initPaints(Context context,Resources res) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setColor(sDefaultColumnColor);
        mPaint.setStyle(Paint.Style.FILL);

        mSeasonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWatchingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEpisodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        // If a typeface comes back null, setupPaint leaves that paint's default typeface in place.
        Typeface mFuturaBlk = mFontManager.getTypeface(res.getString(R.string.typeface_name_futura_extra_black));
        Typeface mProximaNovaReg = mFontManager.getTypeface(res.getString(R.string.typeface_name_proxima_nova_regular));
        Typeface mProximaNovaSemi = mFontManager.getTypeface(res.getString(R.string.typeface_name_proxima_nova_semibold));


        // The season paint starts in the collapsed detail style; setExpanded switches it to the
        // title style.
        setupPaint(mSeasonPaint,mFuturaBlk,sSeasonDetailColor,sSeasonDetailSize);
        setupPaint(mNumberPaint,mFuturaBlk,sNumberColor,sSeasonDetailSize);
        setupPaint(mWatchingPaint,mProximaNovaReg,sWatchingColor,sSeasonDetailSize);
        setupPaint(mEpisodePaint,mProximaNovaSemi,sSeasonDetailColor,sSeasonDetailSize);
    }
    /**
     * Left alignment matters because every drawText call in this view passes the text's left edge
     * as x.
     */
    private void setupPaint(Paint mPaint, Typeface mTypeface, int color, float textSize){
        if (mTypeface!= null ) mPaint.setTypeface(mTypeface);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(color);
        mPaint.setTextSize(textSize);
    }

    /**
     * Initializes the ViewPager used for episodes on handsets, in portrait mode.
     */
    private void initPager() {
        // The pager starts invisible, with the episodes, listener and playing number already
        // known. The caller makes it visible after choosing a page.
        mEpisodePager = new HeartbeatEpisodeDetailPager(getContext());
        if (mSeason != null) {
            mEpisodePager.setEpisodes(mSeason.getEpisodeList());
        }
        mEpisodePager.setOnPageChangeListener(this);
        mEpisodePager.setPlayingEpisode(mPlaying); // Done in case play is tapped before pager is
                                                   // inited
        mEpisodePager.setVisibility(INVISIBLE);
        if (mThumbnailTappedListener != null) {
            mEpisodePager.setOnThumbnailTappedListener(mThumbnailTappedListener);
        }
        // Adding the pager triggers a layout, and onLayout places it.
        addView(mEpisodePager);
    }

    // ========================================================================================
    // Utility
    // ========================================================================================

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Column positions depend on width, so they are only recomputed when the size really
        // changes.
        if (w != oldw || h != oldh) {
            calculateColumnLocations();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This override positions only the pager: it is centered horizontally, with its bottom at
        // the top of the bar baseline gap. For example, height 400, subtitle 20, margin 10 and
        // padding 8 put its bottom at 400 - 20 - 5 - 8 = 367.
        if (mEpisodePager != null) {
            int centerX = (r - l) / 2;
            int halfWidth = mEpisodePager.getMeasuredWidth() / 2;
            int bottom = (int) (b - t - mSubtitleHeight - sSubtitleMargin / 2 - sPadding);
            mEpisodePager.layout(centerX - halfWidth, bottom - mEpisodePager.getMeasuredHeight(),
                    centerX + halfWidth, bottom);
        }
    }

    /**
     * Use this to call with a season to update the text and the ratios for the columns Invalidates
     * the view so that the data redraws
     * 
     * @param season Season to show
     */
    public void setSeason(Season season) {
        mSeason = season;
        mSeasonString = Phrase.from(this, R.string.heartbeat_season_number)
                .put("season", season.getNumber())
                .format().toString();
        mWatchingString = Phrase.from(this, R.string.heartbeat_watching)
                .put("count", season.getWatchingCountString())
                .format().toString();
        mEpisodesString = Phrase.from(this, R.string.heartbeat_episode_count)
                .put("episodes", season.getEpisodeCount().intValue())
                .format().toString();

        // Example: watch counts 10, 40 and null give a baseline of 40 and heights 0.25, 1.0 and 0.
        // When every count is zero or null, the baseline stays 0 and all heights are 0, with no
        // division. An empty list leaves the baseline at -1, and the second loop does not run.
        List<Video> episodes = season.getEpisodeList();
        if (episodes != null) {
            mRelativeHeights = new float[episodes.size()];

            // Find the most watched episode to use as the baseline
            int baseline = -1;
            for (Video episode : episodes) {
                int watches = episode.getWatchCount() != null ? episode.getWatchCount() : 0;
                if (watches > baseline) {
                    baseline = watches;
                }
            }

            // Determine each bar's height relative to the maximum
            for (int i = 0; i < episodes.size(); i++) {
                Video episode = episodes.get(i);
                int episodeWatches = episode.getWatchCount() != null ? episode.getWatchCount() : 0;
                if (baseline > 0) {
                    mRelativeHeights[i] = episodeWatches / ((float) baseline);
                } else {
                    mRelativeHeights[i] = 0.0f;
                }
            }
        } else {
            // A season without an episode list has no columns.
            mRelativeHeights = new float[0];
        }

        // The column count and the strings may both have changed, so positions and text bounds are
        // rebuilt before redrawing.
        calculateColumnLocations();
        updateTextBounds();
        invalidate();
    }

    public Season getSeason() {
        return mSeason;
    }

    public void setOnThumbnailTappedListener(HeartbeatEpisodeDetailView.OnThumbnailTappedListener thumbnailTappedListener) {
        // Stored so that a pager created later by initPager receives the listener too.
        mThumbnailTappedListener = thumbnailTappedListener;
        if (mEpisodePager != null) {
            mEpisodePager.setOnThumbnailTappedListener(mThumbnailTappedListener);
        }
    }

    /**
     * Use this to let the view know what episode is currently playing
     * 
     * @param playing Number of the episode that is playing
     */
    public void setPlayingEpisode(int playing) {
        // This is an episode number, compared with Video.getEpisode in getColumnColor and
        // updatePopup, not a list index. updatePopup refreshes the popup's playing flag.
        mPlaying = playing;
        updatePopup();
        invalidate();
    }

    /**
     * This listener will be notified when the season is closed
     * 
     * @param listener Listener to notify
     */
    public void setOnCloseListener(OnSeasonClosedListener listener) {
        mOnCloseListener = listener;
    }

    private void setExpanded(boolean isExpanded) {
        setExpanded(isExpanded, true);
    }

    /**
     * Expanding clears the column press, and collapsing clears the whole-view press. Alpha is
     * reapplied because setColor also replaces the paint's alpha. With shouldInvalidate false, the
     * animation code can switch states just to measure them without forcing a redraw.
     */
    private void setExpanded(boolean isExpanded, boolean shouldInvalidate) {
        mIsExpanded = isExpanded;

        if (mIsExpanded) {
            mSeasonPaint.setColor(sSeasonTitleColor);
            mSeasonPaint.setTextSize(sSeasonTitleSize);
            mPressed = -1;
        } else {
            mSeasonPaint.setColor(sSeasonDetailColor);
            mSeasonPaint.setTextSize(sSeasonDetailSize);
            mIsPressed = false;
        }
        mSeasonPaint.setAlpha(mTextAlpha);

        updateTextBounds();
        if (shouldInvalidate) {
            invalidate();
        }
    }

    public void setEpisodeDetail(EpisodeDetailPopup episodeDetail) {
        // The popup is ignored in handset portrait mode, so mEpisodeDetail stays null there and
        // the pager path is used.
        if (!mIsHandsetPortrait) {
            mEpisodeDetail = episodeDetail;
        }
    }

    public void collapse(boolean animate) {
        // Does nothing unless expanded. dismissPopup clears the selection first, and the listener
        // is told before any animation starts. The parent must be a HeartbeatLayout, which
        // supplies the collapsed height.
        if (mIsExpanded) {
            dismissPopup();

            if (mOnCloseListener != null) {
                mOnCloseListener.onSeasonClosed(this);
            }

            Resources res = getResources();
            int width = res.getDimensionPixelSize(R.dimen.heartbeat_width);
            int height = ((HeartbeatLayout) getParent()).getCollapsedSeasonHeight();
            if (animate) {
                int duration = 300;
                TimeInterpolator interp = new AccelerateDecelerateInterpolator();

                PropertyValuesHolder widthPVH = PropertyValuesHolder.ofInt("width", width);
                PropertyValuesHolder heightPVH = PropertyValuesHolder.ofInt(
                        "height",
                        height);
                PropertyValuesHolder translateYPVH = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                        0);
                // The width and height properties resolve to setWidth and setHeight, so each frame
                // rewrites the layout params. mIsExpanded stays true until the expand-animation
                // listener resets it.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, widthPVH,
                        heightPVH, translateYPVH);
                animator.setDuration(duration);
                animator.setInterpolator(interp);
                setupExpandAnimation(animator, duration, interp, false);
                animator.start();

            } else {
                // The instant path reaches the same final state as the animation: collapsed size,
                // no translation, collapsed text.
                setWidth(width);
                setHeight(height);
                setTranslationY(0);
                setExpanded(false);
            }
        }
    }

    /**
     * Adds the bar and text animations used when expanding or collapsing to the given animator.
     * The bar top is animated while the text fades out when the animator starts, and the text
     * fades back in when it ends.
     * 
     * @param animator Animator for the expand or collapse
     * @param duration Duration of the animations
     * @param interp Interpolator of the animations
     * @param isExpanding Whether the view is expanding
     */
    public void setupExpandAnimation(Animator animator, final int duration,
            final TimeInterpolator interp, final boolean isExpanding) {
        final HeartbeatSeasonView seasonView = this;
        animator.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Indicator bar setup
                setExpanded(true, false); // Temporarily expand to measure the expanded bar top
                // Expanding briefly lets getBarTop return the expanded value: the pager top if the
                // pager is shown in handset portrait, otherwise the title block height. Switching
                // back to collapsed right away means the view draws in collapsed style for the
                // whole animation, in both directions, until barAnimator ends. For example, title
                // 30, subtitle 12, margin 6 and padding 8 give a bar top of 62, animated from 0 to
                // 62 when expanding.
                int barTop = getBarTop();
                setExpanded(false, false);
                int animationStart;
                int animationEnd;
                if (isExpanding) {
                    animationStart = 0;
                    animationEnd = barTop;
                } else {
                    animationStart = barTop;
                    animationEnd = 0;
                }
                // The barTop property resolves to setBarTop; the value is only read while
                // mIsBarTopAnimating is true.
                ObjectAnimator barAnimator = ObjectAnimator.ofInt(seasonView, "barTop",
                        animationStart,
                        animationEnd).setDuration(duration);
                barAnimator.addListener(new AbsAnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mIsBarTopAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsBarTopAnimating = false;
                        // Applies the final expanded or collapsed state, with a redraw, once the
                        // bar top reaches its target.
                        setExpanded(isExpanding);
                    }
                });

                // Text setup
                ObjectAnimator textAlphaAnimator = ObjectAnimator
                        .ofInt(seasonView, "textAlpha", 0)
                        .setDuration(duration / 2);

                // Setup
                AnimatorSet transformSet = new AnimatorSet();
                // The set's interpolator is applied to both child animators.
                transformSet.setInterpolator(interp);
                transformSet.playTogether(barAnimator, textAlphaAnimator);
                transformSet.start();

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The text fades out over half the duration when the outer animator starts, and
                // fades back in over the full duration after it ends.
                ObjectAnimator textAlpha = ObjectAnimator.ofInt(seasonView, "textAlpha", 255);
                textAlpha.setDuration(duration);
                textAlpha.setInterpolator(interp);
                textAlpha.start();
            }
        });

    }

    /**
     * Target of the textAlpha animations; it sets the alpha on every text paint and redraws.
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

    // ========================================================================================
    // EpisodeDetailPager.PageChangeListener
    // ========================================================================================

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Lumberjack.d(
                TAG,
                String.format("selected = %d, onPageScrolled(%d, %f, %d", mSelected, position,
                        positionOffset, positionOffsetPixels));
        // position is the left-most visible page, and positionOffset is how far it has scrolled
        // toward the next one; both feed calculateColumnsForPager.
        mFirstVisiblePage = position;
        mScrollRatio = positionOffset;
        calculateColumnLocations();
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping the pager also changes which episode is selected.
        mSelected = position;
        calculateColumnLocations();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // ========================================================================================
    // Drawing
    // ========================================================================================

    /**
     * Use this to calculate the center x of each of the columns. This will account for the
     * selected episode view
     */
    private void calculateColumnLocations() {
        // The array is rebuilt every call. The pager layout applies only in handset portrait with
        // a selection and an existing pager; every other case, collapsed handsets included, uses
        // even spacing.
        int numberOfColumns = mRelativeHeights.length;
        mColumnLocations = new int[numberOfColumns];
        if (mIsHandsetPortrait && mSelected >= 0 && mEpisodePager != null) {
            calculateColumnsForPager(numberOfColumns);
        } else {
            calculateTabletColumnLocations(numberOfColumns);
        }
        invalidate();
    }

    /**
     * Calculates the position of the columns when the currently selected season view is a
     * HeartbeatEpisodeDetailPager. Updates mColumnLocations with the calculations.
     * @param numberOfColumns
     */
    private void calculateColumnsForPager(int numberOfColumns) {
        // The pager sits at the center, with room left for four columns, four gaps and two
        // paddings. Example: width 1000, pager 400, column width 20, radius 10, padding 10 give
        // spacing (1000-400-80-20)/4 = 125, offset1 335 and offset2 145. With first visible page
        // 3, columns 1 to 5 sit at 20, 165, 500, 835 and 980 before the scroll shift.
        int width = getWidth();
        int center = width / 2;
        int pagerWidth = mEpisodePager.getDesiredWidth();
        int pagerHalfWidth = pagerWidth / 2;
        float availableWidth = width - pagerWidth - 4 * sColumnWidth - 2 * sPadding;
        int spacing = (int) (availableWidth / 4);
        int offset1 = (int) (pagerHalfWidth + spacing + sColumnRadius);
        int offset2 = (int) (spacing + sColumnWidth);
        for (int i = 0; i < numberOfColumns; i++) {
            int location;
            if (i == mFirstVisiblePage) {
                location = center;
            } else if (i < mFirstVisiblePage) {
                location = center - offset1 - (mFirstVisiblePage - i - 1) * offset2;
            } else {
                location = center + offset1 + (i - mFirstVisiblePage - 1) * offset2;
            }

            location -= getScrolledColumnOffset(i, offset2, offset1);
            mColumnLocations[i] = location;
        }
    }

    /**
     * Returns the amount of offset to the position of a given season view due to scrolling between
     * episodes of a HeartbeatEpisodeDetailPager.
     * @param position Position of the view that the offset will apply to.
     * @param offset2 Offset value to use for views not next to the current pager page.
     * @param offset1 Offset value to use for the current pager page and the one after it.
     * @return Offset based on scroll position.
     */
    private int getScrolledColumnOffset(int position, int offset2, int offset1) {
        // The current page and the next one cross the gap around the pager, so they move by
        // offset1, while the others move by offset2. With ratio 0.5, offset1 335 gives 167 after
        // truncation, and offset2 145 gives 72.
        return (position == mFirstVisiblePage || position == mFirstVisiblePage + 1) ?
                (int) (mScrollRatio * offset1) : (int) (mScrollRatio * offset2);

    }

    /**
     * Calculates the position of the columns when the currently selected season view is a
     * EpisodeDetailPopup. Updates mColumnLocations with the calculations.
     * @param numberOfColumns
     */
    private void calculateTabletColumnLocations(int numberOfColumns) {
        // Spreads numberOfColumns + 1 equal gaps across the width. Example with no selection:
        // width 1000, four columns of width 20, radius 10 give gaps of 920/5 = 184 and centers at
        // 194, 398, 602 and 806. A selected column's center moves right by half the popup width,
        // and later columns count the popup width in place of one column width.
        float totalSpacing = getTotalSpacing(numberOfColumns);
        float spacing = totalSpacing / (numberOfColumns + 1);
        for (int i = 0; i < numberOfColumns; i++) {
            if (mSelected >= 0 && i > mSelected && mEpisodeDetail != null) {
                mColumnLocations[i] = (int) ((i + 1) * spacing + (sColumnWidth * (i - 1))
                        + mEpisodeDetail.getPopupWidth() + sColumnRadius);
            } else {
                mColumnLocations[i] = (int) ((i + 1) * spacing + (sColumnWidth * i)
                        + sColumnRadius);
                if (i == mSelected && mEpisodeDetail != null) {
                    mColumnLocations[i] += mEpisodeDetail.getPopupWidth() / 2;
                }
            }
        }
    }

    /**
     * Gets the width of all of the spaces between columns in the expanded season view.
     * @param numberOfColumns
     * @return Width of the spaces between columns
     */
    private float getTotalSpacing(int numberOfColumns) {
        float totalSpacing;
        // With a popup, the selected episode takes up its width instead of one column width.
        if (mSelected >= 0 && mEpisodeDetail != null) {
            totalSpacing = getWidth() - sColumnWidth * (numberOfColumns - 1)
                    - getSelectedViewWidth();
        } else {
            totalSpacing = getWidth() - sColumnWidth * numberOfColumns;
        }
        return totalSpacing;
    }

    /**
     * Caches the text size values used when drawing the views text
     */
    private void updateTextBounds() {
        // Heights come from glyph ink bounds, so they depend on the actual characters. Expanded
        // measures the title, the episode count and the by-popularity text, and mSubtitleHeight is
        // the taller of the last two. Collapsed measures the single label line and leaves
        // mTitleHeight unchanged.
        if (mIsExpanded) {
            mSeasonPaint.getTextBounds(mSeasonString, 0, mSeasonString.length(), mTempRect);
            mSeasonWidth = mTempRect.width();
            mTitleHeight = mTempRect.height();

            mEpisodePaint.getTextBounds(mEpisodesString, 0, mEpisodesString.length(), mTempRect);
            mEpisodeWidth = mTempRect.width();
            mSubtitleHeight = mTempRect.height();

            mWatchingPaint.getTextBounds(sByPopularityString, 0, sByPopularityString.length(),
                    mTempRect);
            mByPopularityWidth = mTempRect.width();
            mSubtitleHeight = Math.max(mSubtitleHeight, mTempRect.height());

        } else {
            mSeasonPaint.getTextBounds(mSeasonString, 0, mSeasonString.length(), mTempRect);
            mSeasonWidth = mTempRect.width();
            mSubtitleHeight = mTempRect.height();

            mWatchingPaint.getTextBounds(mWatchingString, 0, mWatchingString.length(), mTempRect);
            mWatchingWidth = mTempRect.width();
            mSubtitleHeight = Math.max(mSubtitleHeight, mTempRect.height());
        }
    }

    public void setWidth(int width) {
        // Target of the width animation. It also moves the close button so it tracks the right
        // edge: width 600, padding 16 and radius 20 put its center at 564. Layout params must
        // already exist.
        getLayoutParams().width = width;
        mCloseCenterX = width - sPadding - sCloseRadius;
        requestLayout();

    }

    public void setHeight(int height) {
        // Target of the height animation; it writes the layout params and requests a layout.
        getLayoutParams().height = height;
        requestLayout();

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The chart is drawn first and super.dispatchDraw last, so child views such as the pager
        // appear on top of the columns.
        int width = getWidth();
        int height = getHeight();

        if (mIsExpanded) {
            mPaint.setColor(mCloseColor);
            float cX = mCloseCenterX;
            // The circle's top edge is at sPadding, matching the box used by
            // isTouchingCloseButton.
            float cY = sPadding + sCloseRadius;
            canvas.drawCircle(cX, cY, sCloseRadius, mPaint);
            // The close drawable is centered on the circle at its intrinsic size.
            float drawableWidth = mCloseX.getIntrinsicWidth() / (float) 2;
            float drawableHeight = mCloseX.getIntrinsicHeight() / (float) 2;
            mCloseX.setBounds((int) (cX - drawableWidth), (int) (cY - drawableHeight),
                    (int) (cX + drawableWidth), (int) (cY + drawableHeight));

            mCloseX.draw(canvas);

            drawTitle(canvas, width);

        } else {
            // Both strings are centered as one line, with the baseline at the view's bottom edge.
            // Example: width 400, season width 100, space 8 and watching width 120 give offsets 86
            // and 194.
            int offset = (int) (getWidth() - (mSeasonWidth + sSubtitleSpace + mWatchingWidth)) / 2;

            canvas.drawText(mSeasonString, offset, height, mSeasonPaint);
            offset += mSeasonWidth + sSubtitleSpace;
            canvas.drawText(mWatchingString, offset, height, mWatchingPaint);
        }

        // Bars end above the subtitle or number row. Example: height 300, subtitle 12, margin 6
        // and padding 8 give a bottom of 274.
        int barBottom = (int) (height - mSubtitleHeight - sSubtitleMargin - sPadding);
        int barTop = getBarTop();

        float barLeft;

        // barBottom - barTop will be the max barSize
        int barSize = barBottom - barTop;
        // The episode list and mRelativeHeights are built together in setSeason, so index i lines
        // up in both.
        List<Video> episodes = mSeason.getEpisodeList();
        for (int i = 0; i < mRelativeHeights.length; i++) {
            barLeft = mColumnLocations[i] - sColumnRadius;
            Video episode = episodes.get(i);
            int episodeNumber = episode.getEpisode() == null ? -1 : episode.getEpisode();

            // In popup mode the selected column is skipped so the popup stands in its place; in
            // handset portrait every column is drawn.
            if (i != mSelected || mIsHandsetPortrait) {
                // Each bar is at least one column width tall, so a zero-watch episode still shows
                // as a round cap. Example: barSize 200 gives 50 for a height of 0.25, and 2 *
                // radius for 0.
                float top = barBottom
                        - Math.max(barSize * mRelativeHeights[i], 2 * sColumnRadius);

                mTempRectF.set(barLeft, top, barLeft + sColumnWidth, barBottom);
                mPaint.setColor(getColumnColor(episodeNumber, i));
                canvas.drawRoundRect(mTempRectF, sColumnRadius, sColumnRadius, mPaint);
            }
            if (mIsExpanded) {
                // Draw the number of the episode below each bar
                String num = String.valueOf(episodeNumber);
                mNumberPaint.getTextBounds(num, 0, num.length(), mTempRect);
                int textWidth = mTempRect.width();
                canvas.drawText(num,
                        mColumnLocations[i] - (int) (textWidth / (double) 2),
                        height - sPadding,
                        mNumberPaint);
            }
        }

        super.dispatchDraw(canvas);
    }

    /**
     * Only getTotalSpacing calls this, and only when mEpisodeDetail is non-null. Since that field
     * stays null in handset portrait, the popup width is the one used.
     */
    private int getSelectedViewWidth() {
        return mIsHandsetPortrait ? mEpisodePager.getDesiredWidth() : mEpisodeDetail
                .getPopupWidth();
    }

    /**
     * Order of precedence: the animated value; then the pager top when it is visible in handset
     * portrait, so bars end above it; then the expanded text block; then 0 when collapsed, so bars
     * may reach the top edge. isShown is false once dismissPopup has set the pager to GONE.
     */
    public int getBarTop() {
        int barTop;
        if (mIsBarTopAnimating) {
            barTop = mAnimatingBarTop;
        } else if (mIsExpanded && mIsHandsetPortrait && mEpisodePager != null
                && mEpisodePager.isShown()) {
            barTop = mEpisodePager.getTop();
        } else if (mIsExpanded) {
            barTop = getExpandedBarTop();
        } else {
            barTop = 0;
        }
        return barTop;
    }

    /**
     * The first argument is compared with mPlaying, so it takes an episode number. Collapsed, a
     * press highlights every column; expanded, only the column at mPressed is highlighted, and a
     * playing episode gets its own pressed shade.
     */
    private int getColumnColor(int season, int columnIndex) {
        boolean isPlayingEpisode = season == mPlaying;
        int columnColor;

        if ((!mIsExpanded && mIsPressed) || (mIsExpanded && columnIndex == mPressed)) {
            if (isPlayingEpisode) {
                columnColor = sPlayingPressedColumnColor;
            } else {
                columnColor = sPressedColumnColor;
            }
        } else {
            if (isPlayingEpisode) {
                columnColor = sPlayingColumnColor;
            } else {
                columnColor = sDefaultColumnColor;
            }
        }
        return columnColor;
    }

    public void setBarTop(int barTop) {
        mAnimatingBarTop = barTop;
        invalidate();
    }

    /**
     * Example: title 30, subtitle 12, margin 6 and padding 8 give 30 + 12 + 12 + 8 = 62.
     */
    private int getExpandedBarTop() {
        return (int) (mTitleHeight + mSubtitleHeight + sSubtitleMargin * 2 + sPadding);
    }

    private void drawTitle(Canvas canvas, int width) {
        int textOffsetLeft;
        int textOffsetRight;
        // Tablets align both lines at the left padding. Handsets center the title, and center the
        // subtitle pair as one line: width 400, episodes 150, space 8 and by-popularity 100 give
        // 71, and the second string starts at 229.
        if (UiUtils.isTablet(getContext())) {
            textOffsetRight = (int) sPadding;
            textOffsetLeft = textOffsetRight;
        } else {
            textOffsetLeft = (width - mSeasonWidth) / 2;
            textOffsetRight = (int) (((width - mEpisodeWidth - sSubtitleSpace - mByPopularityWidth) / 2.0));
        }

        float textVerticalOffset = mTitleHeight + sPadding;

        canvas.drawText(mSeasonString, textOffsetLeft, textVerticalOffset, mSeasonPaint);

        // The subtitle baseline sits one margin plus one subtitle height below the title baseline.
        int bottom = (int) (mTitleHeight + sSubtitleMargin + mSubtitleHeight + sPadding);

        canvas.drawText(mEpisodesString, textOffsetRight, bottom, mEpisodePaint);

        canvas.drawText(sByPopularityString, mEpisodeWidth + textOffsetRight + sSubtitleSpace,
                bottom, mWatchingPaint);

    }

    // ========================================================================================
    // Gesture Detection
    // ========================================================================================

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();

        // Press visuals reset before the detector sees the event. Ending the fake drag lets the
        // pager settle on a page, and parents may intercept again after onScroll blocked them.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mCloseColor = sCloseDefaultColor;
            mPressed = -1;
            mIsPressed = false;
            if (mIsExpanded && mEpisodePager != null && mEpisodePager.isFakeDragging()) {
                mEpisodePager.endFakeDrag();
            }

            requestDisallowInterceptTouchEvent(false);
            invalidate();
        }

        // onDown returns true, so the detector claims the down event and this view receives the
        // rest of the gesture.
        handled = mGestureDetector.onTouchEvent(event);

        return handled;
    }

    private boolean isTouchingCloseButton(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        // Tests the circle's square bounding box, not the circle itself.
        return x >= mCloseCenterX - sCloseRadius && x <= mCloseCenterX + sCloseRadius
                && y >= sPadding && y <= sPadding + 2 * sCloseRadius;
    }

    private boolean isTouchingEpisodeColumn(MotionEvent e) {
        float y = e.getY();

        // Checks only a vertical band from below the title block to just above the bottom text
        // row; any x in that band picks the nearest column.
        return y > mTitleHeight + mSubtitleHeight + 2 * sSubtitleMargin
                && y < getHeight() - mSubtitleHeight + sSubtitleMargin;
    }

    /**
     * Returns -1 when there are no columns. The scan stops as soon as the distance stops
     * shrinking, and with equal distances the earlier column wins. Example: centers 100, 200 and
     * 300 with x at 230 give distances 130, 30 and 70, so index 1 is returned.
     */
    private int getColumnSelected(MotionEvent e) {
        int x = (int) e.getX();
        int closest = -1;
        int difference = Integer.MAX_VALUE;

        for (int i = 0; i < mColumnLocations.length; i++) {
            int location = mColumnLocations[i];
            int diff = Math.abs(location - x);
            if (diff < difference) {
                difference = diff;
                closest = i;
            } else {
                break; // Remove if we cant guarantee that columns will be in ascending LTR order
            }
        }

        return closest;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A fake drag starts on each down while expanded in handset portrait, so onScroll can move
        // the pager, and the up event ends it.
        if (mIsHandsetPortrait && mIsExpanded && mEpisodePager != null) {
            mEpisodePager.beginFakeDrag();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // Fires after a short hold without movement. Expanded, any touch outside the close button
        // presses the nearest column.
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
        // Collapsed taps return false and change nothing here. Expanded taps are always consumed,
        // even when they hit neither the close button nor the column band.
        boolean handled = false;

        if (mIsExpanded) {
            if (isTouchingCloseButton(e)) {
                collapse(true);
            } else if (isTouchingEpisodeColumn(e)) {
                mSelected = getColumnSelected(e);
                if (mIsHandsetPortrait) {
                    if (mEpisodePager == null) {
                        initPager();
                    }
                    // Column positions then follow the pager through the page-change callbacks
                    // above.
                    mEpisodePager.setCurrentItem(mSelected);
                    mEpisodePager.setVisibility(VISIBLE);
                } else {
                    // In popup mode, columns are rearranged around the new selection before the
                    // popup is moved to it.
                    calculateColumnLocations();
                    updatePopup();
                }

            }
            handled = true;

        }

        return handled;
    }

    public void updatePopup() {
        if (mSelected >= 0 && mEpisodeDetail != null) {
            // Gives a negative y offset equal to the popup height plus the subtitle row; for
            // example, popup 300, subtitle 12, margin 6 and padding 8 give -323. The x offset
            // centers the popup on the selected column.
            float y = -mEpisodeDetail.getPopupHeight() - mSubtitleHeight - sSubtitleMargin / 2
                    - sPadding;

            mEpisodeDetail.setEpisode(mSeason.getEpisodeList().get(mSelected));
            // The playing flag compares the selected episode's number with mPlaying, as the
            // columns do.
            mEpisodeDetail.setIsPlaying(Integer.valueOf(mPlaying).equals(mSeason.getEpisodeList().get(mSelected).getEpisode()));

            int popX = mColumnLocations[mSelected] - mEpisodeDetail.getPopupWidth() / 2;
            mEpisodeDetail.updateLocation(popX, (int) y);
        }
    }

    public void dismissPopup() {
        if (mIsHandsetPortrait && mEpisodePager != null) {
            // A GONE pager makes getBarTop fall back to the text-based bar top.
            mEpisodePager.setVisibility(GONE);
        } else if (mEpisodeDetail != null) {
            mEpisodeDetail.dismiss();
        }
        // Clearing the selection makes later column layouts ignore the popup or pager.
        mSelected = -1;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Leaving the close button while dragging drops its pressed color.
        if (!isTouchingCloseButton(e2)) {
            mCloseColor = sCloseDefaultColor;
            invalidate();
        }

        if (mIsHandsetPortrait && mEpisodePager != null && mEpisodePager.isFakeDragging()) {
            // Parents are kept from stealing the drag. The distance is negated because
            // GestureDetector reports previous minus current position.
            requestDisallowInterceptTouchEvent(true);
            mEpisodePager.fakeDragBy(-distanceX);
            mPressed = -1; // So none of the columns are highlighted
        }

        return true;
    }

    /**
     * Not used
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Not used
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Called from collapse, once per collapse of an expanded view, before any collapse animation
     * starts.
     */
    public interface OnSeasonClosedListener {
        public void onSeasonClosed(HeartbeatSeasonView view);
    }
}
