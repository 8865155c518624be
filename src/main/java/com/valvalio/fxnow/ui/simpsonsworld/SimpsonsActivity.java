/*
 * Hosts a navigation drawer and one fragment container, swapping among home, tabbed browse,
 * characters and search screens. It keeps mCurrentFragment and the highlighted drawer entry in
 * step. The first screen comes from the key saved in onSaveInstanceState, else from the intent's
 * deep-link path, else home. Two drawer search fields show a predicted-results list once a query
 * passes two characters. Playback requests for videos, collections and random picks run through
 * loaders whose callbacks fetch missing data and restart the loader before starting the player.
 * mLocale and mLocaleType are set as the user navigates and read back through getLocale and
 * getLocaleType.
 */
package com.valvalio.fxnow.ui.simpsonsworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.annotations.CommentaryPrefs;
import com.valvalio.fxnow.data.annotations.MaxSeason;
import com.valvalio.fxnow.data.api.SearchClient;
import com.valvalio.fxnow.data.api.dtos.SearchResponse;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.RandomLoader;
import com.valvalio.fxnow.data.loaders.VideoLoader;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.interfaces.OnNavigationSelectedListener;
import com.valvalio.fxnow.interfaces.OnSearchListener;
import com.valvalio.fxnow.service.model.SponsoredNavAd;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.ui.fx.SignInActivity;
import com.valvalio.fxnow.ui.simpsonsworld.character.CharactersFragment;
import com.valvalio.fxnow.ui.simpsonsworld.home.HomeFragment;
import com.valvalio.fxnow.ui.simpsonsworld.search.FilterObject;
import com.valvalio.fxnow.ui.simpsonsworld.search.PredictedResult;
import com.valvalio.fxnow.ui.simpsonsworld.search.PredictedResultsAdapter;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchFragment;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchHeaderView;
import com.valvalio.fxnow.ui.simpsonsworld.watch.BrowseFragment;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.DeviceUtils;
import com.valvalio.fxnow.util.EpisodeRefreshUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.simpsonsworld.CommentaryBanner;
import com.valvalio.fxnow.widget.simpsonsworld.CommentaryModal;
import com.valvalio.fxnow.widget.simpsonsworld.NavigationHeaderView;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsButtonDrawable;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsEditText;
import com.inkapplications.preferences.IntPreference;
import com.newrelic.agent.android.NewRelic;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpsonsActivity extends BaseCastActivity implements FirstItemScrolledListener,
        OnNavigationSelectedListener, OnSearchListener {

    public static final int DRAWER_POSITION = 4;
    /**
     * Request code that onActivityResult matches in order to record a "Close" link with the
     * EXTRA_POSITION the finished screen returns.
     */
    public static final int EXPANDED_PLAYLIST_REQUEST = 9;

    /**
     * Bundle key under which launchPlaylistPlayback and launchVideoPlayback pass an id to their
     * loaders. The callbacks read it back in onCreateLoader and reuse it when they restart the
     * same loader.
     */
    private static final String ARG_ID = "_id";
    /**
     * Key for the name of the shown screen. It is written in onSaveInstanceState and read in
     * showStartingFragment and showPreviouslyShownFragment, so each value, such as "episodes" or
     * "search", must be spelled the same in both places.
     */
    private static final String BKEY_SHOWN_FRAG = "shown_fragment";
    /**
     * A separate key used only by onPlaylistSelected and mPlayCollectionCallback, so it never
     * mixes with ARG_ID bundles.
     */
    private static final String COLLECTION_ID = "collection_id";
    /**
     * Every open, close and isDrawerOpen call addresses the drawer by this start edge.
     */
    private static final int DRAWER_GRAVITY = Gravity.START;

    private static final String TAG = SimpsonsActivity.class.getSimpleName();

    /**
     * Filled by ButterKnife.inject in onCreate and null before that. This is the field that sends
     * prediction requests and submits searches. mSearchButton is the field typed into while the
     * donut header shows, and hideDonutMenu copies its text over to this one.
     */
    @InjectView(R.id.searching_search)
    SimpsonsEditText mSearchingButton;

    @InjectView(R.id.navigation_search)
    SimpsonsEditText mSearchButton;

    @InjectView(R.id.navigation_episodes)
    TextView mEpisodesButton;

    @InjectView(R.id.navigation_playlists)
    TextView mPlaylistsButton;

    @InjectView(R.id.navigation_characters)
    TextView mCharactersButton;

    @InjectView(R.id.navigation_home)
    TextView mHomeButton;

    @InjectView(R.id.navigation_random)
    TextView mRandomButton;

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @InjectView(R.id.navigation_header)
    NavigationHeaderView mNavigationHeader;

    @InjectView(R.id.navigation_authenticate_prompt)
    TextView mSignInPrompt;

    @InjectView(R.id.navigation_authenticate)
    TextView mSignInButton;

    /**
     * The five sponsor slots are gathered into mDrawerSponsors in onCreate in this order and
     * filled by index from the configured ads.
     */
    @InjectView(R.id.sponsor_link_1)
    ImageView mDrawerSponsor1;

    @InjectView(R.id.sponsor_link_2)
    ImageView mDrawerSponsor2;

    @InjectView(R.id.sponsor_link_3)
    ImageView mDrawerSponsor3;

    @InjectView(R.id.sponsor_link_4)
    ImageView mDrawerSponsor4;

    @InjectView(R.id.sponsor_link_5)
    ImageView mDrawerSponsor5;

    /**
     * Shown in place of the donut header while the query is longer than two characters;
     * showDonutMenu hides it again.
     */
    @InjectView(R.id.donut_searching)
    ScrollView mDonutSearching;

    @InjectView(R.id.searching_list)
    ListView mSearchingList;

    @InjectView(R.id.search_view_all)
    TextView mSearchViewAll;

    @InjectView(R.id.tablet_commentary_banner)
    CommentaryBanner mTabletCommentaryBanner;

    /**
     * Set to null after the timed close in setupCommentaryBanner, which is why the later handlers
     * check it for null.
     */
    @InjectView(R.id.handset_commentary_modal)
    CommentaryModal mHandsetCommentaryModal;
    /**
     * Non-null from showHome until the next destroyHomePlayer call, so it refers to the home
     * screen only while its player may be running.
     */
    private HomeFragment mHomeFragment;

    /**
     * Set by showFragment. It decides what onSaveInstanceState records, feeds the floating check
     * in onFirstVisibleViewChanged, and decides whether nav taps switch tabs in place.
     */
    private BaseSimpsonsFragment mCurrentFragment;

    private int mFirstVisibleItem;

    /**
     * The drawer entry drawn as selected. Selection is shown by disabling the entry, and
     * updateTextColors re-enables the previous one.
     */
    private TextView mLastSelectedView;
    /**
     * Created with the activity. It runs the commentary modal's delayed show and close and posts
     * the not-found toasts from producer listeners.
     */
    private Handler mHandler = new Handler();

    /**
     * Lazy, so each producer is only obtained on its first get(), for example when a loader finds
     * no stored video or collection.
     */
    @Inject
    Lazy<CollectionsProducer> mCollectionsProducer;

    @Inject
    Lazy<EpisodeProducer> mEpisodesProducer;

    /**
     * Holds the "audio_commentary_banner_shown" flag and the subheader text that
     * setupCommentaryBanner checks.
     */
    @CommentaryPrefs
    @Inject
    SharedPreferences mCommentaryPrefs;

    /**
     * Passed with the episode producer to EpisodeRefreshUtils.updateVideoData on every resume.
     */
    @MaxSeason
    @Inject
    IntPreference mMaxSeason;

    @Inject
    SearchClient mSearchClient;

    private PredictedResultsAdapter mSearchAdapter;
    private List<ImageView> mDrawerSponsors;

    /**
     * True right after a browse fragment is shown, so the first tab callback through trackTabLink
     * records no link event. That callback, or switching tabs in place, sets it back to false.
     */
    private boolean mJustEnteredBrowse;

    /**
     * Page names reported through getLocale and getLocaleType. The nav handlers set both, and
     * trackTabLink replaces only the type.
     */
    private String mLocale;
    private String mLocaleType;


    /**
     * One instance of each, reused whenever a callback restarts its own loader.
     */
    private CollectionLoaderCallbacks mCollectionLoaderCallbacks = new CollectionLoaderCallbacks();
    private VideoLoaderCallbacks mVideoLoaderCallbacks = new VideoLoaderCallbacks();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transitions feature is requested before setContentView, because a window feature
        // cannot be requested after content is set.
        if (DeviceUtils.isAtLeastLollipop()) {
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        NewRelic.setInteractionName(SimpsonsActivity.class.getSimpleName());
        // Injection fills the @Inject fields. It must come before setupCommentaryBanner, which
        // reads mCommentaryPrefs, and before onResume uses the producers.
        FXNowApplication.getInstance().getFxComponent().injectSimpsonsActivity(this);
        setContentView(R.layout.activity_simpsons);
        // Views exist only after setContentView, so binding comes after it and before any step
        // below that touches a view field.
        ButterKnife.inject(this);
        setViewAllButtonBackground();
        setSignInButtonBackground();

        Lumberjack.d("commentaryBanner", "onCreate");
        setupCommentaryBanner();

        mLocale = "home page";
        mLocaleType = null;

        // Every branch of the start choice ends in showFragment, so mCurrentFragment is set before
        // any scroll callback needs it. A random or video deep link also starts a loader here.
        showStartingFragment(savedInstanceState);

        mDrawerSponsors = new ArrayList<>(5);

        mDrawerSponsors.add(mDrawerSponsor1);
        mDrawerSponsors.add(mDrawerSponsor2);
        mDrawerSponsors.add(mDrawerSponsor3);
        mDrawerSponsors.add(mDrawerSponsor4);
        mDrawerSponsors.add(mDrawerSponsor5);

        List<SponsoredNavAd> navAds = FXNowApplication.getInstance().getFapiConfig().sponsoredNavAds;

        // Slots are filled by index. With three ads, slots 0 to 2 load that ad's image and open
        // its link when tapped, and slots 3 and 4 become INVISIBLE, keeping their space. Ads past
        // the fifth are ignored.
        for (int i = 0; i < 5; i++) {
            if (navAds.size() > i) {
                final SponsoredNavAd navAd = navAds.get(i);
                Picasso.with(SimpsonsActivity.this).load(navAd.navAdImageHiDPI).into(mDrawerSponsors.get(i));
                mDrawerSponsors.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsUtils.trackLink(SimpsonsActivity.this, navAd.navAdSponsorLink, "main nav");
                        launchBrowser(navAd.navAdSponsorLink);
                    }
                });
            } else {
                mDrawerSponsors.get(i).setVisibility(View.INVISIBLE);
            }
        }

        // The adapter is created before addListeners, which registers this activity as its
        // listener.
        mSearchAdapter = new PredictedResultsAdapter(this, true);
        mSearchingList.setAdapter(mSearchAdapter);

        addListeners();
    }

    private void addListeners() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            // Clearing both fields fires their text watchers with empty text, which brings back
            // the donut header before the keyboard is hidden.
            @Override
            public void onDrawerClosed(View drawerView) {
                mSearchButton.setText("");
                mSearchingButton.setText("");
                hideKeyboard();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Tapping the field's right-hand drawable clears the text, and through the watcher that
        // returns the drawer to the donut header.
        mSearchingButton.setOnTouchListener(new SimpsonsEditText.RightDrawableTouchListener(mSearchingButton, getResources()
                .getColor(R.color.simpsons_light_gray)) {

            @Override
            public void onDrawableClicked() {
                mSearchingButton.setText("");
            }
        });

        mSearchAdapter.setListener(this);

        // View all submits whatever the expanded field currently holds.
        mSearchViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClicked(mSearchingButton.getText().toString());
            }
        });

        addTextListener();
    }

    private void addTextListener() {
        mSearchButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSearchAdapter.setQuery(s.toString());
                // Both watchers use the same thresholds. At 0 characters the donut header returns
                // and results clear, at 1 or 2 the blue style shows and results clear, and at 3 or
                // more the expanded search view takes over. Typing "bar" here makes hideDonutMenu
                // copy it into mSearchingButton, whose own watcher then sends the request.
                if (s.length() > 2) {
                    addSearchFocus();
                    hideDonutMenu();
                } else if (s.length() == 0) {
                    showDonutMenu();
                    mSearchAdapter.setResults(new ArrayList<PredictedResult>());
                } else {
                    removeSearchFocus();
                    mSearchAdapter.setResults(new ArrayList<PredictedResult>());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchingButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSearchAdapter.setQuery(s.toString());
                if (s.length() > 2) {
                    addSearchFocus();
                    hideDonutMenu();
                    // Every change of three or more characters sends a request.
                    // SearchHeaderView.latestQueryCallback wraps mSearchCallback together with the
                    // query and the field.
                    mSearchClient.getPredictedResults(s.toString(), SearchHeaderView.latestQueryCallback(s.toString(), mSearchingButton, mSearchCallback));
                } else if (s.length() == 0) {
                    showDonutMenu();
                    mSearchAdapter.setResults(new ArrayList<PredictedResult>());
                } else {
                    removeSearchFocus();
                    mSearchAdapter.setResults(new ArrayList<PredictedResult>());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * White text on the plain underline marks a query long enough to search. removeSearchFocus
     * puts back the blue style for 1 or 2 characters.
     */
    private void addSearchFocus() {
        mSearchingButton.setBackgroundResource(R.drawable.search_underline);
        mSearchingButton.setTextColor(getResources().getColor(R.color.simpsons_white));
    }

    private void removeSearchFocus() {
        mSearchingButton.setBackgroundResource(R.drawable.blue_search_underline);
        mSearchingButton.setTextColor(getResources().getColor(R.color.simpsons_search_blue));
    }

    /**
     * Guarded by the donut visibility. Clearing both fields re-enters the watchers with empty
     * text, but by then the donut is visible, so the nested call does nothing.
     */
    private void showDonutMenu() {
        if (!mNavigationHeader.isDonutVisible()) {
            mNavigationHeader.setDonutVisibility(View.VISIBLE);
            mDonutSearching.setVisibility(View.GONE);
            mSearchingButton.setText("");
            mSearchButton.setText("");
        }
    }

    private void hideDonutMenu() {
        if (mNavigationHeader.isDonutVisible()) {
            mDonutSearching.setVisibility(View.VISIBLE);
            // The donut is hidden before the text is copied. The watcher fired by that setText
            // then skips this block, and the copy itself sends the prediction request. The cursor
            // goes to the end and focus moves so typing continues in the expanded field.
            mNavigationHeader.setDonutVisibility(View.GONE);
            String query = mSearchButton.getText().toString();
            mSearchingButton.setText(query);
            mSearchingButton.setSelection(query.length());
            mSearchButton.clearFocus();
            mSearchingButton.requestFocus();
        }
    }

    private void showStartingFragment(Bundle savedInstanceState) {
        // A saved non-empty key wins over the intent, so a recreated activity shows its last
        // screen instead of replaying the deep link.
        if (null != savedInstanceState && !TextUtils.isEmpty(savedInstanceState.getString(BKEY_SHOWN_FRAG))) {
            showPreviouslyShownFragment(savedInstanceState);
        } else {
            Uri data = getIntent().getData();
            if (data == null) {
                showHome();
            } else {
                resolveDeepLink(data);
            }
        }
    }

    private void showPreviouslyShownFragment(Bundle savedInstanceState) {
        // Get the last shown fragment from the saved instance bundle and show it.
        String shownFragKey = savedInstanceState.getString(BKEY_SHOWN_FRAG);
        if ("episodes".equalsIgnoreCase(shownFragKey)) {
            // show the episodes fragment
            showBrowseFragment(BrowseFragment.Tab.EPISODES);
        } else if ("commentary".equalsIgnoreCase(shownFragKey)) {
            // show the commentary fragment
            showBrowseFragment(BrowseFragment.Tab.COMMENTARY);
        } else if ("playlists".equalsIgnoreCase(shownFragKey)) {
            // show the playlists fragment
            showBrowseFragment(BrowseFragment.Tab.PLAYLISTS);
        } else if ("rarities".equalsIgnoreCase(shownFragKey)) {
            // show the rarities fragment
            showBrowseFragment(BrowseFragment.Tab.RARITIES);
        } else if ("popular".equalsIgnoreCase(shownFragKey)) {
            // show the popular fragment
            showBrowseFragment(BrowseFragment.Tab.MOST_POPULAR);
        } else if ("clips".equalsIgnoreCase(shownFragKey)){
            // show the clips fragment
            showBrowseFragment(BrowseFragment.Tab.CLIPS);
        } else if ("home".equalsIgnoreCase(shownFragKey)) {
            // show the home fragment
            showHome();
        } else if ("search".equalsIgnoreCase(shownFragKey)) {
            // show the search fragment with the previous search query and filters
            String query = savedInstanceState.getString("query", "");
            // The query and filters were written by
            // SearchFragment.updateActivitySavedInstanceState. A missing query becomes "", and
            // missing filters come back as null.
            ArrayList<FilterObject> filters = savedInstanceState.getParcelableArrayList("filters");
            showFragment(SearchFragment.newInstance(query, filters));
        } else if ("characters".equalsIgnoreCase(shownFragKey)) {
            showChracters();
        } else {
            // This is not a valid shownFragKey. Show the HOME fragment.
            String error = String.format(
                    "Invalid shownFragKey in savedInstanceState (\"%s\"). Showing Home",
                    shownFragKey);
            Lumberjack.w(TAG, error);
            showHome();
        }
    }

    private void resolveDeepLink(Uri data) {
        List<String> splitPath = data.getPathSegments();
        // Only the first segment picks the screen, compared ignoring case, so "/Playlist/anything"
        // opens the playlists tab. A link with no segments matches nothing and falls through to
        // home.
        String path = (splitPath != null && splitPath.size() > 0) ? splitPath.get(0) : "";
        if ("home".equalsIgnoreCase(path)) {
            showHome();
        } else if ("watch".equalsIgnoreCase(path)
                || "episodes".equalsIgnoreCase(path)
                || "browse".equalsIgnoreCase(path)) {
            showBrowseFragment(BrowseFragment.Tab.EPISODES);
        } else if ("playlist".equalsIgnoreCase(path)
                || "playlists".equalsIgnoreCase(path)) {
            showBrowseFragment(BrowseFragment.Tab.PLAYLISTS);
        } else if ("rarities".equalsIgnoreCase(path)
                || "extras".equalsIgnoreCase(path)) {
            showBrowseFragment(BrowseFragment.Tab.RARITIES);
        } else if ("popular".equalsIgnoreCase(path)) {
            showBrowseFragment(BrowseFragment.Tab.MOST_POPULAR);
        } else if("clips".equalsIgnoreCase(path)) {
            showBrowseFragment(BrowseFragment.Tab.CLIPS);
        } else if ("random".equalsIgnoreCase(path)) {
            // Shows home first, then starts the random loader just as a tap on the random entry
            // would.
            showHome();
            onRandomClicked();
        } else if (splitPath != null
                && splitPath.size() == 2
                && "video".equalsIgnoreCase(splitPath.get(0))
                && !TextUtils.isEmpty(splitPath.get(1))) {
            // Video and season links need exactly two segments, so "/video/abc" opens episodes and
            // loads video abc, while "/video/abc/def" ends at home.
            showBrowseFragment(BrowseFragment.Tab.EPISODES);
            launchVideoPlayback(splitPath.get(1));
        } else if (splitPath != null
                && splitPath.size() == 2
                && "season".equalsIgnoreCase(splitPath.get(0))
                && !TextUtils.isEmpty(splitPath.get(1))) {
            try {
                // "/season/5" opens episodes at season 5; "/season/x" fails to parse and opens the
                // plain episodes tab.
                showBrowseFragment(BrowseFragment.Tab.EPISODES, Integer.valueOf(splitPath.get(1)));
            } catch (NumberFormatException e) {
                showBrowseFragment(BrowseFragment.Tab.EPISODES);
            }
        } else {
            // If the user provides an invalid path, just show the home fragment
            String error = String.format("Invalid deep link path (\"%s\") provided. " +
                            "Showing Home Fragment",
                    path);
            Lumberjack.w(TAG, error);
            showHome();
        }
    }

    private void setViewAllButtonBackground() {
        Drawable background = new SimpsonsButtonDrawable(this, getResources().getColor(
                R.color.simpsons_dark_blue));
        mSearchViewAll.setBackground(background);
    }

    private void setSignInButtonBackground() {
        Drawable background = new SimpsonsButtonDrawable(this, getResources().getColor(
                R.color.navigation_login_button_background));
        mSignInButton.setBackground(background);
    }

    private void setupCommentaryBanner() {
        // The banner is offered only until the stored flag is true. In the code shown, that flag
        // is written only on the tablet path.
        if (!mCommentaryPrefs.getBoolean("audio_commentary_banner_shown", false)) {
            // Without a subheader the method returns and shows neither the banner nor the modal.
            if (TextUtils.isEmpty(mCommentaryPrefs.getString("commentary_banner_subheader", null))) {
                Lumberjack.e(TAG, "Commentary subheader is null/empty. Not showing banner.");
                return;
            }
            if (UiUtils.isTablet(this)) {
                mTabletCommentaryBanner.setVisibility(View.VISIBLE);
                mTabletCommentaryBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hide the banner
                        mTabletCommentaryBanner.setVisibility(View.GONE);

                        // Show commentary tab
                        showBrowseFragment(BrowseFragment.Tab.COMMENTARY);
                    }
                });
                mCommentaryPrefs.edit().putBoolean("audio_commentary_banner_shown", true).apply();
            } else {
                mHandsetCommentaryModal.setOnBrowseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHandsetCommentaryModal != null) {
                            mHandsetCommentaryModal.setVisibility(View.GONE);
                        }
                        // Show commentary tab
                        showBrowseFragment(BrowseFragment.Tab.COMMENTARY);
                    }
                });
                // On handsets the modal appears 2 s after creation and closes 5 s after that, 7 s
                // in total. Tapping browse hides it early and opens the commentary tab.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandsetCommentaryModal.show();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the close if the activity is finishing or the modal is
                                // already gone. After closing, the field is nulled so later
                                // handlers treat the modal as absent.
                                if (!isFinishing() && mHandsetCommentaryModal != null) {
                                    mHandsetCommentaryModal.close();
                                    mHandsetCommentaryModal = null;
                                }
                            }
                        }, 5 * DateUtils.SECOND_IN_MILLIS);
                    }
                }, 2 * DateUtils.SECOND_IN_MILLIS);
            }
        }
    }

    private void hideCommentaryBanner() {
        if (UiUtils.isTablet(this)) {
            mTabletCommentaryBanner.setVisibility(View.GONE);
        } else {
            // On handsets the modal may already be null after its timed close.
            if (mHandsetCommentaryModal != null) {
                mHandsetCommentaryModal.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for EXPANDED_PLAYLIST_REQUEST is handled. The returned EXTRA_POSITION
        // becomes the position of a "Close" link event.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EXPANDED_PLAYLIST_REQUEST:
                    String position = data.getStringExtra("EXTRA_POSITION");
                    AnalyticsUtils.trackLink(this, "Close", position);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        User user = FXNowApplication.getInstance().getCurrentUser();
        // The sign-in area is rebuilt on every resume, so it reflects a sign-in finished in
        // SignInActivity. The button is re-enabled in both states because onAuthenticateClicked
        // disables it before launching that screen.
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            mSignInPrompt.setText(Phrase.from(this, R.string.navigation_provider)
                    .put("provider", user.getSelectedProvider().getDisplayName())
                    .format());
            mSignInButton.setText(R.string.navigation_sign_out);
            mSignInButton.setEnabled(true);
        } else {
            mSignInPrompt.setText(R.string.navigation_sign_in_prompt);
            mSignInButton.setText(R.string.navigation_sign_in);
            mSignInButton.setEnabled(true);
        }

        // Episode data is refreshed against the max-season preference, and the cast button is set
        // up here; onPause calls onCastPause on the same header.
        EpisodeRefreshUtils.updateVideoData(this, mMaxSeason, mEpisodesProducer);
        mNavigationHeader.setupCastButton(getCastManager());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNavigationHeader.onCastPause(getCastManager());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mCurrentFragment == null) {
            super.onSaveInstanceState(outState);
        }
        // Remember which fragment (and browse tab) is shown so it can be restored
        if (mCurrentFragment instanceof HomeFragment) {
            outState.putString(BKEY_SHOWN_FRAG, "home");
        } else if (mCurrentFragment instanceof BrowseFragment) {
            BrowseFragment.Tab currentTab = ((BrowseFragment) mCurrentFragment).getCurrentTab();
            switch (currentTab) {
                case EPISODES:
                    outState.putString(BKEY_SHOWN_FRAG, "episodes");
                    break;
                case COMMENTARY:
                    outState.putString(BKEY_SHOWN_FRAG, "commentary");
                    break;
                case CLIPS:
                    outState.putString(BKEY_SHOWN_FRAG, "clips");
                    break;
                case PLAYLISTS:
                    outState.putString(BKEY_SHOWN_FRAG, "playlists");
                    break;
                case RARITIES:
                    outState.putString(BKEY_SHOWN_FRAG, "rarities");
                    break;
                case MOST_POPULAR:
                    outState.putString(BKEY_SHOWN_FRAG, "popular");
                    break;
                // Any other tab writes no key, so the next start falls back to the intent's deep
                // link or home.
                default:
                    break;
            }
        } else if (mCurrentFragment instanceof CharactersFragment) {
            outState.putString(BKEY_SHOWN_FRAG, "characters");
        } else if (mCurrentFragment instanceof SearchFragment) {
            outState.putString(BKEY_SHOWN_FRAG, "search");
            ((SearchFragment) mCurrentFragment).updateActivitySavedInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    public void launchPlaylistPlayback(String collectionId) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, collectionId);
        // restartLoader, not initLoader, so a new id replaces any earlier load under
        // COLLECTION_LOADER_ID rather than reusing its result.
        getSupportLoaderManager().restartLoader(Constants.COLLECTION_LOADER_ID, args, mCollectionLoaderCallbacks);
    }

    public void launchVideoPlayback(String videoId) {
        // attempt to start up an existing Video in memory
        Bundle args = new Bundle();
        args.putString(ARG_ID, videoId);
        // Same pattern under VIDEO_LOADER_ID. VideoLoaderCallbacks plays the video once it is
        // found.
        getSupportLoaderManager().restartLoader(Constants.VIDEO_LOADER_ID, args, mVideoLoaderCallbacks);
    }


    @OnClick(R.id.navigation_donut)
    protected void onDonutClicked() {
        // Toggles the drawer, and records a link event only when opening it.
        if (mDrawerLayout.isDrawerOpen(DRAWER_GRAVITY)) {
            mDrawerLayout.closeDrawer(DRAWER_GRAVITY);
        } else {
            AnalyticsUtils.trackLink(this, "donut icon", "main nav");
            mDrawerLayout.openDrawer(DRAWER_GRAVITY);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer closed does it leave, using the
        // slide-down exit animation.
        if (mDrawerLayout.isDrawerOpen(DRAWER_GRAVITY)) {
            mDrawerLayout.closeDrawer(DRAWER_GRAVITY);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.forward_in, R.anim.slide_down_out);
        }
    }

    @Override
    public void scrolledBy(int scroll) {
        // Moves the header by the fragment's scroll amount; resetScroll puts it back at 0.
        mNavigationHeader.setTranslationY(scroll);
    }

    @Override
    public void resetScroll() {
        mNavigationHeader.setTranslationY(0);
    }

    @Override
    public void onFirstVisibleViewChanged(int firstVisibleItem) {
        mFirstVisibleItem = firstVisibleItem;

        // The header floats once the first visible item reaches the current fragment's threshold.
        // With a threshold of 2, items 0 and 1 keep it fixed and item 2 onward floats it.
        boolean shouldFloat = mFirstVisibleItem >= mCurrentFragment.getMinDonutFloatingPosition();
        mNavigationHeader.setShouldFloat(shouldFloat);
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        mNavigationHeader.onScrollStateChanged(scrollState);
    }

    @OnClick(R.id.navigation_authenticate)
    public void onAuthenticateClicked() {
        User user = FXNowApplication.getInstance().getCurrentUser();
        // Disabled at once to block repeat taps. Each dialog outcome (yes, no or cancel)
        // re-enables it, and on the sign-in path onResume does so on return.
        mSignInButton.setEnabled(false);
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            // show a 'logout' dialog
            new AlertDialog.Builder(SimpsonsActivity.this, R.style.Theme_Fxnow_Dialog)
                    .setTitle(R.string.mvpd_logout_dialog_title)
                    .setMessage(R.string.mvpd_logout_dialog_message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AdobePassManager adobePassManager =
                                            FXNowApplication.getInstance().getAdobePassManager();

                                    // The manager's logout runs only if the manager exists, but
                                    // the signed-out text and the enabled button are restored
                                    // either way.
                                    if (adobePassManager != null) {
                                        adobePassManager.logout();
                                    }
                                    mSignInPrompt.setText(R.string.navigation_sign_in_prompt);
                                    mSignInButton.setText(R.string.navigation_sign_in);
                                    mSignInButton.setEnabled(true);
                                }
                            })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mSignInButton.setEnabled(true);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mSignInButton.setEnabled(true);
                        }
                    }).show();


        } else {
            Intent intent = IntentUtils.getActivityIntent(this, SignInActivity.class);
            AnalyticsUtils.trackLink(this, "sign in", "main nav");

            startActivity(intent);
        }
    }

    public void destroyHomePlayer() {
        // Called before any screen change or playback. It stops the home fragment's player and
        // drops the reference, so repeat calls do nothing.
        if (mHomeFragment != null) {
            mHomeFragment.destroyVideoPlayer();
            mHomeFragment = null;
        }
    }

    public void onSearchClicked(String query) {
        // Records the expanded field's text even when the query arrives through onSearch. Search
        // has no drawer entry, so the previous highlight is re-enabled and cleared.
        AnalyticsUtils.trackLink(this, mSearchingButton.getText().toString(), "main nav");

        mLocale = "search";
        mLocaleType = "search results page";

        if (mLastSelectedView != null) {
            mLastSelectedView.setEnabled(true);
        }

        mLastSelectedView = null;

        destroyHomePlayer();

        SearchFragment searchFragment = SearchFragment.newInstance(query);
        showFragment(searchFragment);
        mNavigationHeader.setSimpsonsOverlayVisibility(View.GONE);
    }

    @OnClick(R.id.navigation_home)
    public void onHomeNavClicked() {
        AnalyticsUtils.trackLink(this, "home", "main nav");

        mLocale = "home page";
        mLocaleType = null;

        showHome();
    }

    public void showHome() {
        // A new HomeFragment is built on every call, after the old one's player is destroyed.
        updateTextColors(mHomeButton);
        destroyHomePlayer();
        // instantiate the new home fragment.
        mHomeFragment = new HomeFragment();
        showFragment(mHomeFragment);
        mNavigationHeader.setSimpsonsOverlayVisibility(View.GONE);
    }

    @OnClick(R.id.navigation_episodes)
    public void onEpisodesNavClicked() {
        AnalyticsUtils.trackLink(this, "episodes", "main nav");

        mLocale = "watch";
        mLocaleType = "episodes page";


        // Inside browse, only the tab changes and the drawer closes. Otherwise a new browse
        // fragment opens on episodes.
        if (mCurrentFragment instanceof BrowseFragment) {
            mJustEnteredBrowse = false;
            ((BrowseFragment) mCurrentFragment).selectTab(BrowseFragment.Tab.EPISODES);
            mDrawerLayout.closeDrawer(DRAWER_GRAVITY);
        } else {
            mJustEnteredBrowse = true;
            destroyHomePlayer();
            showBrowseFragment(BrowseFragment.Tab.EPISODES);
        }


    }

    @OnClick(R.id.navigation_playlists)
    public void onPlaylistsNavClicked() {
        AnalyticsUtils.trackLink(this, "playlists", "main nav");

        mLocale = "watch";
        mLocaleType = "episodes page";


        // Same pattern as episodes. The else branch relies on showBrowseFragment to set
        // mJustEnteredBrowse and stop the home player.
        if (mCurrentFragment instanceof BrowseFragment) {
            mJustEnteredBrowse = false;
            ((BrowseFragment) mCurrentFragment).selectTab(BrowseFragment.Tab.PLAYLISTS);
            mDrawerLayout.closeDrawer(DRAWER_GRAVITY);
        } else {
            showBrowseFragment(BrowseFragment.Tab.PLAYLISTS);
        }
    }

    public void showBrowseFragment(@NonNull BrowseFragment.Tab tab) {
        // Passes -1 as the season when the caller gives none.
        showBrowseFragment(tab, -1);
    }

    public void showBrowseFragment(@NonNull BrowseFragment.Tab tab, int season) {
        mJustEnteredBrowse = true;
        destroyHomePlayer();
        // Only EPISODES highlights the episodes entry; every other tab, such as COMMENTARY or
        // CLIPS, highlights the playlists entry.
        TextView updateView = tab == BrowseFragment.Tab.EPISODES ? mEpisodesButton : mPlaylistsButton;
        updateTextColors(updateView);

        showFragment(BrowseFragment.newInstance(tab, season));
        // The overlay is visible for browse and characters and gone for home and search.
        mNavigationHeader.setSimpsonsOverlayVisibility(View.VISIBLE);
    }

    @OnClick(R.id.navigation_characters)
    public void onCharactersClicked() {
        showChracters();
    }

    public void showChracters() {
        destroyHomePlayer();
        updateTextColors(mCharactersButton);

        showFragment(CharactersFragment.newInstance());
        mNavigationHeader.setSimpsonsOverlayVisibility(View.VISIBLE);
    }

    @OnClick(R.id.navigation_random)
    public void onRandomClicked() {
        AnalyticsUtils.trackLink(this, "random", "main nav");

        destroyHomePlayer();

        // The loader is restarted with no args, so a new RandomLoader is built on every tap. The
        // button stays disabled until mRandomCallback gets a result.
        getSupportLoaderManager().restartLoader(Constants.RANDOM_LOADER_ID, null, mRandomCallback);
        mRandomButton.setEnabled(false);
    }

    @OnClick(R.id.navigation_fxnow)
    public void onFxNowClicked() {
        destroyHomePlayer();

        AnalyticsUtils.trackLink(this, "fxnow", "main nav");

        // Leaves by finishing this activity with the slide-down exit animation.
        returnToFxNow();
    }

    @Override
    public void onHomeClicked() {
        // Tapping home while home is shown does nothing, so home is not rebuilt and no link is
        // recorded.
        if (!(mCurrentFragment instanceof HomeFragment)) {
            onHomeNavClicked();
        }
    }

    @Override
    public void onEpisodesClicked() {
        // Each tab callback from the browse fragment updates tracking and the locale type, then
        // the drawer highlight.
        trackTabLink("episodes", "tabs", "episodes page");
        updateBrowseTabNavItems(BrowseFragment.Tab.EPISODES);
    }

    @Override
    public void onCommentaryClicked() {
        // Opening commentary also hides the banner or modal that promotes it.
        hideCommentaryBanner();
        trackTabLink("audio commentary", "tabs", "audio commentary page");
        updateBrowseTabNavItems(BrowseFragment.Tab.COMMENTARY);
    }

    @Override
    public void onClipsClicked(){
        trackTabLink("clips", "tabs", "clips page");
        updateBrowseTabNavItems(BrowseFragment.Tab.CLIPS);
    }

    @Override
    public void onPlaylistsClicked() {
        trackTabLink("playlists", "tabs", "playlists page");
        updateBrowseTabNavItems(BrowseFragment.Tab.PLAYLISTS);
    }

    @Override
    public void onRaritiesClicked() {
        trackTabLink("rarities", "tabs", "rarities page");
        updateBrowseTabNavItems(BrowseFragment.Tab.RARITIES);
    }

    @Override
    public void onPopularClicked() {
        trackTabLink("most popular", "tabs", "most popular page");
        updateBrowseTabNavItems(BrowseFragment.Tab.MOST_POPULAR);
    }

    private void trackTabLink(String linkName, String position, String newLocaleType) {
        // Skips the link event for the first tab callback after a browse fragment is shown, then
        // clears the flag so later tab taps are recorded. The locale type is updated either way.
        if (!mJustEnteredBrowse) {
            AnalyticsUtils.trackLink(this, linkName, position);
        }

        mJustEnteredBrowse = false;
        mLocaleType = newLocaleType;
    }

    private void updateBrowseTabNavItems(BrowseFragment.Tab currentTab) {
        // update highlight
        if (currentTab == BrowseFragment.Tab.EPISODES) {
            updateTextColors(mEpisodesButton);
        } else if (currentTab == BrowseFragment.Tab.PLAYLISTS) {
            updateTextColors(mPlaylistsButton);
        } else {
            if (mLastSelectedView != null) {
                mLastSelectedView.setEnabled(true);
                mLastSelectedView = null;
            }
        }
    }

    private void updateTextColors(TextView newSelectedView) {
        // Disabled stands for selected: the old entry is re-enabled and the new one disabled so it
        // cannot be tapped again. newSelectedView must not be null.
        if (mLastSelectedView != null) {
            mLastSelectedView.setEnabled(true);
        }

        mLastSelectedView = newSelectedView;
        mLastSelectedView.setEnabled(false);
    }

    private void returnToFxNow() {
        finish();
        overridePendingTransition(R.anim.forward_in, R.anim.slide_down_out);
    }

    private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses whichever search field is showing; both belong to the same window.
        View focusView = mNavigationHeader.isDonutVisible() ? mSearchButton : mSearchingButton;
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    private void launchBrowser(String url) {
        IntentUtils.view(this, url);
    }

    @OnEditorAction(R.id.searching_search)
    protected boolean onEditorAction(int actionId) {
        final boolean handled;
        // Only the IME search action submits. Returning false for other actions leaves them to the
        // field's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchClicked(mSearchingButton.getText().toString());
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    private void showFragment(BaseSimpsonsFragment fragment) {
        // mCurrentFragment is set before the commit, which runs later, so callers see the new
        // screen at once. replace keeps one fragment in the container, and the drawer closes after
        // every switch.
        mCurrentFragment = fragment;
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
        mDrawerLayout.closeDrawer(DRAWER_GRAVITY);
    }

    @Override
    public String getLocale() {
        return mLocale;
    }

    @Override
    public String getLocaleType() {
        return mLocaleType;
    }

    private class VideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Video> {

        @Override
        public Loader<Video> onCreateLoader(int id, Bundle args) {
            return new VideoLoader(SimpsonsActivity.this, args.getString(ARG_ID), false);
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video data) {
            // When no stored video is found, the video is fetched by the loader's guid and the
            // same loader id is restarted on success, so the next load can read it. Empty or
            // failed fetches post a not-found toast through mHandler.
            if (data == null) {
                // fetch the video by guid if it is not stored yet, then retry the loader
                final String videoGuid = ((VideoLoader) loader).getVideoGuid();

                // The guid comes from the loader itself rather than from the original args.
                mEpisodesProducer.get().produceVideoForGuid(videoGuid, new EpisodeProducer.OnSingleVideoResultListener() {
                    @Override
                    public void onSuccess() {
                        Bundle args = new Bundle();
                        args.putString(ARG_ID, videoGuid);
                        getSupportLoaderManager().restartLoader(Constants.VIDEO_LOADER_ID, args, mVideoLoaderCallbacks);
                    }

                    @Override
                    public void onEmptyResult() {
                        handleNoData();
                    }

                    @Override
                    public void onFailure() {
                        handleNoData();
                    }

                    private void handleNoData() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onDataNotFound(R.string.error_video_not_found);
                            }
                        });
                    }
                });
            } else {
                VodPlaybackBuilder.playVideo(SimpsonsActivity.this, data.getGuid())
                        .requiresAuth(data.getRequiresAuth())
                        .build();
            }
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) {

        }
    }

    private class CollectionLoaderCallbacks implements LoaderManager.LoaderCallbacks<Collection> {

        @Override
        public Loader<Collection> onCreateLoader(int id, Bundle args) {
            return new CollectionLoader(SimpsonsActivity.this, args.getString(ARG_ID), false);
        }

        @Override
        public void onLoadFinished(Loader<Collection> loader, Collection data) {
            final String collectionId = ((CollectionLoader) loader).getCollectionId();
            // A missing collection is fetched by id and loader COLLECTION_LOADER_ID is
            // restarted. Only a failure shows the toast.
            if (data == null) {
                // produce takes a list, so the single id is wrapped in a one-element list.
                mCollectionsProducer.get().produce(Collections.singletonList(collectionId), new BaseFapiProducer.OnResultListener() {
                    @Override
                    public void onSuccess() {
                        Bundle args = new Bundle();
                        args.putString(ARG_ID, collectionId);
                        getSupportLoaderManager().restartLoader(Constants.COLLECTION_LOADER_ID, args, mCollectionLoaderCallbacks);
                    }

                    @Override
                    public void onFailure() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onDataNotFound(R.string.error_video_not_found);
                            }
                        });
                    }
                });
            } else {
                // Playback starts at the collection's first video, with 0 passed as its index in
                // the collection.
                Video video = data.getFirstVideo();
                VodPlaybackBuilder.playVideo(SimpsonsActivity.this, video.getGuid())
                        .withUId(video.getUID())
                        .requiresAuth(video.getRequiresAuth())
                        .fromCollection(data.getId(), 0)
                        .build();
            }
        }

        @Override
        public void onLoaderReset(Loader<Collection> loader) {

        }
    }

    private void onDataNotFound(int error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    private Callback<SearchResponse> mSearchCallback = new Callback<SearchResponse>() {

        @Override
        public void onResponse(Call<SearchResponse> call, final Response<SearchResponse> response) {
            // Results are applied on the main looper, where view changes must happen. A null body
            // counts as no results and collapses the list.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SearchResponse body = response.body();
                    ArrayList<PredictedResult> results = body != null
                            ? body.getPredictedResults() : new ArrayList<PredictedResult>();
                    mSearchAdapter.setResults(results);
                    if (results.isEmpty()) {
                        collapsePredictedResults();
                    } else {
                        expandPredictedResults();
                    }
                }
            });
        }

        @Override
        public void onFailure(Call<SearchResponse> call, Throwable t) {
            t.printStackTrace();
            // A failed request returns to the donut header, which also clears both fields.
            showDonutMenu();
        }
    };

    private void collapsePredictedResults() {
        ViewGroup.LayoutParams params = mSearchingList.getLayoutParams();
        // Leaves only the padding, so with 8 px at top and bottom the list shrinks to 16 px and
        // shows no rows.
        params.height = mSearchingList.getPaddingTop() + mSearchingList.getPaddingBottom();
        mSearchingList.setLayoutParams(params);
        mSearchingList.requestLayout();
    }

    private void expandPredictedResults() {
        int predictedResultHeight = mSearchAdapter.getCount() * getResources().getDimensionPixelSize(R.dimen.predicted_result);
        ViewGroup.LayoutParams params = mSearchingList.getLayoutParams();
        // With 4 results, 60 px rows, a 1 px divider and 8 px padding at each end, the height is
        // 240 + 3 + 16 = 259 px. Called only for a non-empty list, so count − 1 is never negative.
        params.height = predictedResultHeight + (mSearchingList.getDividerHeight() * (mSearchAdapter.getCount() - 1)) + mSearchingList.getPaddingTop() + mSearchingList.getPaddingBottom();
        mSearchingList.setLayoutParams(params);
        mSearchingList.requestLayout();
    }

    @Override
    public void onSearch(String query) {
        onSearchClicked(query);
    }

    @Override
    public void onVideoSelected(String guid, boolean requiresAuth) {
        // An empty guid is only logged and starts nothing.
        if (!TextUtils.isEmpty(guid)) {
            destroyHomePlayer();
            VodPlaybackBuilder.playVideo(this, guid)
                    .requiresAuth(requiresAuth)
                    .build();
        } else {
            Lumberjack.v(TAG, "guid is NULL !!!");
        }
    }

    @Override
    public void onPlaylistSelected(String id) {
        Bundle args = new Bundle();
        args.putString(COLLECTION_ID, id);
        // Uses loader id 0 and the COLLECTION_ID key. A missing collection here shows a toast
        // without fetching it.
        getSupportLoaderManager().restartLoader(0, args, mPlayCollectionCallback);
    }

    private LoaderManager.LoaderCallbacks<Video> mRandomCallback = new LoaderManager.LoaderCallbacks<Video>() {

        @Override
        public Loader<Video> onCreateLoader(int id, Bundle args) {
            return new RandomLoader(SimpsonsActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video video) {
            // The button is re-enabled before branching, so both success and failure release it.
            mRandomButton.setEnabled(true);

            if (null != video) {
                VodPlaybackBuilder.playVideo(SimpsonsActivity.this, video.getGuid())
                        .requiresAuth(video.getRequiresAuth())
                        .build();
            } else {
                // A null video shows a dialog whose only button dismisses it.
                new AlertDialog.Builder(SimpsonsActivity.this)
                        .setMessage(R.string.random_video_error)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<Collection> mPlayCollectionCallback = new LoaderManager.LoaderCallbacks<Collection>() {
        @Override
        public Loader<Collection> onCreateLoader(int id, Bundle args) {
            // Built from the base context and without the third argument that
            // CollectionLoaderCallbacks passes.
            return new CollectionLoader(SimpsonsActivity.this.getBaseContext(), args.getString(COLLECTION_ID));
        }

        @Override
        public void onLoadFinished(Loader<Collection> loader, Collection data) {

            if (null != data) {
                destroyHomePlayer();
                // Plays from index 0 of data.getVideos() and records 0 as the position in the
                // collection.
                Video video = data.getVideos().get(0);

                VodPlaybackBuilder.playVideo(SimpsonsActivity.this, video.getGuid())
                        .withUId(video.getUID())
                        .requiresAuth(video.getRequiresAuth())
                        .fromCollection(data.getId(), 0)
                        .build();
            } else {
                Toast.makeText(SimpsonsActivity.this.getBaseContext(), "Could not load playlist", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onLoaderReset(Loader<Collection> loader) {

        }
    };

}
