/*
 * Full-screen list of videos or collections, opened only through the static showExpandedList
 * overloads. Those overloads write the list kind into the launch intent, along with colors and
 * locale and position strings. The list kind is a season number with an episode/clip flag, a
 * collection id, a list of video guids, or a list of collection ids. onCreate reads those extras
 * into fields, throws if the ones it needs are absent, and builds the header. onResume then starts
 * the single loader matching the list type, whose callback builds a title, subtitle and items,
 * fills the header and puts a fresh ExpandedPlaylistAdapter on the list. Closing returns RESULT_OK
 * with the launch intent and plays a slide-down exit.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.adapters.ClipsAdapter;
import com.valvalio.fxnow.simpsonsworld.adapters.EpisodeAdapter;
import com.valvalio.fxnow.simpsonsworld.adapters.ExpandedPlaylistAdapter;
import com.valvalio.fxnow.simpsonsworld.adapters.PlaylistsAdapter;
import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.loaders.ClipsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.CollectionsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.EpisodesLoader.Season;
import com.valvalio.fxnow.simpsonsworld.data.loaders.SeasonClipsLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.SeasonEpisodesLoader;
import com.valvalio.fxnow.simpsonsworld.data.loaders.VideosLoader;
import com.valvalio.fxnow.simpsonsworld.interfaces.OnCloseListener;
import com.valvalio.fxnow.simpsonsworld.ui.widget.ExpandedPlaylistHeader;
import com.valvalio.fxnow.util.IntentUtils;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A generic activity that can display a list of videos. Typically, this is from an episode, a clip, or a collection
 */
public class ExpandedPlaylistActivity extends ActionBarActivity {

	/**
	 * List kinds picked in getIntentExtras; mListType stays -1 when no kind matched, and
	 * isMissingData then fails.
	 */
	private static final int SEASON_EPISODES = 0;
	private static final int SEASON_CLIPS = 1;
	private static final int COLLECTION = 2;
	private static final int VIDEO_LIST = 3;
	private static final int COLLECTION_LIST = 4;
	
	/**
	 * Only the season number and collection id keys are public; every other key is written solely
	 * by the static launchers in this class.
	 */
	public static final String EXTRA_SEASON_NUMBER = "EXTRA_SEASON_NUMBER";
	private static final String EXTRA_IS_FULL_EPISODES = "EXTRA_IS_FULL_EPISODES";
	public static final String EXTRA_COLLECTION_ID = "EXTRA_COLLECTION_ID";
	private static final String EXTRA_VIDEO_ID_LIST = "EXTRA_VIDEO_ID_LIST";
	private static final String EXTRA_COLLECTION_ID_LIST = "EXTRA_COLLECTION_ID_LIST";
	private static final String EXTRA_SEARCH_TITLE_RES_ID = "EXTRA_SEARCH_TITLE_RES_ID";
	private static final String EXTRA_BACKGROUND_COLOR = "EXTRA_BACKGROUND_COLOR";
	private static final String EXTRA_DIVIDER_COLOR = "EXTRA_DIVIDER_COLOR";
	private static final String EXTRA_LOCALE = "EXTRA_LOCALE";
	private static final String EXTRA_LOCALE_TYPE = "EXTRA_LOCALE_TYPE";
	private static final String EXTRA_POSITION = "EXTRA_POSITION";
	
	// Values to draw this screen for.
	private int mListType = -1;
	/**
	 * -1 and null mean unset; isMissingData checks only the ones the current list type needs.
	 */
	private int mSeasonNumber = -1;
	private String mCollectionId = null;
	private ArrayList<String> mVideoIdList = null;
	private ArrayList<String> mCollectionIdList = null;
	private String mVideoListTitle = null;
	private int mBackgroundColor = -1;
	private int mDividerColor = -1;
	
	/**
	 * Filled by the generated view injector during ButterKnife.inject in onCreate, so it is null
	 * before that call.
	 */
	@InjectView(R.id.expanded_list) ListView mListView;
	/**
	 * Created once in initHeaderView, then retitled and re-added to the list on each load result.
	 */
	private ExpandedPlaylistHeader mHeaderView;
	
	/**
	 * Episode seasons pass true for the full-episodes flag, which makes the activity pick
	 * SEASON_EPISODES for that season number.
	 */
	public static void showExpandedList(Context context, Season season, String locale, String localeType, String position, int resultCode, int backgroundColor, int dividerColor) {
		showExpandedSeason(context, season.getSeasonNumber(), true, locale, localeType, position, resultCode, backgroundColor, dividerColor);
	}
	
