package com.valvalio.fxnow.ui.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.simpsonsworld.ClipsAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.ExpandedPlaylistAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.PlaylistsAdapter;
import com.valvalio.fxnow.adapter.simpsonsworld.SeasonEpisodeAdapter;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.ClipsLoader;
import com.valvalio.fxnow.data.loaders.CollectionLoader;
import com.valvalio.fxnow.data.loaders.CollectionsLoader;
import com.valvalio.fxnow.data.loaders.EpisodesLoader;
import com.valvalio.fxnow.data.loaders.SeasonClipsLoader;
import com.valvalio.fxnow.data.loaders.SeasonCommentaryEpisodesLoader;
import com.valvalio.fxnow.data.loaders.SeasonEpisodesLoader;
import com.valvalio.fxnow.data.loaders.VideosLoader;
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.ui.simpsonsworld.search.FilterObject;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.widget.simpsonsworld.ExpandedPlaylistFooter;
import com.valvalio.fxnow.widget.simpsonsworld.ExpandedPlaylistHeader;
import com.newrelic.agent.android.NewRelic;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The ExpandedPlaylistActivity slides up to create a full screen list of the data provided.
 * It is important to note that this list doesn't do anything else with the items in it,
 * it merely redisplays them.
 * This also has static helper methods for starting the activity.
 */
public class ExpandedPlaylistActivity extends AppCompatActivity implements ExpandedPlaylistFooter.OnVideosLoadedListener {

	// Data passed into the activity
	private static final int SEASON_EPISODES = 0;
	/**
	 * These values are stored in mListType. -1 means no list type was found in the intent.
	 */
	private static final int SEASON_CLIPS = 1;
	private static final int COLLECTION = 2;
	private static final int VIDEO_LIST = 3;
	private static final int COLLECTION_LIST = 4;

	/**
	 * Holds the title text itself as a String.
	 */
	private static final String EXTRA_SEARCH_TITLE = "EXTRA_SEARCH_TITLE_RES_ID";
	private static final String EXTRA_LOCALE_TYPE = "EXTRA_LOCALE_TYPE";
	private static final String EXTRA_LOCALE = "EXTRA_LOCALE";
	private static final String EXTRA_BACKGROUND_COLOR = "EXTRA_BACKGROUND_COLOR";
	private static final String EXTRA_DIVIDER_COLOR = "EXTRA_DIVIDER_COLOR";

	private static final String EXTRA_CHARACTER_ID = "EXTRA_CHARACTER_ID";

	private static final String EXTRA_IS_FULL_EPISODES = "EXTRA_IS_FULL_EPISODES";
	private static final String EXTRA_IS_COMMENTARY = "extra_is_commentary";
	public static final String EXTRA_SEASON_NUMBER = "EXTRA_SEASON_NUMBER";

	public static final String EXTRA_COLLECTION_ID = "EXTRA_COLLECTION_ID";
	
	private static final String EXTRA_VIDEO_ID_LIST = "EXTRA_VIDEO_ID_LIST";
	private static final String EXTRA_COLLECTION_ID_LIST = "EXTRA_COLLECTION_ID_LIST";
	
	public static final String EXTRA_POSITION = "EXTRA_POSITION";

	// Table footer items
	private static final String QUERY = "EXTRA_QUERY";
	/**
	 * These are put only for video lists, which are search results, and are read only when QUERY
	 * is present.
	 */
	private static final String FILTERS = "EXTRA_FILTERS";
	private static final String TYPE = "EXTRA_TYPE";
	private static final String TOTAL = "EXTRA_TOTAL";

	// Views
	@InjectView(R.id.expanded_list) ListView mListView;

	// Indicates data type
	private int mListType = -1;
	private int mSeasonNumber = -1;
	private boolean mIsCommentary = false;
	private String mCollectionId = null;
	private ArrayList<String> mVideoIdList = null;
	private ArrayList<String> mCollectionIdList = null;
	private String mVideoListTitle = null;
	/**
	 * -1 marks the color as not supplied; isMissingData rejects it.
	 */
	private int mBackgroundColor = -1;
	private int mDividerColor = -1;

	// Models
	private ExpandedPlaylistHeader mHeaderView;
	private ExpandedPlaylistFooter mFooterView;

	private ExpandedPlaylistAdapter mAdapter;

