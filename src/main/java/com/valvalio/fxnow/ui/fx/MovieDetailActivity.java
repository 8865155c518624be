/*
 * Shows the detail page for one movie, whose guid arrives in the launching intent, along with up
 * to five suggested movies. A loader built from that guid returns a list whose first entry is the
 * movie and whose later entries are suggestions. onLoadFinished stores that list and fills the
 * page; an empty result makes the episode producer fetch the single movie instead. On the first
 * fill the spinner is swapped for the scroll view, the page is filled after layout, and the view
 * animates in. While resumed, scrolling moves and fades the hero image, and at most one page view
 * is reported per resume.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;
import butterknife.Optional;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.data.loaders.MovieDetailLoader;
import com.valvalio.fxnow.text.style.CustomTypefaceSpan;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.ui.FontManager;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.ProgressBar;
import com.valvalio.fxnow.widget.tv.HeroGradientImageView;
import com.newrelic.agent.android.NewRelic;
import com.squareup.phrase.Phrase;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.ocpsoft.prettytime.PrettyTime;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

public class MovieDetailActivity extends BaseCastActivity
        implements LoaderManager.LoaderCallbacks<List<Video>>,
        ViewTreeObserver.OnScrollChangedListener {

    private static final String TAG = MovieDetailActivity.class.getSimpleName();

    /**
     * Window for showing an expiry notice: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms ahead of
     * now.
     */
    private static final long TWO_WEEKS_MS = 14L * 24 * 60 * 60 * 1000;

    /**
     * Intent extra carrying the guid to show. It is read in onCreate and set again when a
     * suggestion opens a new instance of this screen.
     */
    public static final String VIDEO_ID = "MOVIE_ID";

    /**
     * When this boolean extra is true, onCreate asks the movie producer to produce before the
     * loader starts.
     */
    public static final String SHOULD_PRODUCE = "should_produce_movies";

    /**
     * Guid from the intent, or null if the extra is absent. Both the loader and the single-video
     * fallback in onLoadFinished use it.
     */
    private String mGuid;

    @InjectView(R.id.movie_detail_base)
    RelativeLayout mBaseContainer;

    @InjectView(R.id.movie_detail_scroll_view)
    ScrollView mScrollView;

    @InjectView(R.id.movie_detail_hero_image)
    HeroGradientImageView mHeroImage;

    @InjectView(R.id.movie_detail_network_icon)
    ImageView mNetworkIcon;

    @InjectView(R.id.movie_detail_title)
    TextView mTitle;

    @InjectView(R.id.movie_detail_expiration)
    TextView mExpiration;

    @InjectView(R.id.movie_detail_starring)
    TextView mStarring;

    @InjectView(R.id.movie_detail_description)
    TextView mDescription;

    @InjectView(R.id.movie_detail_details)
    TextView mDetails;

    @InjectView(R.id.movie_detail_button_container)
    ViewGroup mButtonContainer;

    @InjectView(R.id.movie_detail_play)
    TextView mPlayButton;

    @InjectView(R.id.movie_detail_button_divider)
    View mButtonDivider;

    /**
     * Optional: null in layouts without this container, so updateMainDetails checks it before
     * changing its visibility.
     */
    @InjectView(R.id.movie_detail_watch_trailer_container)
    @Optional
    View mTrailerButtonContainer;

    @InjectView(R.id.movie_detail_watch_trailer)
    TextView mTrailerButton;

    @InjectView(R.id.movie_detail_you_may_also_like)
    TextView mSuggestionSectionTitle;

    @InjectView(R.id.movie_detail_featured_suggestion_thumb)
    ImageView mFeaturedSuggestionThumb;

    @InjectView(R.id.movie_detail_featured_suggestion_title)
    TextView mFeaturedSuggestionTitle;

    @InjectView(R.id.movie_detail_featured_suggestion_expiration)
    TextView mFeaturedSuggestionExpiration;

    @InjectView(R.id.movie_detail_poster_row_1)
    LinearLayout mPosterRow1;

    @InjectView(R.id.movie_detail_poster_title_row_1)
    LinearLayout mTitleRow1;

    @InjectView(R.id.movie_detail_poster_row_2)
    @Optional
    LinearLayout mPosterRow2;

    @InjectView(R.id.movie_detail_poster_title_row_2)
    @Optional
    LinearLayout mTitleRow2;

    @InjectView(R.id.movie_detail_spinner)
    ProgressBar mProgress;

    /**
     * Order matters: entry k holds the poster for movie list entry k + 2, matching the ids that
     * getMovieIndex maps to 2 through 5.
     */
    @InjectViews({ R.id.movie_detail_poster_1, R.id.movie_detail_poster_2, R.id.movie_detail_poster_3, R.id.movie_detail_poster_4 })
    List<ImageView> mSuggestionPosters;

    @InjectViews({ R.id.movie_detail_poster_title_1, R.id.movie_detail_poster_title_2, R.id.movie_detail_poster_title_3, R.id.movie_detail_poster_title_4 })
    List<TextView> mSuggestionTitles;

    /**
     * Both containers are shown or hidden as a unit by updateSuggestions.
     */
    @InjectViews({R.id.movie_detail_you_may_also_like_container, R.id.movie_detail_suggestion_container})
    List<ViewGroup> mSuggestionContainers;

    @Inject
    EpisodeProducer mEpisodeProducer;

    @Inject
    MovieProducer mMovieProducer;

    @Inject
    FontManager mFontManager;

    /**
     * Latest list from the loader: entry 0 is this movie and entries 1 to 5 are suggestions. Both
     * fields stay null until the first non-empty load, and the click handlers that read mMovie
     * assume that load has happened.
     */
    private List<Video> mMovieList;
    private Video mMovie;

    /**
     * Returned unchanged by getLocale; nothing in this class assigns it.
     */
    private String mLocale = "";

    /**
     * Set once a page view is sent, and cleared on each resume so that every resume reports at
     * most one view.
     */
    private boolean mPageViewTracked = false;

    /**
     * Setter for ButterKnife.apply that sets each view's visibility to the given value; the index
     * argument is ignored.
     */
    private static final ButterKnife.Setter<View, Integer> VISIBILITY = new ButterKnife.Setter<View, Integer>() {
        @Override
        public void set(final View view, final Integer value, final int index) {
            view.setVisibility(value);
        }
    };
    private static final String FEATURE_TRACKING_ACTION = "feature_tracking";
    private static final String PAGE_FEATURE_TYPE = "page.feature.type";
    /**
     * These tracking values carry their own key prefixes, such as ft= and st=; the pos= prefix is
     * completed with a number in onSuggestionClicked.
     */
    private static final String FEATURE_TRACKING_TYPE = "ft=\"movie detail\"";
    private static final String PAGE_FEATURE_SUBTYPE = "page.feature.subtype";
    private static final String FEATURE_TRACKING_SUBTYPE = "st=\"you may also like\"";
    private static final String PAGE_FEATURE_ELEMENTPOSITION = "page.feature.elementposition";
    private static final String FEATURE_TRACKING_POSITION = "pos=";
    private static final String PLAY_BUTTON_LINK = "play button";
    private static final String PLAY_BUTTON_POSITION = "movie info";
    private static final String WATCH_TRAILER_ACTION = "watch_trailer_tap";
    private static final String WATCH_TRAILER_TOOL = "watch trailer";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependencies must be injected before mMovieProducer is used further down.
        FXNowApplication.getInstance().getFxComponent().injectMovieDetailActivity(this);
        NewRelic.setInteractionName(MovieDetailActivity.class.getSimpleName());
        // The content view must be set before ButterKnife.inject, which finds the fields' views
        // inside it.
        setContentView(R.layout.activity_movie_details);
        ButterKnife.inject(this);

        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean(SHOULD_PRODUCE, false)) {
                mMovieProducer.produce();
            }
        }

        // mGuid must be read before initLoader, because onCreateLoader can run inside that call
        // and passes mGuid to the loader.
        mGuid = getIntent().getStringExtra(VIDEO_ID);

        // Init our loader
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
        setupMvpdLogo();
        // The flag is cleared first so this resume reports again. If no movie has loaded yet,
        // trackPageView does nothing, and onLoadFinished sends the view later.
        mPageViewTracked = false;
        trackPageView();
        // The scroll listener is added here and removed in onPause, so the hero parallax runs only
        // while the activity is in the foreground.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
        mScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean handled;

        // The action bar's up arrow, enabled in onCreate, closes this screen; any other item goes
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Requires mMovie, which is set by the first non-empty load. The movie plays with its own uid
     * and auth flag.
     */
    @OnClick(R.id.movie_detail_play)
    public void onPlayClicked(final View v) {
        AnalyticsUtils.trackLink(this, PLAY_BUTTON_LINK, PLAY_BUTTON_POSITION);
        AnalyticsUtils.trackEvent("play_episode_movie_tap", "play episode movie", mMovie.getHeader());
        VodPlaybackBuilder.playVideo(this, mMovie.getGuid())
                .withUId(mMovie.getUID())
                .requiresAuth(mMovie.getRequiresAuth())
                .build();
    }

    /**
     * Opens the movie list and finishes this screen. overridePendingTransition, called right
     * after, sets the slide animation for that switch.
     */
    @OnClick(R.id.movie_detail_see_all_movies)
    public void onSeeAllMoviesClicked() {
        final Intent i = IntentUtils.getActivityIntent(this, MoviesActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Reports the tapped slot and replaces this screen with a new one for that movie. For example,
     * tapping poster 2 gives index 3, sends pos=2 and opens mMovieList.get(3), while the featured
     * thumb or title gives index 1 and sends pos=0.
     */
    @OnClick({
            R.id.movie_detail_poster_1,
            R.id.movie_detail_poster_title_1,
            R.id.movie_detail_poster_2,
            R.id.movie_detail_poster_title_2,
            R.id.movie_detail_poster_3,
            R.id.movie_detail_poster_title_3,
            R.id.movie_detail_poster_4,
            R.id.movie_detail_poster_title_4,
            R.id.movie_detail_featured_suggestion_thumb,
            R.id.movie_detail_featured_suggestion_title
    })
    public void onSuggestionClicked(final View v) {
        final int movieIndex = getMovieIndex(v.getId());
        final HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put(PAGE_FEATURE_TYPE, FEATURE_TRACKING_TYPE);
        contextData.put(PAGE_FEATURE_SUBTYPE, FEATURE_TRACKING_SUBTYPE);
        contextData.put(PAGE_FEATURE_ELEMENTPOSITION, FEATURE_TRACKING_POSITION + (movieIndex - 1));
        AnalyticsUtils.trackEvent(FEATURE_TRACKING_ACTION, null, null, contextData);

        final Video movie = mMovieList.get(movieIndex);
        final Intent i = IntentUtils.getActivityIntent(this, MovieDetailActivity.class);
        i.putExtra(VIDEO_ID, movie.getGuid());
        startActivity(i);
        finish();
    }

    /**
     * Maps a clicked view id to its mMovieList index: poster or title k gives k + 1, and any other
     * id, such as the featured thumb or title, gives 1.
     */
    private int getMovieIndex(@IdRes final int viewId) {
        final int movieIndex;
        switch (viewId) {
            case R.id.movie_detail_poster_title_1:
            case R.id.movie_detail_poster_1:
                movieIndex = 2;
                break;
            case R.id.movie_detail_poster_title_2:
            case R.id.movie_detail_poster_2:
                movieIndex = 3;
                break;
            case R.id.movie_detail_poster_title_3:
            case R.id.movie_detail_poster_3:
                movieIndex = 4;
                break;
            case R.id.movie_detail_poster_title_4:
            case R.id.movie_detail_poster_4:
                movieIndex = 5;
                break;
            default:
                movieIndex = 1;
                break;
        }
        return movieIndex;
    }

    /**
     * Requires a loaded trailer; updateMainDetails hides this button when getTrailer returns null.
     * The trailer always plays from its start and without authentication.
     */
    @OnClick(R.id.movie_detail_watch_trailer)
    public void onWatchTrailerClicked() {
        AnalyticsUtils.trackEvent(WATCH_TRAILER_ACTION, WATCH_TRAILER_TOOL, mMovie.getHeader());
        final Video trailer = mMovie.getTrailer();
        VodPlaybackBuilder.playVideo(this, trailer.getGuid())
                .requiresAuth(false)
                .withUId(trailer.getUID())
                .fromTheBeginning(true)
                .build();
    }

    /**
     * Fills the top section from mMovie. The hero URL is chosen for the device width, and the
     * trailer button, divider and optional container share one visibility.
     */
    private void updateMainDetails() {
        mTitle.setText(mMovie.getName());
        mStarring.setText(getStarringSpannable());
        mDescription.setText(mMovie.getDescription());
        mNetworkIcon.setImageDrawable(mMovie.getNetworkIcon(this, false));

        setupExpirationText(mMovie, mExpiration, GONE);

        FXNowApplication.getInstance().getPicasso()
                .load(mMovie.getDetailHero(UiUtils.getDeviceWidth(this)))
                .placeholder(R.color.grey)
                .error(R.color.grey)
                .into(mHeroImage);

        final boolean hasTrailer = mMovie.getTrailer() != null;
        mTrailerButton.setVisibility(hasTrailer ? VISIBLE : GONE);
        mButtonDivider.setVisibility(hasTrailer ? VISIBLE : GONE);
        if (mTrailerButtonContainer != null) {
            mTrailerButtonContainer.setVisibility(hasTrailer ? VISIBLE : GONE);
        }

        // Duration is read as whole seconds and truncated to minutes; for example, 5,430 s becomes
        // 90 minutes.
        final long seconds = Long.parseLong(mMovie.getDuration().toString());
        final long minutes = seconds / 60;
        final CharSequence details = Phrase.from(this, R.string.rating)
                .put("rating", mMovie.getRating())
                .put("minutes", String.valueOf(minutes))
                .format();
        mDetails.setText(details);
    }

    /**
     * When the text begins with "Starring ", those first nine characters get the bold typeface and
     * white colour, so "Starring A and B" styles only the prefix. Any other value, including null
     * or empty, is returned unchanged.
     */
    private CharSequence getStarringSpannable() {
        final CharSequence text;
        final String starring = mMovie.getStarring();
        if (!TextUtils.isEmpty(starring) && starring.startsWith("Starring ")) {
            final Spannable spannable = new SpannableString(starring);
            text = spannable;

            final Typeface boldProxima = mFontManager.getTypeface(getString(R.string.typeface_name_proxima_nova_bold));
            spannable.setSpan(new CustomTypefaceSpan(null, boldProxima), 0, "Starring ".length(), 0);
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, "Starring ".length(), 0);
        } else {
            text = starring;
        }

        return text;
    }

    /**
     * Expiration is stored in seconds, and 0 means none. A value before now plus two weeks,
     * including one already past, shows "expires in" text, drawn red when it falls before now plus
     * one day. Otherwise the view gets disabledVisibility, so each caller decides whether the line
     * keeps its space.
     */
    private void setupExpirationText(final Video movie, final TextView expirationView, final int disabledVisibility) {
        final long soon = System.currentTimeMillis() + TWO_WEEKS_MS;
        final long expiration = Long.parseLong(movie.getExpirationDate().toString()) * 1000;
        if (expiration != 0 && expiration < soon) {
            final Date date = new Date(Long.parseLong(movie.getExpirationDate().toString()) * 1000);
            final CharSequence text = Phrase.from(this, R.string.expires_in)
                    .put("expiration", new PrettyTime().format(date))
                    .format();

            expirationView.setText(text);
            expirationView.setVisibility(VISIBLE);

            // Highlight titles that expire within a day
            final long tomorrow = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
            expirationView.setTextColor(getResources().getColor(expiration < tomorrow ? R.color.red
                    : R.color.white));
        } else {
            expirationView.setVisibility(disabledVisibility);
        }
    }

    /**
     * Movie list entry 1 fills the featured slot and entries 2 to 5 fill the four posters. With a
     * list size of 4, for example, posters 0 and 1 are filled and posters 2 and 3 become invisible
     * and unclickable, which keeps the row's layout. A single-entry list hides the whole
     * suggestion area.
     */
    private void updateSuggestions() {
        if (mMovieList.size() > 1) {
            ButterKnife.apply(mSuggestionContainers, VISIBILITY, VISIBLE);

            final Video featuredMovie = mMovieList.get(1);
            updateFeaturedSuggestion(featuredMovie);

            for (int i = 2; i < 6; i++) {
                if (i < mMovieList.size()) {
                    final Video movie = mMovieList.get(i);
                    updatePosterSuggestion(movie, mSuggestionPosters.get(i - 2), mSuggestionTitles.get(i - 2));
                    mSuggestionPosters.get(i - 2).setVisibility(VISIBLE);
                    mSuggestionPosters.get(i - 2).setClickable(true);
                    mSuggestionTitles.get(i - 2).setVisibility(VISIBLE);
                } else {
                    mSuggestionPosters.get(i - 2).setVisibility(INVISIBLE);
                    mSuggestionPosters.get(i - 2).setClickable(false);
                    mSuggestionTitles.get(i - 2).setVisibility(INVISIBLE);
                }
            }
        } else {
            ButterKnife.apply(mSuggestionContainers, VISIBILITY, GONE);
        }
    }

    private void updateFeaturedSuggestion(final Video movie) {
        mFeaturedSuggestionTitle.setText(movie.getName());
        // On tablets a missing expiry leaves an invisible placeholder instead of removing the
        // line.
        setupExpirationText(movie, mFeaturedSuggestionExpiration, UiUtils.isTablet(this) ? INVISIBLE : GONE);

        // The thumb's current width selects the image size, and that width is 0 before the first
        // layout.
        FXNowApplication.getInstance().getPicasso()
                .load(movie.getDetailHero(mFeaturedSuggestionThumb.getWidth()))
                .placeholder(R.color.grey)
                .error(R.color.grey)
                .into(mFeaturedSuggestionThumb);
    }

    private void updatePosterSuggestion(final Video movie, final ImageView poster, final TextView title) {
        title.setText(movie.getName());

        // The poster's width at call time selects the image size, as for the featured thumb.
        FXNowApplication.getInstance().getPicasso()
                .load(movie.getPoster(poster.getWidth()))
                .placeholder(R.color.grey)
                .error(R.color.grey)
                .into(poster);
    }

    /**
     * Parallax for the hero image: it moves down by half the scroll distance and fades as
     * scrolling nears the scroll view's height. For example, a height of 1000 and scrollY of 250
     * give a translation of 125, an offset of 0.25 and an alpha of 0.75.
     */
    @Override
    public void onScrollChanged() {
        final int scrollY = mScrollView.getScrollY();
        final float translation = scrollY / 2.0f;
        mHeroImage.setTranslationY(translation);

        final float offset = (float) scrollY / mScrollView.getHeight();
        final float alpha = Math.min(1.0f, Math.abs(1.0f - offset));

        Lumberjack.d(TAG, String.format("%d / %d = %.2f -> %.2f", scrollY, mScrollView.getHeight(), offset, alpha));
        mHeroImage.setAlpha(alpha);
    }

    /**
     * Creates the loader for the guid read in onCreate; the id and args are not used.
     */
    @Override
    public Loader<List<Video>> onCreateLoader(final int id, final Bundle args) {
        return new MovieDetailLoader(this, mGuid);
    }

    @Override
    public void onLoadFinished(final Loader<List<Video>> videoLoader, final List<Video> videos) {
        // A null or empty result asks the episode producer to fetch this one movie by guid instead
        // of filling the page.
        if (videos == null || videos.size() == 0) {
            mEpisodeProducer.produceSingleVideo(mGuid);   // retrieve single movie
        } else if (!Video.identicalVideoLists(mMovieList, videos)) {
            // Only a list that differs from the current one replaces the state and redraws, so a
            // repeat delivery of the same data changes nothing.
            mMovieList = videos;
            mMovie = mMovieList.get(0);
            // Sends the page view now if onResume found no movie yet.
            trackPageView();

            // A trailer guid with no trailer object starts a fetch of the trailer, and the trailer
            // button stays hidden for this fill.
            if (!TextUtils.isEmpty(mMovie.getTrailerGuid()) && mMovie.getTrailer() == null) {
                mEpisodeProducer.produceSingleVideo(mMovie.getTrailerGuid());
            }
            // A visible scroll view means the page was already drawn, so it is refreshed in place.
            // Otherwise this is the first fill: the spinner is swapped for the scroll view, and
            // the work waits for the next layout pass, when view widths are known.
            if (mScrollView.isShown()) {
                updateMainDetails();
                updateSuggestions();
            } else {
                mProgress.setVisibility(GONE);
                mScrollView.setVisibility(View.VISIBLE);

                ViewTreeObserver vto = mScrollView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the fill and the entry animation
                        // run only once.
                        UiUtils.removeOnGobalLayoutListener(mScrollView.getViewTreeObserver(), this);

                        if (!UiUtils.isTablet(MovieDetailActivity.this)) {
                            // On phones the featured thumb's height is set to a 16:9 ratio of its
                            // laid-out width; for example, 320 px wide gives 180 px.
                            final float height = mFeaturedSuggestionThumb.getWidth() * 9.0f / 16.0f;
                            mFeaturedSuggestionThumb.getLayoutParams().height = Math.round(height);
                        }

                        updateMainDetails();
                        updateSuggestions();

                        // withStartAction sets the start pose as the animation begins: shifted
                        // down by a spacing dimension, transparent and scaled to 0.8. The
                        // animation then brings the view to full opacity, no offset and full size.
                        mScrollView.animate().alpha(1).translationY(0).scaleX(1).scaleY(1).withStartAction(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.setTranslationY(getResources().getDimensionPixelSize(R.dimen.tv_spacing_medium));
                                mScrollView.setAlpha(0);
                                mScrollView.setScaleX(0.8f);
                                mScrollView.setScaleY(0.8f);
                            }
                        }).start();
                    }
                });
            }
        }
    }

    @Override
    public void onLoaderReset(final Loader<List<Video>> videoLoader) {
        // No implementation
    }

    private static final String PAGE_TRACKING_TYPE = "show list page";
    private static final String DETAIL_PAGE = "detail page";
    private static final String MOVIES_DETAIL = "movies:detail page:";
    private static final String META_ID = "content.id";
    private static final String META_NAME = "content.title";

    /**
     * Sends at most one page view per resume, and only once a movie is set. The page name appends
     * the lowercased title, so "Example Movie" gives "movies:detail page:example movie".
     */
    private void trackPageView() {
        if (!mPageViewTracked && mMovie != null) {
            final HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put(META_NAME, mMovie.getName());
            contextData.put(META_ID, mMovie.getGuid());

            AnalyticsUtils.trackPageView(MOVIES_DETAIL + mMovie.getName().toLowerCase(),
                    PAGE_TRACKING_TYPE, contextData);

            mPageViewTracked = true;
        }
    }

    @Override
    public String getLocale() {
        return mLocale;
    }

    @Override
    public String getLocaleType() {
        return DETAIL_PAGE;
    }
}