	/**
	 * Clip seasons share the season path but pass false, which selects SEASON_CLIPS and, later,
	 * clip formatting in the adapter.
	 */
	public static void showExpandedList(Context context, ClipsLoader.Season season, String locale, String localeType, String position, int resultCode, int backgroundColor, int dividerColor) {
		showExpandedSeason(context, season.getSeasonNumber(), false, locale, localeType, position, resultCode, backgroundColor, dividerColor);
	}
	
	/**
	 * Only the collection id travels in the intent; the activity loads the collection again by
	 * that id.
	 */
	public static void showExpandedList(Context context, Collection collection, String locale, String localeType, String position, int resultCode, int backgroundColor, int dividerColor) {
		Intent launchIntent = IntentUtils.getActivityIntent(context, ExpandedPlaylistActivity.class);
		launchIntent.putExtra(EXTRA_COLLECTION_ID, collection.getId());
		startActivity(context, launchIntent, resultCode, locale, localeType, position, backgroundColor, dividerColor);
	}
	
	/**
	 * Sends video guids rather than Video objects, and VideosLoader turns them back into videos.
	 * An empty list is rejected with IllegalArgumentException before any intent is sent.
	 * titleStringRes must name a string, because the activity requires a non-empty title in this
	 * mode.
	 */
	public static void showExpandedList(Context context, List<Video> videoList, int titleStringRes, String locale, String localeType, String position, int resultCode, int backgroundColor, int dividerColor) {
		Intent launchIntent = IntentUtils.getActivityIntent(context, ExpandedPlaylistActivity.class);
		launchIntent.putExtra(EXTRA_SEARCH_TITLE_RES_ID, titleStringRes);
		ArrayList<String> guidList = new ArrayList<String>(videoList.size());

		if(videoList != null && videoList.size() > 0) {
			for(Video video : videoList) {
				guidList.add(video.getGuid());
			}
		} else {
			throw new IllegalArgumentException("Video data is null or empty");
		}

		launchIntent.putStringArrayListExtra(EXTRA_VIDEO_ID_LIST, guidList);
		startActivity(context, launchIntent, resultCode, locale, localeType, position, backgroundColor, dividerColor);
	}
	
	/**
	 * When the list is empty no id extra is added, so the activity finds no list type and onCreate
	 * throws IllegalStateException.
	 */
	public static void showExpandedList(Context context, List<Collection> collectionList, String locale, String localeType, String position, int resultCode, int backgroundColor, int dividerColor) {
		Intent launchIntent = IntentUtils.getActivityIntent(context, ExpandedPlaylistActivity.class);
		ArrayList<String> guidList = new ArrayList<String>(collectionList.size());

		if(collectionList != null && collectionList.size() > 0) {			
			for(Collection collection : collectionList) {
				guidList.add(collection.getId());
			}

			launchIntent.putStringArrayListExtra(EXTRA_COLLECTION_ID_LIST, guidList);
		}

		startActivity(context, launchIntent, resultCode, locale, localeType, position, backgroundColor, dividerColor);
	}

	/**
	 * Shared tail of every launcher. It adds the two colors, which the activity requires, and the
	 * locale, locale type and position strings, which it exposes through the getters at the end of
	 * the class.
	 */
	private static void startActivity(Context context, Intent startIntent, int resultCode, String locale, String localeType, String position, int backgroundColor, int dividerColor) {
		startIntent.putExtra(EXTRA_BACKGROUND_COLOR, backgroundColor);
		startIntent.putExtra(EXTRA_DIVIDER_COLOR, dividerColor);
		startIntent.putExtra(EXTRA_LOCALE, locale);
		startIntent.putExtra(EXTRA_LOCALE_TYPE, localeType);
		startIntent.putExtra(EXTRA_POSITION, position);
		
		// If the context is an Activity, we can call startActivityForResult
		if(context instanceof Activity) {
			((Activity) context).startActivityForResult(startIntent, resultCode);
			((Activity) context).overridePendingTransition(R.anim.slide_up_in, R.anim.do_nothing);
		} else {
			// A non-Activity context cannot receive a result, so resultCode and the slide-up enter
			// animation only apply when launched from an Activity.
			context.startActivity(startIntent);
		}
	}