	// Search results info
	private String mQuery;
	private String mCharacterId;
	private ArrayList<FilterObject> mFilters;
	private String mType;
	private int mTotal;

	/**
	 * Starts the ExpandedPlaylistActivity with the provided Season Episodes.
	 * @param context The context to start the activity in.
	 * @param season The Season from which the episodes originate.
	 * @param isCommentary Whether the commentary episodes should be shown.
	 * @param locale The locale this is coming from.
	 * @param localeType The type for the locale.
	 * @param position The position in the list the videos resides.
	 * @param backgroundColor The background color for the list.
	 * @param dividerColor The divider color for the header and descriptions.
	 */
	public static void showExpandedList(Context context, EpisodesLoader.Season season, boolean isCommentary, String locale,
	                                    String localeType, String position, int requestCode, int backgroundColor, int dividerColor) {

		// Episode seasons always count as full episodes; commentary applies only here.
		showExpandedSeason(context, season.getSeasonNumber(), true, isCommentary, locale, localeType, position,
				requestCode, backgroundColor, dividerColor);
	}

	/**
	 * Starts the ExpandedPlaylistActivity with the provided Season Clips.
	 * @param context The context to start the activity in.
	 * @param season The Season from which the clips originate.
	 * @param locale The locale this is coming from.
	 * @param localeType The type for the locale.
	 * @param position The position in the list the videos resides.
	 * @param backgroundColor The background color for the list.
	 * @param dividerColor The divider color for the header and descriptions.
	 */
	public static void showExpandedList(Context context, ClipsLoader.Season season, String locale,
	                                    String localeType, String position, int requestCode, int backgroundColor, int dividerColor) {

		// Clip seasons are never full episodes and never commentary.
		showExpandedSeason(context, season.getSeasonNumber(), false, false, locale, localeType,
				position, requestCode, backgroundColor, dividerColor);
	}
	
	/**
	 * The season number marks this as a season list. The full-episodes flag chooses between the
	 * episode and clip list types.
	 */
	private static void showExpandedSeason(Context context, int seasonNumber, boolean isFullEpisodes, boolean isCommentary, String locale,
	                                       String localeType, String position, int requestCode, int backgroundColor, int dividerColor) {

		Intent intent = IntentUtils.getActivityIntent(context, ExpandedPlaylistActivity.class);
		intent.putExtra(EXTRA_SEASON_NUMBER, seasonNumber);
		intent.putExtra(EXTRA_IS_FULL_EPISODES, isFullEpisodes);
		intent.putExtra(EXTRA_IS_COMMENTARY, isCommentary);
		startActivity(context, intent, requestCode, locale, localeType, position,
				backgroundColor, dividerColor);
	}

	/**
	 * Starts the ExpandedPlaylistActivity with the provided Collection data.
	 * @param context The context to start the activity in.
	 * @param collection The collection to display
	 * @param locale The locale this is coming from.
	 * @param localeType The type for the locale.
	 * @param position The position in the list the videos resides.
	 * @param backgroundColor The background color for the list.
	 * @param dividerColor The divider color for the header and descriptions.
	 */
	public static void showExpandedList(Context context, Collection collection, String locale,
	                                    String localeType, String position, int requestCode, int backgroundColor, int dividerColor) {

		Intent intent = IntentUtils.getActivityIntent(context, ExpandedPlaylistActivity.class);
		intent.putExtra(EXTRA_COLLECTION_ID, collection.getId());
		startActivity(context, intent, requestCode, locale, localeType, position,
				backgroundColor, dividerColor);
	}
	
