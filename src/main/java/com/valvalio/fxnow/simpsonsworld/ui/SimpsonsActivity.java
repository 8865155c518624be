/*
 * Hosts the Simpsons section: a navigation drawer whose entries swap Home, Watch and Search
 * fragments into one container, plus sign-in, cast and sponsor controls. onCreate injects
 * dependencies and views before anything touches them, picks the first fragment from the launch
 * intent's deep link, and fills up to five sponsor slots from the app config. onResume refreshes
 * the sign-in labels, starts a data refresh and attaches cast handling, which onPause detaches
 * again. Playback goes through loaders: when a loader yields no data, a producer is asked for it
 * and, on success, the same loader id is restarted to load again.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.service.model.SponsoredNavAd;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.EpisodeRefreshService;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.RandomLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.VideoLoader;
import com.valvalio.fxnow.simpsonsworld.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.simpsonsworld.interfaces.OnNavigationSelectedListener;
import com.valvalio.fxnow.simpsonsworld.ui.home.HomeFragment;
import com.valvalio.fxnow.simpsonsworld.ui.search.SearchFragment;
import com.valvalio.fxnow.simpsonsworld.ui.watch.WatchFragment;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsButtonDrawable;
import com.valvalio.fxnow.simpsonsworld.utils.IntentUtils;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.ui.MainActivity;
import com.valvalio.fxnow.ui.SignInActivity;
import com.valvalio.fxnow.ui.cast.FxMediaRouteDialogFactory;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.inkapplications.preferences.IntPreference;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The two interfaces let child fragments report list scrolling, which moves the navigation header,
 * and Watch tab changes, which update analytics and mLocaleType.
 */
