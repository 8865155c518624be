/*
 * A single ViewPager page that shows one Feature: its hero image, a row of shows/movies/live
 * buttons when the feature is an end card, and an alert banner driven by remote config. The
 * constructor inflates the layout, binds the views, and decides whether to show the banner using
 * the config and two SharedPreferences flags. The banner then slides up by its own height 5000 ms
 * after first layout, or at once when closed. The dismissal hides the banner and records that it
 * was shown this session. bindFeature supplies mFeature and mPosition, which the click handlers
 * and the pager callbacks depend on, so it must be called before either is used. During scrolling
 * the banner and background move by parallax amounts, the buttons fade in or out, and leaving the
 * page ends any pending dismissal.
 */
package com.valvalio.fxnow.widget.featured;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.ui.fx.FeaturedActivity;
import com.valvalio.fxnow.ui.fx.LiveActivity;
import com.valvalio.fxnow.ui.fx.MoviesActivity;
import com.valvalio.fxnow.ui.fx.ShowsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.ExpandingTextView;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsPromotedHeaderView;
import com.valvalio.fxnow.widget.tv.HeroGradientImageView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * The page is registered as a page-change listener and receives callbacks for every page, so each
 * callback filters by comparing against mPosition.
 */
public class FeaturedItemView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = FeaturedItemView.class.getSimpleName();

    /**
     * Amount of time to wait before auto-dismissing the swAlertBar.
     */
    public static final long BANNER_DISMISS_DELAY = 5000l;

    /**
     * How long the animation for dismissing the bar takes.
     */
    private static final long BANNER_DISMISS_DURATION = 300l;

    /**
     * The ratio of background translation per pixel of FeaturedItemView transition.
     * For example, a factor of 1 results in 1px of translation per pixel of the pager scroll.
     */
    private static final float BG_PARALLAX_FACTOR = 0.5f;

    /**
     * The ratio of banner translation per pixel of FeaturedItemView transition.
     * For example, a factor of 1 results in 1px of translation per pixel of the pager scroll.
     */
    private static final float BANNER_PARALLAX_FACTOR = 0.75f;

    /**
     * These are the action, tool and label strings passed to AnalyticsUtils.trackEvent by the
     * click handlers.
     */
    private static final String EVENT_END_CARD_TAP_TOOL = "end card";
    private static final String EVENT_END_CARD_TAP_ACTION = "end_card_tap";
    private static final String EVENT_END_CARD_SHOWS = "shows";
    private static final String EVENT_END_CARD_MOVIES = "movies";
    private static final String EVENT_END_CARD_LIVE = "live";

    private static final String EVENT_KEY_ART_TAP_ACTION = "key_art_tap";
    private static final String EVENT_KEY_ART_TAP_TOOL = "key art";

    /**
     * Keys of boolean flags in the default SharedPreferences. The close button sets the first, and
     * the end of a visible dismissal sets the second. If either is true, the constructor and
     * bindFeature keep the banner hidden.
     */
    public final static String HAS_DISMISSED_BANNER = "has_dismissed_banner";
    public static final String BANNER_SHOWN_THIS_SESSION = "banner_shown_this_session";
    /**
     * Used with ButterKnife.apply to give every view in a list the same alpha; the index argument
     * is ignored.
     */
    private static final ButterKnife.Setter<View, Float> ALPHA = new ButterKnife.Setter<View, Float>() {
        @Override
        public void set(View view, Float value, int index) {
            view.setAlpha(value);
        }
    };

    @InjectView(R.id.featured_image)HeroGradientImageView mImageView;
    @InjectView(R.id.featured_simpsons_banner) SimpsonsPromotedHeaderView mSimpsonsBanner;
    @InjectView(R.id.featured_item_center)FrameLayout mCenterLayout;
    @InjectView(R.id.end_card_buttons) LinearLayout mEndCardButtonContainer;
    @InjectViews({R.id.shows_button, R.id.shows_button_label,
            R.id.movies_button, R.id.movies_button_label,
            R.id.live_button, R.id.live_button_label})
    List<View> mEndCardViews;

    @InjectViews({R.id.shows_button, R.id.movies_button, R.id.live_button})
    List<ExpandingTextView> mEndCardButtons;

    private Interpolator mButtonInterpolator;

    private SharedPreferences mSharedPrefs;
    /**
     * Stays null until the banner's first layout builds it, and stays null forever if the
     * constructor hid the banner. Both the close listener and onPageSelected check for null.
     */
    private AnimatorSet mSimpsonsBannerDismissAnimation;
    private Feature mFeature;
    /**
     * This page's index in the pager, compared against the positions passed to the pager
     * callbacks.
     */
    private int mPosition;

    /**
     * A static cache shared by all instances, with -1 as the "not yet measured" marker. It is
     * computed once from the first context and then used to size image requests.
     */
    private static int sDeviceWidth = -1;

    public FeaturedItemView(Context context) {
        this(context, null);
    }

    public FeaturedItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeaturedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.featured_item_view, this);

        // Injection must follow inflation, because the bound views only exist once the layout has
        // been inflated into this.
        ButterKnife.inject(this);

        setOrientation(VERTICAL);

        // AccelerateInterpolator with factor 5 returns t^10, so the buttons stay almost invisible
        // until late. For example, 0.5 maps to about 0.001 and 0.9 to about 0.35.
        mButtonInterpolator = new AccelerateInterpolator(5f);

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (sDeviceWidth == -1) sDeviceWidth = UiUtils.getDeviceWidth(context);

        for (ExpandingTextView button : mEndCardButtons) {
            button.setPivotXPercent(0.25f);
        }

        // Setup swAlertBar
        FXNowApplication app = (FXNowApplication) context.getApplicationContext();
        // A null config skips straight to hiding the banner.
        final Map<String, String> swAlertBar = app.getFapiConfig().getSwAlertBarConfig();
        boolean hasDismissedBanner = mSharedPrefs.getBoolean(HAS_DISMISSED_BANNER, false);
        boolean bannerShownThisSession = mSharedPrefs.getBoolean(BANNER_SHOWN_THIS_SESSION,
                                                                 false);
        if (swAlertBar != null && !hasDismissedBanner && !bannerShownThisSession) {
            mSimpsonsBanner.setColor(SimpsonsPromotedHeaderView.PromotedHeaderColor.fromString(
                    swAlertBar.get("simpsonsBarType")));
            mSimpsonsBanner.setText(swAlertBar.get("simpsonsBarTitleText"),
                                    swAlertBar.get("simpsonsBarDetailText"));
            mSimpsonsBanner.setNetwork(swAlertBar.get("simpsonsBarNetwork"));
            mSimpsonsBanner.setVisibility(View.VISIBLE);

            mSimpsonsBanner.setOnCloseListener(new OnCloseListener() {
                @Override
                public void onClose() {
                    // The listener does nothing before the first layout, since the animation does
                    // not exist yet. After that, cancelling runs the end listener, which hides the
                    // banner.
                    if (mSimpsonsBannerDismissAnimation != null) {
                        // Dismiss button was clicked so notify the shared prefs
                        mSharedPrefs.edit().putBoolean(HAS_DISMISSED_BANNER, true).apply();
                        mSimpsonsBannerDismissAnimation.cancel();
                        // Force the swAlertBar to show for the animation - it may have been hidden
                        // from animation cancellation.
                        mSimpsonsBanner.setVisibility(VISIBLE);
                        // The set is rebuilt rather than restarted, so the new one has no 5000 ms
                        // start delay and uses the banner's current height.
                        setupSimpsonsBannerDismissAnimation();
                        mSimpsonsBannerDismissAnimation.start();
                    }
                }
            });

            // Setup for dismiss sequence
            mSimpsonsBanner.getViewTreeObserver()
                           .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                               @Override
                               public void onGlobalLayout() {
                                   // The listener removes itself so the delayed dismissal is set
                                   // up only once. It waits for layout because getHeight is 0
                                   // before then, which would make the slide distance 0.
                                   UiUtils.removeOnGobalLayoutListener(
                                           mSimpsonsBanner.getViewTreeObserver(), this);
                                   setupSimpsonsBannerDismissAnimation();

                                   mSimpsonsBannerDismissAnimation.setStartDelay(
                                           BANNER_DISMISS_DELAY);
                                   mSimpsonsBannerDismissAnimation.start();
                               }
                           });
        } else {
            mSimpsonsBanner.setVisibility(GONE);
        }
    }

    private void setupSimpsonsBannerDismissAnimation() {
        mSimpsonsBannerDismissAnimation = new AnimatorSet();

        // The center layout moves up by the same amount as the banner. For a 120 px banner, both
        // animate to -120 over 300 ms.
        int translation = -mSimpsonsBanner.getHeight();
        ObjectAnimator bannerAnimation =
                ObjectAnimator.ofFloat(mSimpsonsBanner, TRANSLATION_Y, translation)
                              .setDuration(BANNER_DISMISS_DURATION);
        ObjectAnimator bgAnimation =
                ObjectAnimator.ofFloat(mCenterLayout, TRANSLATION_Y, translation)
                              .setDuration(BANNER_DISMISS_DURATION);

        mSimpsonsBannerDismissAnimation.playTogether(bannerAnimation, bgAnimation);

        mSimpsonsBannerDismissAnimation.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // isShown is false if the banner or an ancestor is not visible. In that case the
                // session flag is not written, so a dismissal that was never seen does not count
                // as shown.
                if (mSimpsonsBanner.isShown()) {
                    mSharedPrefs.edit().putBoolean(BANNER_SHOWN_THIS_SESSION, true).apply();
                }

                // Make sure the banner isn't showing once the animation ends.
                mSimpsonsBanner.setVisibility(GONE);
                // Reset the translation so it always shows when re-shown.
                mSimpsonsBanner.setTranslationY(0f);
                mCenterLayout.setTranslationY(0f);
            }
        });
    }

    public void bindFeature(Feature feature, int position, boolean shouldShowBanner) {
        mFeature = feature;
        mPosition = position;

        // Visibility is recomputed on each bind from the caller's flag and both preference flags.
        // This step only shows or hides the banner; its text and color are set only in the
        // constructor.
        boolean showSimpsonsBanner = shouldShowBanner
                && !mSharedPrefs.getBoolean(HAS_DISMISSED_BANNER, false)
                && !mSharedPrefs.getBoolean(BANNER_SHOWN_THIS_SESSION, false);
        mSimpsonsBanner.setVisibility(showSimpsonsBanner ? VISIBLE : GONE);

        mEndCardButtonContainer.setVisibility(feature.isEndCard() ? VISIBLE : GONE);
        // Tapping the image is disabled on end cards, so only the end-card buttons react there.
        mImageView.setClickable(!feature.isEndCard());
        // The image is requested at the cached device width, and the same background drawable
        // serves as both the placeholder and the error image.
        Picasso.with(getContext())
               .load(mFeature.getFeaturedImage(getContext(), sDeviceWidth))
               .error(R.drawable.featured_pager_background)
               .placeholder(R.drawable.featured_pager_background)
               .into(mImageView);
    }

    /**
     * This relies on bindFeature having set mFeature. It delegates to
     * FeaturedDetailContainer.openFeature, passing the key-art analytics labels.
     */
    @OnClick(R.id.featured_image) public void onHeroImageClicked() {
        FeaturedDetailContainer.openFeature(getContext(), mFeature, EVENT_KEY_ART_TAP_ACTION,
                EVENT_KEY_ART_TAP_TOOL);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the page at the left or top of the scroll, with an offset from 0 to 1
        // toward the next page. When that page is this one, it is leaving (offset 0 is fully
        // shown). When it is the previous page, this one is entering (offset 1 is fully shown).
        // Landscape uses the horizontal transforms and portrait the vertical ones; all other
        // positions are ignored.
        if (position == mPosition) {
            if (UiUtils.isLandscape(getContext())) transformForLeft(positionOffset);
            else transformForTop(positionOffset);
        } else if (position == mPosition - 1) {
            if (UiUtils.isLandscape(getContext())) transformForRight(positionOffset);
            else transformForBottom(positionOffset);
        }
    }

    private void transformForTop(float offset) {
        // simpsons translation
        if (mSimpsonsBanner != null) {
            // Example: with a height of 1000 and offset 0.4, the banner moves down 300 px, the
            // center layout 200 px, and the buttons' alpha is interpolate(0.6), about 0.006.
            int simpsonsTranslation = Math.round(BANNER_PARALLAX_FACTOR * getHeight() * offset);
            mSimpsonsBanner.setTranslationY(simpsonsTranslation);
        }
        mCenterLayout.setTranslationY(Math.round(BG_PARALLAX_FACTOR * getHeight() * offset));

        ButterKnife.apply(mEndCardViews, ALPHA, mButtonInterpolator.getInterpolation(1 - offset));
    }

    private void transformForBottom(float offset) {
        // simpsons translation
        if (mSimpsonsBanner != null) {
            // Example: with a height of 1000 and offset 0.4, the banner sits at -450 and the
            // center at -300, with alpha about 0.0001. At offset 1, both translations are 0 and
            // the alpha is 1.
            int simpsonsTranslation =
                    Math.round(-BANNER_PARALLAX_FACTOR * getHeight() * (1 - offset));
            mSimpsonsBanner.setTranslationY(simpsonsTranslation);
        }
        mCenterLayout.setTranslationY(Math.round(-BG_PARALLAX_FACTOR * getHeight() * (1 - offset)));

        // end card ui
        ButterKnife.apply(mEndCardViews, ALPHA, mButtonInterpolator.getInterpolation(offset));
    }

    /**
     * In landscape, only the banner and hero image move, along X. The center layout and the
     * buttons' alpha are left unchanged.
     */
    private void transformForLeft(float offset) {
        // simpsons translation
        if (mSimpsonsBanner != null) {
            int simpsonsTranslation = Math.round(BANNER_PARALLAX_FACTOR * getWidth() * offset);
            mSimpsonsBanner.setTranslationX(simpsonsTranslation);
        }

        // hero translation
        mImageView.setTranslationX(Math.round(BG_PARALLAX_FACTOR * getWidth() * offset));
    }

    /**
     * This mirrors transformForLeft for the entering page: the translations run from -factor ×
     * width at offset 0 to 0 at offset 1.
     */
    private void transformForRight(float offset) {
        // simpsons translation
        if (mSimpsonsBanner != null) {
            int simpsonsTranslation =
                    Math.round(-BANNER_PARALLAX_FACTOR * getWidth() * (1 - offset));
            mSimpsonsBanner.setTranslationX(simpsonsTranslation);
        }
        // hero translation
        mImageView.setTranslationX(Math.round(-BG_PARALLAX_FACTOR * getWidth() * (1 - offset)));
    }

    @Override
    public void onPageSelected(int position) {
        // When another page becomes selected while the banner is visible, end() finishes the
        // dismissal at once, so its end listener hides the banner and resets both translations.
        // Without an animation, the banner is simply hidden.
        if (position != mPosition) {
            if (mSimpsonsBanner.isShown()) {
                if (mSimpsonsBannerDismissAnimation != null) {
                    mSimpsonsBannerDismissAnimation.end();
                } else {
                    mSimpsonsBanner.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Left empty; the interface requires it, and this view has no use for scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick(R.id.shows_button) public void onShowsClicked() {
        Context context = getContext();
        // The casts require the view to be hosted by a FeaturedActivity; any other context throws
        // ClassCastException.
        AnalyticsUtils.trackLink((FeaturedActivity) context, "see all shows", "filter");
        AnalyticsUtils.trackEvent(EVENT_END_CARD_TAP_ACTION, EVENT_END_CARD_TAP_TOOL,
                EVENT_END_CARD_SHOWS);
        getContext().startActivity(IntentUtils.getActivityIntent(getContext(), ShowsActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @OnClick(R.id.movies_button) public void onMoviesClicked() {
        Context context = getContext();
        AnalyticsUtils.trackLink((FeaturedActivity) context, "see all movies", "filter");
        AnalyticsUtils.trackEvent(EVENT_END_CARD_TAP_ACTION, EVENT_END_CARD_TAP_TOOL,
                EVENT_END_CARD_MOVIES);
        context.startActivity(IntentUtils.getActivityIntent(context, MoviesActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @OnClick(R.id.live_button) public void onLiveClicked() {
        Context context = getContext();
        // Unlike the other two handlers, this one records only the event, with no trackLink call,
        // so it needs the context to be an Activity but not a FeaturedActivity.
        AnalyticsUtils.trackEvent(EVENT_END_CARD_TAP_ACTION, EVENT_END_CARD_TAP_TOOL,
                EVENT_END_CARD_LIVE);
        context.startActivity(IntentUtils.getActivityIntent(context, LiveActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
}