	/**
	 * Starts the ExpandedPlaylistActivity with the provided video data.
	 * @param context The context to start the activity in.
	 * @param videos The list of videos to display
	 * @param title The title to provide for this set.
	 * @param locale The locale this is coming from.
	 * @param localeType The type for the locale.
	 * @param position The position in the list the videos resides.
	 * @param backgroundColor The background color for the list.
	 * @param dividerColor The divider color for the header and descriptions.
	 * @param filters The active filters in the search if there are any.
	 * @param total The total number of results in the search.
	 */
	public static void showExpandedList(Context context, List<Video> videos, String title, String locale,
	                                    String localeType, String position, int requestCode, int backgroundColor, int dividerColor,
	                                    String query, ArrayList<FilterObject> filters, int total, @Nullable String characterId) {

		Intent intent = IntentUtils.getActivityIntent(context, ExpandedPlaylistActivity.class);
		intent.putExtra(EXTRA_SEARCH_TITLE, title);
		intent.putExtra(EXTRA_CHARACTER_ID, characterId);
		ArrayList<String> guids = new ArrayList<>(videos.size());
		// An empty video list is rejected here, before any intent is sent.
		if (videos.size() > 0) {
			for (Video video : videos) {
				guids.add(video.getGuid());
			}

			// QUERY is always put on this path, even when query is null. The footer is built only
			// when the query value is non-null.
			intent.putExtra(QUERY, query);
			intent.putExtra(FILTERS, filters);
			// The first video's type stands for the whole list.
			intent.putExtra(TYPE, videos.get(0).getType());
			intent.putExtra(TOTAL, total);

			intent.putStringArrayListExtra(EXTRA_VIDEO_ID_LIST, guids);
		} else {
			throw new IllegalArgumentException("Video data is null or empty");
		}
		
		startActivity(context, intent, requestCode, locale, localeType, position,
				backgroundColor, dividerColor);
	}

	/**
	 * Starts the ExpandedPlaylistActivity with the provided collection data.
	 * @param context The context to start the activity in.
	 * @param collections The list of collections to display
	 * @param title The title to provide for this set.
	 * @param locale The locale this is coming from.
	 * @param localeType The type for the locale.
	 * @param position The position in the list the videos resides.
	 * @param backgroundColor The background color for the list.
	 * @param dividerColor The divider color for the header and descriptions.
	 * @param characterId The character ID for the given list
	 */
	public static void showExpandedList(Context context, List<Collection> collections, @Nullable String title, String locale,
										String localeType, String position, int requestCode, int backgroundColor, int dividerColor, @Nullable String characterId) {

		Intent intent = IntentUtils.getActivityIntent(context, ExpandedPlaylistActivity.class);
		ArrayList<String> collectionIds = new ArrayList<>(collections.size());
		intent.putExtra(EXTRA_SEARCH_TITLE, title);
		intent.putExtra(EXTRA_CHARACTER_ID, characterId);
		// An empty list leaves EXTRA_COLLECTION_ID_LIST unset. The activity then finds no list
		// type and throws when it is created.
		if (collections.size() > 0) {
			for (Collection collection : collections) {
				collectionIds.add(collection.getId());
			}

			intent.putStringArrayListExtra(EXTRA_COLLECTION_ID_LIST, collectionIds);
		}
		
		startActivity(context, intent, requestCode, locale, localeType, position,
				backgroundColor, dividerColor);
	}