public class SimpsonsActivity extends BaseCastActivity implements
        FirstItemScrolledListener, OnNavigationSelectedListener {
	public static final String EXTRA_DEEP_LINK_PATH = "EXTRA_DEEP_LINK_PATH";

	private static final String TAG = SimpsonsActivity.class.getSimpleName();
	private static final int DRAWER_GRAVITY = Gravity.START;
	private static final String ARG_ID = "_id";
	/**
	 * Request codes that onActivityResult recognises; it acts on them only when the result code is
	 * RESULT_OK.
	 */
	public static final int VIDEO_CLOSE_RESULT = 5;
	public static final int PLAYLIST_CLOSE_RESULT = 6;
	public static final int SEARCH_EPISODE_CLOSE_RESULT = 7;
	public static final int SEARCH_CLIPS_CLOSE_RESULT = 8;
	public static final int SEARCH_PLAYLIST_CLOSE_RESULT = 9;
	/**
	 * Lazy defers creating each producer until its first get(), which happens only for a
	 * next-season fetch or a fallback fetch after an empty load.
	 */
	@Inject Lazy<EpisodeProducer> mEpisodesProducer;
	@Inject Lazy<CollectionsProducer> mCollectionsProducer;
	@Optional @InjectView(R.id.overlay_bug) ImageView mOverlayBug;
	@Optional @InjectView(R.id.media_route_button) MediaRouteButton mCastButton;
	@InjectView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
	@InjectView(R.id.navigation_header) ViewGroup mNavigationHeader;
	@InjectView(R.id.navigation_authenticate_prompt) TextView mSignInPrompt;
	@InjectView(R.id.navigation_authenticate) TextView mSignInButton;
	@InjectView(R.id.sponsor_link_1) ImageView mDrawerSponsor1;
	@InjectView(R.id.sponsor_link_2) ImageView mDrawerSponsor2;
	@InjectView(R.id.sponsor_link_3) ImageView mDrawerSponsor3;
	@InjectView(R.id.sponsor_link_4) ImageView mDrawerSponsor4;
	@InjectView(R.id.sponsor_link_5) ImageView mDrawerSponsor5;
	/**
	 * Sponsor views in slot order, so onCreate can pair slot i with the i-th sponsored ad.
	 */
	private List<ImageView> mDrawerSponsors;

	@InjectView(R.id.navigation_search) TextView mSearchButton;
	@InjectView(R.id.navigation_watch) TextView mWatchButton;
	@InjectView(R.id.navigation_home) TextView mHomeButton;
	@InjectView(R.id.navigation_random) TextView mRandomButton;
	/**
	 * The navigation entry shown as selected by being disabled; updateTextColors re-enables it
	 * when another entry is chosen.
	 */
	private TextView mLastSelectedView;
	private boolean mIsLastSelectedSearch = false;
	@MaxSeason @Inject IntPreference mMaxSeason;
	private HomeFragment mHomeFragment;
	/**
	 * Set by onWatchClicked; the next onEpisodesClicked clears it instead of tracking a tab click,
	 * so that one call is not reported under "tabs".
	 */
	private boolean mJustEnteredBrowse;
	/**
	 * Screen and page names for the current view. onCreate starts them at "home page" with no
	 * type, and the navigation and tab callbacks update them.
	 */
	private String mLocale;
	private String mLocaleType;

	/**
	 * Bound to the thread that creates the activity, the main thread. Producer callbacks post
	 * their error toasts through it.
	 */
	private Handler mHandler = new Handler();
	private CollectionLoaderCallbacks mCollectionLoaderCallbacks = new CollectionLoaderCallbacks();
	private VideoLoaderCallbacks mVideoLoaderCallbacks = new VideoLoaderCallbacks();
	/**
	 * While registered, this keeps the cast button's visibility in step with cast availability.
	 * onResume registers it and onPause removes it.
	 */
	private VideoCastConsumerImpl mCastConsumer = new VideoCastConsumerImpl() {
		@Override
		public void onCastAvailabilityChanged(boolean castPresent) {
			mCastButton.setVisibility(castPresent ? View.VISIBLE : View.INVISIBLE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The @Inject fields must be filled before onResume and the refresh code read them.
		FXNowApplication.getInstance().inject(this);
		setContentView(R.layout.activity_simpsons);
		// View injection must come after setContentView because the views are looked up in the
		// inflated layout. setSignInButtonBackground, which follows, needs mSignInButton.
		ButterKnife.inject(this);

		setSignInButtonBackground();
		mLocale = "home page";
		mLocaleType = null;

		// A starting fragment is only chosen on a fresh start. After recreation the fragment
		// manager restores the previous fragment into the container.
		if (savedInstanceState == null) {
			showStartingFragment();
		}

		mDrawerSponsors = new ArrayList<>(5);
		mDrawerSponsors.add(mDrawerSponsor1);
		mDrawerSponsors.add(mDrawerSponsor2);
		mDrawerSponsors.add(mDrawerSponsor3);
		mDrawerSponsors.add(mDrawerSponsor4);
		mDrawerSponsors.add(mDrawerSponsor5);
		final List<SponsoredNavAd> navAds = FXNowApplication.getInstance().getFapiConfig().sponsoredNavAds;
		// Example: with two ads, slots 0 and 1 load their hi-DPI images and open their sponsor
		// links, and slots 2 to 4 become invisible but keep their space. Ads beyond the fifth are
		// ignored.
		for (int i = 0; i < 5; i++) {
			if (navAds.size() > i) {
				final SponsoredNavAd navAd = navAds.get(i);
				Picasso.with(this)
						.load(navAd.navAdImageHiDPI)
						.into(mDrawerSponsors.get(i));
				// navAd is a fresh final local on each pass, so each listener tracks and opens its
				// own ad's link.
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
	}

	/**
	 * Chooses the first screen from the first path segment of the launch intent's data URI,
	 * compared case-insensitively. For example, "/Playlists" opens Watch on the PLAYLISTS tab, and
	 * "/video/abc" opens Episodes and then starts loading video abc. "/video" alone or
	 * "/video/abc/x" logs a warning and shows Home.
	 */
	private void showStartingFragment() {
		Uri deepLink = getIntent().getData();
		if (deepLink == null) {
			showHome();
		} else {
			List<String> pathSegments = deepLink.getPathSegments();
			// A link without a path falls through to the home screen
			String deepLinkPath = pathSegments.isEmpty() ? null : pathSegments.get(0);
			if (TextUtils.isEmpty(deepLinkPath) || "home".equalsIgnoreCase(deepLinkPath)) {
				showHome();
			} else if ("watch".equalsIgnoreCase(deepLinkPath) || "episodes".equalsIgnoreCase(deepLinkPath)) {
				showWatchFragment(WatchFragment.Tab.EPISODES);
			} else if ("playlist".equalsIgnoreCase(deepLinkPath) || "playlists".equalsIgnoreCase(deepLinkPath)) {
				showWatchFragment(WatchFragment.Tab.PLAYLISTS);
			} else if ("rarities".equalsIgnoreCase(deepLinkPath)) {
				showWatchFragment(WatchFragment.Tab.RARITIES);
			} else if ("popular".equalsIgnoreCase(deepLinkPath)) {
				showWatchFragment(WatchFragment.Tab.MOST_POPULAR);
			} else if ("clips".equalsIgnoreCase(deepLinkPath)) {
				showWatchFragment(WatchFragment.Tab.CLIPS);
			} else if (pathSegments.size() == 2 && "video".equalsIgnoreCase(pathSegments.get(0)) && !TextUtils.isEmpty(pathSegments.get(1))) {
				showWatchFragment(WatchFragment.Tab.EPISODES);
				launchVideoPlayback(pathSegments.get(1));
			} else {
				Lumberjack.w(TAG, String.format("Invalid deep link path (\"%s\") provided. Showing Home Fragment", deepLinkPath));
				showHome();
			}
		}
	}

	@SuppressWarnings("deprecation") //BackgroundDrawable versions are only deprecated in API 16 and above
	private void setSignInButtonBackground() {
		Drawable background = new SimpsonsButtonDrawable(this, getResources().getColor(R.color.navigation_login_button_background));
		// setBackground exists only from API 16, so older devices must use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			mSignInButton.setBackgroundDrawable(background);
		} else {
			mSignInButton.setBackground(background);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == VIDEO_CLOSE_RESULT ) {
				// The extra defaults to -1 when absent, and only positive seasons are tracked. For
				// example, 3 is reported as "season 3".
				int number = data.getIntExtra("EXTRA_SEASON_NUMBER", -1);
				if (number > 0) {
					AnalyticsUtils.trackLink(this, "Close", "season " + String.valueOf(number));
				}
			} else if (requestCode == PLAYLIST_CLOSE_RESULT) {
				final String playListId = data.getStringExtra("EXTRA_COLLECTION_ID");
				Bundle args = new Bundle();
				args.putString(ARG_ID, playListId);
				// The result carries only the collection id, so a loader fetches the collection
				// and mCollectionNameLoaderCallbacks tracks Close with its title. restartLoader
				// discards any earlier load under id 11.
				getSupportLoaderManager().restartLoader(11, args, mCollectionNameLoaderCallbacks);
			} else if (requestCode == SEARCH_CLIPS_CLOSE_RESULT) {
				AnalyticsUtils.trackLink(SimpsonsActivity.this, "Close", "clips");
			} else if (requestCode == SEARCH_EPISODE_CLOSE_RESULT) {
				AnalyticsUtils.trackLink(SimpsonsActivity.this, "Close", "episodes");
			} else if (requestCode == SEARCH_PLAYLIST_CLOSE_RESULT) {
				AnalyticsUtils.trackLink(SimpsonsActivity.this, "Close", "playlists");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		final AdobePassManager adobePassManager = FXNowApplication.getInstance().getAdobePassManager();
		User user = adobePassManager.getUser();
		if (user == null) {
			mSignInPrompt.setText(R.string.navigation_sign_in_prompt);
			mSignInButton.setText(R.string.navigation_sign_in);
		} else {
			// Phrase fills the provider key in the resource string with the selected provider's
			// display name.
			mSignInPrompt.setText(Phrase.from(this, R.string.navigation_provider)
					.put("provider", user.getSelectedProvider().getDisplayName())
					.format());
			mSignInButton.setText(R.string.navigation_sign_out);
		}
		updateVideoData();

		// The dialog factory is set on the button that addMediaRouterButton returns. The initial
		// visibility comes from the router, because the consumer only reports later changes.
		MediaRouteButton castButton = getCastManager().addMediaRouterButton(mCastButton);
		getCastManager().addVideoCastConsumer(mCastConsumer);
		castButton.setDialogFactory(new FxMediaRouteDialogFactory());
		mCastButton.setVisibility(getCastVisibility() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the consumer here pairs with the registration in onResume, so availability
		// callbacks stop while paused.
		getCastManager().removeVideoCastConsumer(mCastConsumer);
	}

	@SuppressWarnings("deprecation")
	private boolean getCastVisibility() {
		MediaRouteSelector selector = mCastButton.getRouteSelector();
		MediaRouter router = MediaRouter.getInstance(this);
		return router.isRouteAvailable(selector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
	}

	/**
	 * Runs a full refresh through EpisodeRefreshService if any season has expired; otherwise it
	 * only fetches the season after mMaxSeason.
	 */
	private void updateVideoData() {
		if (shouldUpdateAllData()) {
			updateAllSeasonData();
		} else {
			updateNextSeason();
		}
	}

	/**
	 * Walks seasons 1 to mMaxSeason and returns true at the first season whose stored expiry time
	 * for either key is before now. A missing key is first written with now, and now is not
	 * greater than itself, so that season does not count as expired on this call. With a maxSeason
	 * of 0 the loop is skipped and the result is false.
	 */
	private boolean shouldUpdateAllData() {
		final long now = System.currentTimeMillis();
		// apply writes to disk in the background, but the in-memory values are updated at once, so
		// the getLong calls below see the times just written.
		final SharedPreferences preferences = getSharedPreferences("refresh_data_expiration", MODE_PRIVATE);
		final int maxSeason = mMaxSeason.get();
		for (int i = 1; i <= maxSeason; i++) {
			String clipKey = EpisodeRefreshService.getExpirationKey(2, i);
			String episodeKey = EpisodeRefreshService.getExpirationKey(1, i);

			if (!preferences.contains(clipKey)) {
				preferences.edit().putLong(clipKey, now).apply();
			}

			if (!preferences.contains(episodeKey)) {
				preferences.edit().putLong(episodeKey, now).apply();
			}

			if (now > preferences.getLong(clipKey, 0) || now > preferences.getLong(episodeKey, 0)) {
				return true;
			}
		}
		return false;
	}

	private void updateAllSeasonData() {

		Lumberjack.d(TAG, "all video update begin");
		final Intent intent = new Intent(this, EpisodeRefreshService.class);
		startService(intent);

	}

	/**
	 * Requests episodes and clips for the season after the stored maximum without a result
	 * listener. For example, a stored 26 fetches season 27.
	 */
	private void updateNextSeason() {
		if (mMaxSeason != null) {
			final int nextSeason = mMaxSeason.get() + 1;
			mEpisodesProducer.get().produceEpisodesForSeason(nextSeason, null);
			mEpisodesProducer.get().produceClipsForSeason(nextSeason, null);
		}
	}

	/**
	 * replace swaps whatever fragment is in fragment_container for the new one. The drawer is
	 * closed so the new screen is visible after choosing it from the drawer.
	 */
	private void showFragment(final Fragment fragment) {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.commit();
		mDrawerLayout.closeDrawer(DRAWER_GRAVITY);
	}

	private void launchBrowser(String url) {
		IntentUtils.view(this, url);
	}

	/**
	 * Loader id 8 is shared with the retry in CollectionLoaderCallbacks, so restarting it drops
	 * any pending load for an earlier collection.
	 */
	public void launchPlaylistPlayback(String collectionId) {
		Bundle args = new Bundle();
		args.putString(ARG_ID, collectionId);
		getSupportLoaderManager().restartLoader(8, args, mCollectionLoaderCallbacks);
	}

	/**
	 * Loader id 13 is shared with the retry in VideoLoaderCallbacks, so a new request replaces a
	 * pending one.
	 */
	public void launchVideoPlayback(String guid) {
		Bundle args = new Bundle();
		args.putString(ARG_ID, guid);
		getSupportLoaderManager().restartLoader(13, args, mVideoLoaderCallbacks);
	}

	@OnClick(R.id.navigation_donut)
	protected void onDonutClicked() {
		// Toggles the drawer, and records an analytics event only when opening it.
		if (mDrawerLayout.isDrawerOpen(DRAWER_GRAVITY)) {
			mDrawerLayout.closeDrawer(DRAWER_GRAVITY);
		} else {
			AnalyticsUtils.trackLink(this, "donut icon", "main nav");
			mDrawerLayout.openDrawer(DRAWER_GRAVITY);
		}
	}

	/**
	 * Shifts the header vertically by scroll pixels so it moves with the fragment's content;
	 * resetScroll returns it to 0.
	 */
	@Override
	public void scrolledBy(int scroll) {
		mNavigationHeader.setTranslationY(scroll);
	}

	@Override
	public void resetScroll() {
		mNavigationHeader.setTranslationY(0.0f);
	}


	@OnClick (R.id.navigation_authenticate)
	public void onAuthenticateClicked() {
		final AdobePassManager adobePassManager = FXNowApplication.getInstance().getAdobePassManager();
		final User user = adobePassManager.getUser();

		if (user == null ) {
			Intent intent = com.valvalio.fxnow.util.IntentUtils.getActivityIntent(this, SignInActivity.class);
			AnalyticsUtils.trackLink(this, "sign in", "main nav");
			startActivity(intent);
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.mvpd_logout_dialog_title).setMessage(R.string.mvpd_logout_dialog_message).setCancelable(true).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					adobePassManager.logout();
					mSignInPrompt.setText(R.string.navigation_sign_in_prompt);
					mSignInButton.setText(R.string.navigation_sign_in);
				}
			}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}

	/**
	 * Called before leaving Home so HomeFragment's video player is destroyed. It does nothing if
	 * Home has never been shown.
	 */
	public void destroyHomePlayer() {
		if (mHomeFragment != null) {
			mHomeFragment.destroyVideoPlayer();
		}
	}

	@OnClick(R.id.navigation_search)
	public void onSearchClicked() {
		AnalyticsUtils.trackLink(this, "search", "main nav");
		mLocale = "search";
		mLocaleType = "search results page";
		updateTextColors(mSearchButton);
		destroyHomePlayer();
		showFragment(new SearchFragment());
		if (mOverlayBug != null) {
			mOverlayBug.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.navigation_home)
	public void onHomeNavClicked() {
		AnalyticsUtils.trackLink(this, "home", "main nav");
		mLocale = "home page";
		mLocaleType = null;
		showHome();
	}

	/**
	 * Destroys the current Home player, then creates a new HomeFragment each time and keeps it so
	 * destroyHomePlayer can later reach its player. The overlay bug is hidden here and in Search
	 * and shown only on Watch.
	 */
	public void showHome() {
		updateTextColors(mHomeButton);
		destroyHomePlayer();
		mHomeFragment = new HomeFragment();
		showFragment(mHomeFragment);
		if (mOverlayBug != null) {
			mOverlayBug.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.navigation_watch)
	public void onWatchClicked() {
		mJustEnteredBrowse = true;
		AnalyticsUtils.trackLink(this, "watch", "main nav");
		mLocale = "watch";
		mLocaleType = "episodes page";
		destroyHomePlayer();
		showWatchFragment(null);
	}

	/**
	 * The drawer passes a null tab, and deep links pass a specific tab through
	 * WatchFragment.newInstance.
	 */
	private void showWatchFragment(WatchFragment.Tab tab) {
		updateTextColors(mWatchButton);
		showFragment(WatchFragment.newInstance(tab));
		if (mOverlayBug != null) {
			mOverlayBug.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.navigation_random)
	public void onRandomClicked() {
		AnalyticsUtils.trackLink(this, "random", "main nav");
		destroyHomePlayer();
		// Loader id 10 needs no arguments because RandomLoader takes none. The button stays
		// disabled until mRandomCallback finishes, so another request cannot start meanwhile.
		getSupportLoaderManager().restartLoader(10, null, mRandomCallback);
		mRandomButton.setEnabled(false);
	}

	@OnClick(R.id.navigation_fxnow)
	public void onFxNowClicked() {
		destroyHomePlayer();
		AnalyticsUtils.trackLink(this, "fxnow", "main nav");
		returnToFxNow();
	}

	@OnClick(R.id.navigation_go_to_fxnow)
	public void onGoToFxNowClicked() {
		AnalyticsUtils.trackLink(this, "go to fxnow", "main nav");
		returnToFxNow();
	}

	@Override
	public void onHomeClicked() {
		onHomeNavClicked();
	}

	@Override
	public void onEpisodesClicked() {
		if (!mJustEnteredBrowse) {
			AnalyticsUtils.trackLink(this, "episodes", "tabs");
		} else {
			mJustEnteredBrowse = false;
		}
		mLocaleType = "episodes page";
	}

	@Override
	public void onClipsClicked() {
		AnalyticsUtils.trackLink(this, "clips", "tabs");
		mLocaleType = "clips page";
	}

	@Override
	public void onPlaylistsClicked() {
		AnalyticsUtils.trackLink(this, "playlists", "tabs");
		mLocaleType = "playlists page";
	}

	@Override
	public void onRaritiesClicked() {
		AnalyticsUtils.trackLink(this, "rarities", "tabs");
		mLocaleType = "rarities page";
	}

	@Override
	public void onPopularClicked() {
		AnalyticsUtils.trackLink(this, "most popular", "tabs");
		mLocaleType = "most popular page";
	}

	/**
	 * Selection is shown by the disabled state. For example, going from Home to Search re-enables
	 * Home and disables Search; passing the same view twice leaves it disabled.
	 */
	private void updateTextColors(TextView newSelectedView) {
		if (mLastSelectedView != null) {
			mLastSelectedView.setEnabled(true);
		}
		mLastSelectedView = newSelectedView;
		mLastSelectedView.setEnabled(false);
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities above
	 * it, including this one, are finished and it is brought to the front.
	 */
	private void returnToFxNow() {
		final Intent mainIntent = com.valvalio.fxnow.util.IntentUtils.getActivityIntent(this, MainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
	}

	/**
	 * This must run on the main thread, so producer callbacks post it through mHandler.
	 */
	private void onDataNotFound(int errorStringId) {
		Toast.makeText(this, errorStringId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public String getLocale() {
		return mLocale;
	}

	@Override
	public String getLocaleType() {
		return mLocaleType;
	}

	/**
	 * If the first load returns null, the collection is produced and, on success, reloaded under
	 * id 8. With data, playback of the collection's videos starts at index 0. Failure shows the
	 * not-found toast.
	 */
	private class CollectionLoaderCallbacks implements LoaderManager.LoaderCallbacks<Collection> {

		@Override
		public Loader<Collection> onCreateLoader(int id, Bundle args) {
			String collectionId = args.getString(ARG_ID);
			return new CollectionLoader(SimpsonsActivity.this, collectionId, false);
		}

		@Override
		public void onLoadFinished(Loader<Collection> loader, final Collection data) {
			final String collectionId = ((CollectionLoader) loader).getCollectionId();
			if (data == null) {
				mCollectionsProducer.get().produce(collectionId, new BaseFapiProducer.OnResultListener() {
					@Override
					public void onSuccess() {
						Bundle args = new Bundle();
						args.putString(ARG_ID, collectionId);
						getSupportLoaderManager().restartLoader(8, args, mCollectionLoaderCallbacks);
					}

					@Override
					public void onFailure() {
						// The toast is posted through mHandler so it appears on the activity's
						// thread, whatever thread calls onFailure.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								onDataNotFound(R.string.error_video_not_found);
							}
						});
					}
				});
			} else {
				IntentUtils.launchPlaylistPlayback(SimpsonsActivity.this, data.getVideos(), collectionId, 0);
			}
		}

		@Override
		public void onLoaderReset(Loader<Collection> loader) {

		}
	}

	/**
	 * Follows the same fetch-and-reload pattern under id 13. An empty result and a failure both
	 * end in the not-found toast.
	 */
	private class VideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Video> {

		@Override
		public Loader<Video> onCreateLoader(int id, Bundle args) {
			String guid = args.getString(ARG_ID);
			return new VideoLoader(SimpsonsActivity.this, guid, false);
		}

		@Override
		public void onLoadFinished(Loader<Video> loader, Video data) {
			if (data == null) {
				final String videoGuid = ((VideoLoader) loader).getVideoGuid();
				mEpisodesProducer.get().produceVideoForGuid(videoGuid, new EpisodeProducer.OnSingleVideoResultListener() {
					@Override
					public void onSuccess() {
						Bundle args = new Bundle();
						args.putString(ARG_ID, videoGuid);
						getSupportLoaderManager().restartLoader(13, args, mVideoLoaderCallbacks);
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
				IntentUtils.launchVideoPlayback(SimpsonsActivity.this, data.getGuid());
			}
		}

		@Override
		public void onLoaderReset(Loader<Video> loader) {

		}
	}

	/**
	 * Used only to label the Close event with the collection title; a null collection is ignored.
	 */
	private LoaderManager.LoaderCallbacks<Collection> mCollectionNameLoaderCallbacks = new LoaderManager.LoaderCallbacks<Collection>() {
		@Override
		public Loader<Collection> onCreateLoader(int id, Bundle args) {
			final String collectionId = args.getString(ARG_ID);
			return new CollectionLoader(SimpsonsActivity.this, collectionId, false);
		}

		@Override
		public void onLoadFinished(Loader<Collection> loader, Collection data) {
			if (data != null) {
				AnalyticsUtils.trackLink(SimpsonsActivity.this, "Close", data.getTitle());
			}
		}

		@Override
		public void onLoaderReset(Loader<Collection> loader) {
			//No-Op
		}
	};
	/**
	 * Re-enables the Random button first so both outcomes restore it. A null video shows an error
	 * dialog instead of starting playback.
	 */
	private LoaderManager.LoaderCallbacks<Video> mRandomCallback = new LoaderManager.LoaderCallbacks<Video>() {

		@Override
		public Loader<Video> onCreateLoader(int i, Bundle bundle) {
			return new RandomLoader(SimpsonsActivity.this);
		}

		@Override
		public void onLoadFinished(Loader<Video> videoLoader, Video video) {
			mRandomButton.setEnabled(true);
			if (video != null) {
				IntentUtils.launchVideoPlayback(SimpsonsActivity.this, video.getGuid());
			} else {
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
		public void onLoaderReset(Loader<Video> videoLoader) {
			//No Op
		}
	};
}