	/**
	 * Show an expanded season: both clips and episodes use this
	 * @param fullEpisodes true if episodes, false if clips.
	 */
	private static void showExpandedSeason(Context context, int seasonNumber, boolean fullEpisodes, String locale, String localeType, String position, int resultCode, int backgroundColor, int dividerColor) {
		// Season number and flag must travel together; getIntentExtras sets a list type only when
		// both extras are present.
		Intent launchIntent = IntentUtils.getActivityIntent(context, ExpandedPlaylistActivity.class);
		launchIntent.putExtra(EXTRA_SEASON_NUMBER, seasonNumber);
		launchIntent.putExtra(EXTRA_IS_FULL_EPISODES, fullEpisodes);
		startActivity(context, launchIntent, resultCode, locale, localeType, position, backgroundColor, dividerColor);
	}

	/**
	 * Order matters here: views are injected before mListView is colored, and extras are read
	 * before initHeaderView uses the colors and list type. Loading waits for onResume, after the
	 * header exists, because every load callback writes into mHeaderView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expanded_playlist);
		ButterKnife.inject(this);
		getIntentExtras();
		initHeaderView();
		mListView.setBackgroundColor(mBackgroundColor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initLoader reuses an existing loader with the same id, so coming back to the activity
		// redelivers the last result instead of creating a new loader.
		startLoaders();
	}

	/**
	 * Read data from the Intent extras so we can parse what kind of data we're showing
	 */
	private void getIntentExtras() {
		Intent i = getIntent();

		// From a season
		if(i.hasExtra(EXTRA_SEASON_NUMBER)) {
			if(i.hasExtra(EXTRA_IS_FULL_EPISODES)) {
				// The default of true is never used, since the extra's presence was just checked;
				// a value of false selects clips.
				boolean isFullEpisodes = i.getBooleanExtra(EXTRA_IS_FULL_EPISODES, true);
				mListType = isFullEpisodes ? SEASON_EPISODES : SEASON_CLIPS;
				mSeasonNumber = i.getIntExtra(EXTRA_SEASON_NUMBER, -1);
			}
		} else if(i.hasExtra(EXTRA_COLLECTION_ID)) {
			mListType = COLLECTION;
			mCollectionId = i.getStringExtra(EXTRA_COLLECTION_ID);	// NECESSARY
		} else if(i.hasExtra(EXTRA_VIDEO_ID_LIST)) {
			mListType = VIDEO_LIST;
			mVideoIdList = (ArrayList<String>) i.getStringArrayListExtra(EXTRA_VIDEO_ID_LIST);	// NECESSARY
			int titleRes = i.getIntExtra(EXTRA_SEARCH_TITLE_RES_ID, -1);
			// Resolves the string id sent by the video-list launcher; isMissingData requires the
			// resulting title to be non-empty.
			mVideoListTitle = getString(titleRes);
		} else if(i.hasExtra(EXTRA_COLLECTION_ID_LIST)) {
			mListType = COLLECTION_LIST;
			mCollectionIdList = (ArrayList<String>) i.getStringArrayListExtra(EXTRA_COLLECTION_ID_LIST);
		}
		
		// -1 is only the default here; isMissingData checks the extras themselves for presence.
		mBackgroundColor = i.getIntExtra(EXTRA_BACKGROUND_COLOR, -1);
		mDividerColor = i.getIntExtra(EXTRA_DIVIDER_COLOR, -1);
		
		// Throwing here ends onCreate before the header or the loaders are built from incomplete
		// state.
		if(isMissingData()) {
			throw new IllegalStateException("This activity should be started from one of the showExpandedList() methods");
		}
	}

	/**
	 * @return true if we're missing data from the bundle. If this returns true, then we need to error out
	 */
	private boolean isMissingData() {
		// && binds tighter than ||, so each type-specific clause only counts for its own list
		// type. For example, a COLLECTION intent with an empty id fails, while mSeasonNumber
		// staying -1 is ignored for it.
		return (
				mListType == -1 
				|| !getIntent().hasExtra(EXTRA_BACKGROUND_COLOR) 
				|| !getIntent().hasExtra(EXTRA_DIVIDER_COLOR)
				|| (mListType == SEASON_EPISODES || mListType == SEASON_CLIPS) && mSeasonNumber == -1 
				|| mListType == COLLECTION && TextUtils.isEmpty(mCollectionId) 
				|| mListType == VIDEO_LIST && (mVideoIdList == null || TextUtils.isEmpty(mVideoListTitle))
				|| mListType == COLLECTION_LIST && mCollectionIdList == null
		);
	}