	/**
	 * Puts the colors, locale and position that every start needs. Callers put the extras for
	 * their list type before calling this.
	 */
	private static void startActivity(Context context, Intent intent, int requestCode, String locale,
	                                  String localeType, String position, int backgroundColor, int dividerColor) {

		intent.putExtra(EXTRA_BACKGROUND_COLOR, backgroundColor);
		intent.putExtra(EXTRA_DIVIDER_COLOR, dividerColor);
		intent.putExtra(EXTRA_LOCALE, locale);
		intent.putExtra(EXTRA_LOCALE_TYPE, localeType);
		intent.putExtra(EXTRA_POSITION, position);

		// A result can only come back through an Activity, so only that path uses
		// startActivityForResult with requestCode and the slide-up animation. Other contexts start
		// the activity without the result or the animation.
		if (context instanceof Activity) {
			// startActivityForResult needs to get called on the activity to ensure results are returned
			((Activity)context).startActivityForResult(intent, requestCode);
			((Activity)context).overridePendingTransition(R.anim.slide_up_in, R.anim.do_nothing);
		} else {
			// If the context is not an activity allow this command just the regular start activity
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reports this screen to NewRelic under the class's simple name.
		NewRelic.setInteractionName(ExpandedPlaylistActivity.class.getSimpleName());

		setContentView(R.layout.activity_expanded_playlist);
		ButterKnife.inject(this);

		getIntentExtras();
		initHeaderView();
		initFooterView();

		// The list background matches the header, which is colored in initHeaderView.
		mListView.setBackgroundColor(mBackgroundColor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initLoader reuses an existing loader with the same id, so resuming redelivers the last
		// result instead of reloading. A repeated delivery takes the update path and keeps the
		// scroll position.
		startLoaders();
	}

	private void getIntentExtras() {
		Intent intent = getIntent();

		// Grab the extras that contain the valid data for this list.
		if (intent.hasExtra(EXTRA_SEASON_NUMBER)) {
			// Without EXTRA_IS_FULL_EPISODES, mListType stays -1 and the start is rejected. The
			// commentary flag is read only for full episodes.
			if (intent.hasExtra(EXTRA_IS_FULL_EPISODES)) {
				boolean isFullEpisodes = intent.getBooleanExtra(EXTRA_IS_FULL_EPISODES, true);
				mListType = isFullEpisodes ? SEASON_EPISODES : SEASON_CLIPS;
				mSeasonNumber = intent.getIntExtra(EXTRA_SEASON_NUMBER, -1);
				if (isFullEpisodes) {
					mIsCommentary = intent.getBooleanExtra(EXTRA_IS_COMMENTARY,false);
				}
			}
		} else if (intent.hasExtra(EXTRA_COLLECTION_ID)) {
			mListType = COLLECTION;
			mCollectionId = intent.getStringExtra(EXTRA_COLLECTION_ID);
		} else if (intent.hasExtra(EXTRA_VIDEO_ID_LIST)) {
			mListType = VIDEO_LIST;
			mVideoIdList = intent.getStringArrayListExtra(EXTRA_VIDEO_ID_LIST);
			mVideoListTitle = intent.getStringExtra(EXTRA_SEARCH_TITLE);
			mCharacterId = intent.getStringExtra(EXTRA_CHARACTER_ID);
		} else if (intent.hasExtra(EXTRA_COLLECTION_ID_LIST)) {
			mListType = COLLECTION_LIST;
			mVideoListTitle = intent.getStringExtra(EXTRA_SEARCH_TITLE);
			mCollectionIdList = intent.getStringArrayListExtra(EXTRA_COLLECTION_ID_LIST);
			mCharacterId = intent.getStringExtra(EXTRA_CHARACTER_ID);
		}

		if (intent.hasExtra(QUERY)) {
			mQuery = intent.getStringExtra(QUERY);

			if (intent.hasExtra(FILTERS)) {
				// FILTERS is put as the caller's ArrayList and cast back to that type here.
				mFilters = (ArrayList<FilterObject>)intent.getSerializableExtra(FILTERS);
			}

			if (intent.hasExtra(TYPE)) {
				mType = intent.getStringExtra(TYPE);
			}

			if (intent.hasExtra(TOTAL)) {
				mTotal = intent.getIntExtra(TOTAL, 0);
			}
		}

		// Colors are read for every list type and checked together in isMissingData.
		mBackgroundColor = intent.getIntExtra(EXTRA_BACKGROUND_COLOR, -1);
		mDividerColor = intent.getIntExtra(EXTRA_DIVIDER_COLOR, -1);

		if (isMissingData()) {
			throw new IllegalStateException("This activity should be started from one of the showExpandedList() methods");
		}
	}

	private boolean isMissingData() {
		// Any of these leaves the activity unusable, so getIntentExtras throws. -1 is the "unset"
		// marker for both colors, which means opaque white (0xFFFFFFFF, the int -1) cannot be
		// passed as a color. Only video lists need a non-empty title; collection lists fall back
		// to a default title when the list loads.
		return mListType == -1 ||
				mBackgroundColor == -1 ||
				mDividerColor == -1 ||
				((mListType == SEASON_EPISODES || mListType == SEASON_CLIPS) && mSeasonNumber == -1) ||
				(mListType == COLLECTION && TextUtils.isEmpty(mCollectionId)) ||
				(mListType == VIDEO_LIST && (mVideoIdList == null || TextUtils.isEmpty(mVideoListTitle))) ||
				(mListType == COLLECTION_LIST && mCollectionIdList == null);
	}

	/**
	 * Creates the header and sets its basic styles.
	 */
	private void initHeaderView() {
		mHeaderView = new ExpandedPlaylistHeader(this);
		mHeaderView.setBackgroundColor(mBackgroundColor);
		mHeaderView.setCloseButtonColor(mDividerColor);

		// Only search-style lists, which are video and collection lists, get the default title
		// color, and then only when there is no character id.
		boolean shouldDimTitle = mListType == VIDEO_LIST || mListType == COLLECTION_LIST;

		// Default set header title color in code if character id isn't provided
		if (shouldDimTitle && TextUtils.isEmpty(mCharacterId)) {
			Resources res = getResources();
			mHeaderView.setTitleColor(res.getColor(R.color.expanded_list_search_title_color));
		}
	}

	/**
	 * Creates the footer if data requires it and set the basic styles.
	 */
	private void initFooterView() {
		// Only the video-list starter puts QUERY, and that path always sets EXTRA_VIDEO_ID_LIST,
		// so mVideoIdList is set here. The footer is added in onCreate, before any adapter is
		// attached to the list.
		if (mQuery != null) {
			mFooterView = new ExpandedPlaylistFooter(this);
			mFooterView.setCount(mVideoIdList.size());
			mFooterView.setTextColor(mBackgroundColor);
			mFooterView.setButtonColor(mDividerColor);
			mFooterView.setQueryInfo(mQuery, mFilters, mType, mTotal);
			mFooterView.setListener(this);
			mListView.addFooterView(mFooterView);
		}
	}

	/**
	 * Starts the necessary Loaders to retrieve data.
	 */
	private void startLoaders() {
		// Each list type has its own loader id. None of them is 0, which addNewVideos uses for
		// paging, so restarting that loader never replaces the main list loader.
		if (mListType == SEASON_EPISODES) {
			if (mIsCommentary) {
				getSupportLoaderManager().initLoader(Constants.COMMENTARY_LOADER_ID, null,
						mSeasonCommentaryEpisodesLoaderCallback);
			} else {
				getSupportLoaderManager().initLoader(Constants.SEASON_EPISODES_LOADER_ID, null,
						mSeasonEpisodesLoaderCallbacks);
			}
		} else if (mListType == SEASON_CLIPS) {
			getSupportLoaderManager().initLoader(Constants.SEASON_CLIPS_LOADER_ID, null,
					mSeasonClipsLoaderCallbacks);
		} else if (mListType == COLLECTION) {
			getSupportLoaderManager().initLoader(Constants.COLLECTION_LOADER_ID, null,
					mCollectionLoaderCallbacks);
		} else if (mListType == VIDEO_LIST) {
			getSupportLoaderManager().initLoader(Constants.VIDEOS_LOADER_ID, null,
					mVideoIdListLoaderCallbacks);
		} else if (mListType == COLLECTION_LIST) {
			getSupportLoaderManager().initLoader(Constants.COLLECTIONS_LOADER_ID, null,
					mCollectionListLoaderCallbacks);
		}
	}
	
	private void setupVideoAdapter(CharSequence title, CharSequence subtitle, List<Video> videos, final String collectionId) {
		// Episode, collection and plain video lists all come through here with clip formatting
		// off. Only season clips pass true.
		setupVideoAdapter(title, subtitle, videos, false);
	}

	private void setupVideoAdapter(CharSequence title, CharSequence subtitle, List<Video> videos, boolean shouldFormatClips) {

		// Create the header and set list position
		setupHeader(title, subtitle);

		// If this is our first time to load data, create a new adapter
		if (mAdapter == null) {
			// Colors, clip formatting, commentary and the ids are set only when the adapter is
			// created. Later loads replace only the items.
			mAdapter = new ExpandedPlaylistAdapter(this);

			mListView.setAdapter(mAdapter);
			mAdapter.setColors(mBackgroundColor, mDividerColor);
			mAdapter.setShouldFormatClips(shouldFormatClips);
			mAdapter.setIsCommentary(mIsCommentary);
			mAdapter.setCharacterId(mCharacterId);
			mAdapter.setVideoItems(videos);
			// mCollectionId is null except for the COLLECTION type.
			mAdapter.setCollectionId(mCollectionId);
		} else {
			// We are just updating the data, so make sure the user doesn't lose their spot
			// e.g. for search results
			// Save index and top position
			int index = mListView.getFirstVisiblePosition();
			View v = mListView.getChildAt(0);
			// Keeps the first row's pixel offset as well as its index, so the list does not jump
			// when items are replaced. For example, if row 12 is first, its top is at -30 and
			// padding is 8, the list is restored with setSelectionFromTop(12, -38).
			int top = (v == null) ? 0 : v.getTop() - mListView.getPaddingTop();

			mAdapter.setVideoItems(videos);

			mListView.setSelectionFromTop(index, top);
		}
	}

	private void setupCollectionAdapter(CharSequence title, CharSequence subtitle, List<Collection> collections) {

		// Create the header and set list position
		setupHeader(title, subtitle);

		// If this is our first time to load data, create a new adapter
		if (mAdapter == null) {
			mAdapter = new ExpandedPlaylistAdapter(this);

			mListView.setAdapter(mAdapter);
			mAdapter.setColors(mBackgroundColor, mDividerColor);
			mAdapter.setCollectionItems(collections);
		} else {
			// We are just updating the data, so make sure the user doesn't lose their spot
			// e.g. for search results
			// Save index and top position
			int index = mListView.getFirstVisiblePosition();
			View v = mListView.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop() - mListView.getPaddingTop();

			mAdapter.setCollectionItems(collections);

			mListView.setSelectionFromTop(index, top);
		}
	}

	private void setupHeader(CharSequence title, CharSequence subtitle) {
		mHeaderView.setTitle(title);
		mHeaderView.setSubtitle(subtitle);
		mHeaderView.setCloseButtonColor(mDividerColor);
		mHeaderView.setBackgroundColor(mBackgroundColor);
		mHeaderView.setCloseListener(new OnCloseListener() {

			@Override
			public void onClose() {
				// The position string given at launch is returned to the caller with RESULT_OK.
				Intent intent = new Intent();
				intent.putExtra(EXTRA_POSITION, getPosition());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// Loaders can deliver more than once, and each delivery runs setupHeader. Removing the
		// header first keeps it from being added twice.
		mListView.removeHeaderView(mHeaderView);
		mListView.addHeaderView(mHeaderView);
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the close button, slides the list down. Opening pairs
		// slide_up_in with do_nothing.
		overridePendingTransition(0, R.anim.slide_down_out);
	}

	@Override
	public void addNewVideos(ArrayList<String> guids) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("GUIDS", guids);
		// restartLoader with id 0 drops any page load still running and starts one for these
		// GUIDs.
		getSupportLoaderManager().restartLoader(0, bundle, mVideosLoader);
	}

	// Gets all the videos for the type clicked on.
	private LoaderManager.LoaderCallbacks<EpisodesLoader.Season> mSeasonEpisodesLoaderCallbacks = new LoaderManager.LoaderCallbacks<EpisodesLoader.Season>() {

		@Override
		public Loader<EpisodesLoader.Season> onCreateLoader(int i, Bundle bundle) {
			return new SeasonEpisodesLoader(ExpandedPlaylistActivity.this, mSeasonNumber);
		}

		@Override
		public void onLoadFinished(Loader<EpisodesLoader.Season> loader, EpisodesLoader.Season season) {
			Context context = ExpandedPlaylistActivity.this;
			CharSequence title = Phrase.from(context, R.string.episode_adapter_season)
					.put("season", season.getSeasonNumber())
					.format();
			CharSequence subtitle = SeasonEpisodeAdapter.getEpisodeSubtitle(context, season);

			setupVideoAdapter(title, subtitle, season.getEpisodes(), null);
		}

		@Override
		public void onLoaderReset(Loader<EpisodesLoader.Season> loader) {

		}
	};

	private LoaderManager.LoaderCallbacks<EpisodesLoader.Season> mSeasonCommentaryEpisodesLoaderCallback = new
			LoaderManager.LoaderCallbacks<EpisodesLoader.Season>() {

		@Override
		public Loader<EpisodesLoader.Season> onCreateLoader(int i, Bundle bundle) {
			return new SeasonCommentaryEpisodesLoader(ExpandedPlaylistActivity.this, mSeasonNumber);
		}

		@Override
		public void onLoadFinished(Loader<EpisodesLoader.Season> loader, EpisodesLoader.Season season) {
			Context context = ExpandedPlaylistActivity.this;
			CharSequence title = Phrase.from(context, R.string.episode_adapter_season_commentary)
					.put("season", season.getSeasonNumber())
					.format();
			CharSequence subtitle = SeasonEpisodeAdapter.getEpisodeSubtitle(context, season);

			setupVideoAdapter(title, subtitle, season.getEpisodes(), null);
		}

		@Override
		public void onLoaderReset(Loader<EpisodesLoader.Season> loader) {

		}
	};

	private LoaderManager.LoaderCallbacks<ClipsLoader.Season> mSeasonClipsLoaderCallbacks = new LoaderManager.LoaderCallbacks<ClipsLoader.Season>() {

		@Override
		public Loader<ClipsLoader.Season> onCreateLoader(int i, Bundle bundle) {
			return new SeasonClipsLoader(ExpandedPlaylistActivity.this, mSeasonNumber);
		}

		@Override
		public void onLoadFinished(Loader<ClipsLoader.Season> loader, ClipsLoader.Season season) {
			Context context = ExpandedPlaylistActivity.this;
			CharSequence title = Phrase.from(context, R.string.expanded_playlist_season_clips_title)
					.put("season", season.getSeasonNumber())
					.format();
			CharSequence subtitle = ClipsAdapter.getClipSubtitle(context, season);

			setupVideoAdapter(title, subtitle, season.getAllClips(), true);
		}

		@Override
		public void onLoaderReset(Loader<ClipsLoader.Season> loader) {

		}
	};

	private LoaderManager.LoaderCallbacks<Collection> mCollectionLoaderCallbacks = new LoaderManager.LoaderCallbacks<Collection>() {

		@Override
		public Loader<Collection> onCreateLoader(int i, Bundle bundle) {
			return new CollectionLoader(ExpandedPlaylistActivity.this, mCollectionId);
		}

		@Override
		public void onLoadFinished(Loader<Collection> loader, Collection collection) {
			Context context = ExpandedPlaylistActivity.this;
			// Locale.US keeps the upper-casing independent of the device locale.
			CharSequence title = collection.getTitle().toUpperCase(Locale.US);
			CharSequence subtitle = PlaylistsAdapter.getPlaylistSubtitle(context, collection);

			setupVideoAdapter(title, subtitle, collection.getVideos(), mCollectionId);
		}

		@Override
		public void onLoaderReset(Loader<Collection> loader) {

		}
	};
	
	private LoaderManager.LoaderCallbacks<List<Video>> mVideoIdListLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<Video>>(){

		@Override
		public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
			return new VideosLoader(ExpandedPlaylistActivity.this, mVideoIdList);
		}

		@Override
		public void onLoadFinished(Loader<List<Video>> loader, List<Video> videos) {
			setupVideoAdapter(mVideoListTitle, null, videos, null);
		}
		
		@Override
		public void onLoaderReset(Loader<List<Video>> loader) {

		}
	};

	private LoaderManager.LoaderCallbacks<List<Collection>> mCollectionListLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<Collection>>(){

		@Override
		public Loader<List<Collection>> onCreateLoader(int id, Bundle args) {
			return new CollectionsLoader(ExpandedPlaylistActivity.this, mCollectionIdList);
		}

		@Override
		public void onLoadFinished(Loader<List<Collection>> loader, List<Collection> collection) {
			// Collection lists may arrive without a title, so a default string fills in.
			String listTitle = TextUtils.isEmpty(mVideoListTitle)
					? getString(R.string.search_list_item_playlist_title)
					: mVideoListTitle;
			setupCollectionAdapter(listTitle, null, collection);
		}

		@Override
		public void onLoaderReset(Loader<List<Collection>> loader) {

		}
	};

	private LoaderManager.LoaderCallbacks<List<Video>> mVideosLoader = new LoaderManager.LoaderCallbacks<List<Video>>() {

		@Override
		public Loader<List<Video>> onCreateLoader(int id, Bundle args) {
			return new VideosLoader(getBaseContext(), args.getStringArrayList("GUIDS"));
		}

		@Override
		public void onLoadFinished(Loader<List<Video>> loader, List<Video> videos) {
			mAdapter.setVideoItems(videos);
			// The footer is told how many videos came back in this page.
			mFooterView.finishedLoad(videos.size());
		}

		@Override
		public void onLoaderReset(Loader<List<Video>> loader) {
			loader.reset();
			loader.startLoading();
		}
	};

	public String getLocale() {
		return getIntent().getStringExtra(EXTRA_LOCALE);
	}

	public String getLocaleType() {
		return getIntent().getStringExtra(EXTRA_LOCALE_TYPE);
	}

	public String getPosition() {
		return getIntent().getStringExtra(EXTRA_POSITION);
	}
}