	/**
	 * Initialize the header view
	 */
	private void initHeaderView() {
		mHeaderView = new ExpandedPlaylistHeader(this);
		mHeaderView.setBackgroundColor(mBackgroundColor);
		mHeaderView.setCloseButtonColor(mDividerColor);
		
		// Search-style lists of video or collection ids get a title color from resources; the
		// other types leave the header's title color as it is.
		if(mListType == VIDEO_LIST || mListType == COLLECTION_LIST) {
			Resources result = getResources();
			int textColor = result.getColor(R.color.expanded_list_search_title_color);
			mHeaderView.setTitleColor(textColor);
		}
	}

	/**
	 * Start the loader for this activity
	 */
	private void startLoaders() {
		// At most one loader starts, chosen by mListType, and each list type uses its own loader
		// id in this activity's loader manager.
		if(mListType == SEASON_EPISODES) {
			getSupportLoaderManager().initLoader(6, null, mSeasonEpisodesLoaderCallbacks);
		} else if(mListType == SEASON_CLIPS) {
			getSupportLoaderManager().initLoader(7, null, mSeasonClipsLoaderCallbacks);
		} else if(mListType == COLLECTION) {
			getSupportLoaderManager().initLoader(8, null, mCollectionLoaderCallbacks);
		} else if(mListType == VIDEO_LIST) {
			getSupportLoaderManager().initLoader(14, null, mVideoIdListLoaderCallbacks);
		} else if(mListType == COLLECTION_LIST) {
			getSupportLoaderManager().initLoader(9, null, mCollectionListLoaderCallbacks);
		}
	}

	/**
	 * For episode seasons, the title is the season number put into a Phrase template and the
	 * subtitle comes from EpisodeAdapter; the episodes become the list items.
	 */
	private LoaderCallbacks<Season> mSeasonEpisodesLoaderCallbacks = new LoaderCallbacks<Season>() {
		@Override
		public Loader<Season> onCreateLoader(int id, Bundle args) {
			return new SeasonEpisodesLoader(ExpandedPlaylistActivity.this, mSeasonNumber);
		}

		@Override
		public void onLoadFinished(Loader<Season> loader, Season data) {		
			Context context = ExpandedPlaylistActivity.this;
			CharSequence title = Phrase.from(context, R.string.episode_adapter_season).put("season", data.getSeasonNumber()).format();
			CharSequence subtitle = EpisodeAdapter.getEpisodeSubtitle(context, data);
			setupVideoAdapter(title, subtitle, data.getEpisodes());
		}

		@Override
		public void onLoaderReset(Loader<Season> loader) {}
	};

	/**
	 * For clip seasons, the title uses a separate clips template and the items are every clip of
	 * the season.
	 */
	private LoaderCallbacks<ClipsLoader.Season> mSeasonClipsLoaderCallbacks = new LoaderCallbacks<ClipsLoader.Season>() {
		@Override
		public Loader<ClipsLoader.Season> onCreateLoader(int id, Bundle args) {
			return new SeasonClipsLoader(ExpandedPlaylistActivity.this, mSeasonNumber);
		}

		@Override
		public void onLoadFinished(Loader<ClipsLoader.Season> loader, ClipsLoader.Season data) {
			Context context = ExpandedPlaylistActivity.this;
			CharSequence title = Phrase.from(context, R.string.expanded_playlist_season_clips_title).put("season", data.getSeasonNumber()).format();
			CharSequence subtitle = ClipsAdapter.getClipSubtitle(context, data);
			// Passing true turns on clip formatting in the adapter; no other caller in this class
			// passes true.
			setupVideoAdapter(title, subtitle, data.getAllClips(), true);
		}

		@Override
		public void onLoaderReset(Loader<ClipsLoader.Season> loader) {}
	};

	private LoaderCallbacks<Collection> mCollectionLoaderCallbacks = new LoaderCallbacks<Collection>() {
		@Override
		public Loader<Collection> onCreateLoader(int id, Bundle args) {
			return new CollectionLoader(ExpandedPlaylistActivity.this, mCollectionId);
		}

		@Override
		public void onLoadFinished(Loader<Collection> loader, Collection data) {
			Context context = ExpandedPlaylistActivity.this;
			// Upper-cases with Locale.US so the title does not change with the device locale;
			// under a Turkish locale, for example, i would otherwise become a dotted capital İ.
			setupVideoAdapter(data.getTitle().toUpperCase(Locale.US), PlaylistsAdapter.getPlaylistSubtitle(context, data), data.getVideos());
		}

		@Override
		public void onLoaderReset(Loader<Collection> loader) {}
	};
	
	private LoaderCallbacks<List<Video>> mVideoIdListLoaderCallbacks = new LoaderCallbacks<List<Video>>() {
		@Override
		public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
			return new VideosLoader(ExpandedPlaylistActivity.this, mVideoIdList);
		}

		@Override
		public void onLoadFinished(Loader<List<Video>> loader, List<Video> data) {
			// Search video lists have no subtitle, and their title was already resolved from the
			// launch intent in getIntentExtras.
			setupVideoAdapter(mVideoListTitle, null, data);
		}

		@Override
		public void onLoaderReset(Loader<List<Video>> loader) {}
	};
	
	private LoaderCallbacks<List<Collection>> mCollectionListLoaderCallbacks = new LoaderCallbacks<List<Collection>>() {
		@Override
		public Loader<List<Collection>> onCreateLoader(int id, Bundle args) {
			return new CollectionsLoader(ExpandedPlaylistActivity.this, mCollectionIdList);
		}

		@Override
		public void onLoadFinished(Loader<List<Collection>> loader, List<Collection> data) {
			// Collection lists always show the same fixed title with no subtitle, and take the
			// collection adapter path instead of the video one.
			setupCollectionAdapter(getString(R.string.search_list_item_playlist_title), null, data);
		}

		@Override
		public void onLoaderReset(Loader<List<Collection>> loader) {}
	};
	
	/**
	 * Initialize the ListView's adapter and pass it proper video items to display
	 */
	private void setupVideoAdapter(CharSequence title, CharSequence subtitle, List<Video> videos) {
		// Default path for every video list except season clips, which call the four-argument form
		// with true.
		setupVideoAdapter(title, subtitle, videos, false);
	}
	
	private void setupVideoAdapter(CharSequence title, CharSequence subtitle, List<Video> videos, boolean formatClips) {
		setupHeader(title, subtitle);		
		// A new adapter is built on each load rather than the old one being updated, so a
		// redelivered result fully replaces the list.
		ExpandedPlaylistAdapter adapter = new ExpandedPlaylistAdapter(this);
		mListView.setAdapter(adapter);
		adapter.setColors(mBackgroundColor, mDividerColor);
		adapter.setShouldFormatClips(formatClips);
		adapter.setVideoItems(videos);
	}
	
	private void setupCollectionAdapter(CharSequence title, CharSequence subtitle, List<Collection> collections) {
		setupHeader(title, subtitle);
		ExpandedPlaylistAdapter adapter = new ExpandedPlaylistAdapter(this);
		mListView.setAdapter(adapter);
		adapter.setColors(mBackgroundColor, mDividerColor);
		adapter.setCollectionItems(collections);
	}
	
	private void setupHeader(CharSequence title, CharSequence subtitle) {
		// Colors are reapplied on every load together with the title and subtitle, using the
		// values read from the intent.
		mHeaderView.setTitle(title);
		mHeaderView.setSubtitle(subtitle);
		mHeaderView.setCloseButtonColor(mDividerColor);
		mHeaderView.setBackgroundColor(mBackgroundColor);
		// Closing reports RESULT_OK with the original launch intent, so a caller that used
		// startActivityForResult gets the same extras back, such as the season number or
		// collection id.
		mHeaderView.setCloseListener(new OnCloseListener() {
			@Override
			public void onClose() {
				ExpandedPlaylistActivity.this.setResult(Activity.RESULT_OK, getIntent());
				ExpandedPlaylistActivity.this.finish();
			}
		});
		
		// Removing first keeps the header from being added twice when a loader delivers more than
		// once, as happens when onResume redelivers a result.
		mListView.removeHeaderView(mHeaderView);
		mListView.addHeaderView(mHeaderView);
	}

	/**
	 * Override the finish so we can do the special animation
	 */
	@Override
	public void finish() {
		// super.finish runs first, then the transition is replaced: 0 means no enter animation,
		// and slide_down_out plays for this screen, undoing the slide-up used on launch.
		super.finish();
		overridePendingTransition(0, R.anim.slide_down_out);
	}
	
	/**
	 * These getters return whatever the launcher passed in; the value is null when the caller
	 * passed null.
	 */
	public String getLocale(){
		return getIntent().getStringExtra(EXTRA_LOCALE);
	}
	
	public String getLocaleType(){
		return getIntent().getStringExtra(EXTRA_LOCALE_TYPE);
	}
	
	public String getPosition(){
		return getIntent().getStringExtra(EXTRA_POSITION);
	}
}
