/*
 * Runs an in-app TV search screen: typed or spoken queries are debounced, sent to a search client,
 * and the results are shown as one card row per content type. Query changes go through
 * startNewSearch, which posts a delayed search; the response callback drops stale results and
 * rebuilds the row adapter on the main looper. Clicking a card either opens a show or collection
 * screen or resolves a playable video from the local database, fetching it first if needed, before
 * starting playback. A shared loading indicator and the mCanceledVideo flag link the click path to
 * the host activity, which can cancel a pending start.
 */
package com.valvalio.fxnow.ui.tv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.leanback.app.SearchFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;
import androidx.leanback.widget.SpeechRecognitionCallback;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.SearchClient;
import com.valvalio.fxnow.data.api.dtos.GlobalSearchResponse;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.interfaces.GetSavedTimeListener;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.TypefaceCache;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.valvalio.fxnow.widget.TextDrawable;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TVSearchFragment extends SearchFragment implements SearchFragment.SearchResultProvider{

    private static final String TAG = TVSearchFragment.class.getSimpleName();

    /**
     * Request code for the external speech recognizer; onActivityResult only acts on results
     * carrying this code.
     */
    private static final int REQUEST_SPEECH = 0x00000010;
    /**
     * Only the initial capacity of mRows; initRows adds one entry per RowType, and the list grows
     * to fit.
     */
    private static final int NUMBER_OF_ROWS = 6;
    /**
     * Debounce window: each keystroke cancels the pending search, so only a query left unchanged
     * for 200 ms reaches the server.
     */
    private static final long SEARCH_DELAY_MS = 200;
    private static final int MIN_QUERY_LENGTH = 3; // number of characters required in a query

    /**
     * Posts UI updates from network and database callbacks onto the main looper, whatever thread
     * the callback arrives on.
     */
    private Handler mMainHandler;
    private SparseArrayObjectAdapter mRowsAdapter;
    private String mQuery;
    /**
     * Set when the user edits the query and cleared when a search starts, so a response that
     * arrives after a newer edit is ignored.
     */
    private boolean mNewSearch;
    /**
     * Row templates in display order; the same RowInfo objects are reused and refilled on every
     * successful search.
     */
    private List<RowInfo> mRows;
    private ProgressBar mLoadingIndicator;
    /**
     * Set by cancelVideoStart and reset on each card click; checked just before playback is built,
     * so a cancel between click and start suppresses the video.
     */
    private boolean mCanceledVideo;

    /**
     * Each value is the key of its row in the sparse adapter, so rows always appear in this order
     * even when some types have no results.
     */
    public enum RowType{
        SHOW(0), FX_EPISODE(1), MOVIE(2), FX_CLIP(3), SIMPSONS_EPISODE(4), PLAYLIST(5), SIMPSONS_CLIP(6);

        private int mValue;

        public int getValue() {
            return mValue;
        }

        private RowType(int value){
            mValue = value;
        }
    }

    /**
     * Holds a row's card size, type and header text plus the results most recently assigned to it.
     */
    private static class RowInfo{
        private List<GlobalSearchResponse.Result> mList;
        private int mWidth;
        private int mHeight;
        private RowType mType;
        private String mHeader;

        public RowInfo(int width, int height, RowType type, String header){
            mWidth = width;
            mHeight = height;
            mType = type;
            mHeader = header;
        }
        public void setList(List<GlobalSearchResponse.Result> list){
            mList = list;
        }
        public int getWidth(){
            return mWidth;
        }
        public int getHeight(){
            return mHeight;
        }
        public RowType getRowType(){
            return mType;
        }
        public String getHeader(){
            return mHeader;
        }
        public List<GlobalSearchResponse.Result> getList(){
            return mList;
        }
    }

    @Inject SearchClient mSearchClient;
    @Inject CollectionsProducer mCollectionsProducer;
    @Inject EpisodeProducer mEpisodeProcuer;
    @Inject DaoSession mDaoSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TVSearchFragment.class.getSimpleName());

        // Injection must come before initRows and any search, since those use the injected client,
        // producer and DAO session.
        FXNowApplication.getInstance().getFxComponent().injectTVSearchFragment(this);

        ListRowPresenter presenter = new ListRowPresenter();
        presenter.setSelectEffectEnabled(false);
        presenter.setShadowEnabled(false);
        // Keyed by RowType value rather than by position, so a row can be set or left out without
        // shifting the others.
        mRowsAdapter = new SparseArrayObjectAdapter(presenter);

        mMainHandler = new Handler(Looper.getMainLooper());

        initRows();

        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ItemViewClickedListener());

        // A custom speech callback is installed only when the app lacks audio permission; it
        // launches the system recognizer activity instead of recording in the fragment.
        if(!hasRecordAudioPermission()){
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    try {
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        Lumberjack.e(TAG, "Cannot find Activity for speech recognizer", e);
                    }
                }
            });
        }

        // Created once and reused: it is shown over the blur while a click loads and is handed to
        // the playback builder as its blurred view.
        mLoadingIndicator = new ProgressBar(getActivity());
        mLoadingIndicator.setIndeterminate(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mLoadingIndicator.setLayoutParams(params);

        mNewSearch = false;

        // GA
        AnalyticsUtils.trackPageView("search:search page", "search page");
    }

    /**
     * Shows and movies use the movie card size; every other row type uses the episode card size.
     */
    private void initRows() {
        mRows = new ArrayList<>(NUMBER_OF_ROWS);

        Resources res = getResources();
        int movieCardWidth = (int) res.getDimension(R.dimen.tv_in_app_search_movie_card_width);
        int movieCardHeight = (int) res.getDimension(R.dimen.tv_in_app_search_movie_card_height);
        int episodeCardWidth = (int) res.getDimension(R.dimen.tv_in_app_search_episode_card_width);
        int episodeCardHeight = (int) res.getDimension(R.dimen.tv_in_app_search_episode_card_height);

        String shows = res.getString(R.string.tv_in_app_search_shows);
        String fxEpisodes = res.getString(R.string.tv_in_app_search_episodes);
        String movies = res.getString(R.string.tv_in_app_search_movies);
        String fxClips = res.getString(R.string.tv_in_app_search_clips);
        String simpsonsEpisodes = res.getString(R.string.tv_in_app_search_simpsons_episodes);
        String playlists = res.getString(R.string.tv_in_app_search_playlist);
        String simpsonsClips = res.getString(R.string.tv_in_app_search_simpsons_clips);


        mRows.add(new RowInfo(movieCardWidth, movieCardHeight, RowType.SHOW, shows));
        mRows.add(new RowInfo(episodeCardWidth, episodeCardHeight, RowType.FX_EPISODE, fxEpisodes));
        mRows.add(new RowInfo(movieCardWidth, movieCardHeight, RowType.MOVIE, movies));
        mRows.add(new RowInfo(episodeCardWidth, episodeCardHeight, RowType.FX_CLIP, fxClips));
        mRows.add(new RowInfo(episodeCardWidth, episodeCardHeight, RowType.SIMPSONS_EPISODE, simpsonsEpisodes));
        mRows.add(new RowInfo(episodeCardWidth, episodeCardHeight, RowType.PLAYLIST, playlists));
        mRows.add(new RowInfo(episodeCardWidth, episodeCardHeight, RowType.SIMPSONS_CLIP, simpsonsClips));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if(v != null){
            // The search frame gets a black background to match the black cards set up in
            // CardPresenter.
            FrameLayout frame = (FrameLayout) v.findViewById(R.id.lb_search_frame);
            frame.setBackgroundColor(getResources().getColor(R.color.black));

            // For Amazon Fire devices, hide the mic on the search box
            if(UiUtils.isFire()){
                View searchBar = v.findViewById(R.id.lb_search_bar);
                if(searchBar != null){
                    View orb = searchBar.findViewById(R.id.lb_search_bar_speech_orb);
                    if(orb != null){
                        orb.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return v;
    }

    @Override
    public void onPause(){
        // Drops any debounced search still waiting to run; a request already sent is not cancelled
        // here.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Lumberjack.v(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode +
                " data = " + data);
        switch (requestCode) {
            case REQUEST_SPEECH:
                if (resultCode == Activity.RESULT_OK) {
                    // The recognizer result intent is passed on with submit set to true, so the
                    // spoken text is searched at once.
                    setSearchQuery(data, true);
                }
                break;
        }
    }

    /**
     * True once at least one non-empty row has been added for the current results.
     */
    public boolean hasResults() {
        return mRowsAdapter.size() > 0;
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        Lumberjack.i(TAG, String.format("onQueryTextChange: %s", newQuery));
        startNewSearch(newQuery);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newQuery) {
        Lumberjack.i(TAG, String.format("onQueryTextSubmit: %s", newQuery));
        startNewSearch(newQuery);
        return true;
    }

    /**
     * Cancels the pending search first, so at most one delayed search is queued at any time.
     */
    private void startNewSearch(String newQuery){
        mHandler.removeCallbacks(mDelayedLoad);
        mNewSearch = true;
        // For example, "fa" (2 characters) only hides the loading state and clears the message,
        // while "far" stores the query and schedules a search 200 ms later.
        if (TextUtils.isEmpty(newQuery) || newQuery.length() < MIN_QUERY_LENGTH) {
            // Don't start until the user has typed at least 3 characters.
            ((TVSearchActivity)getActivity()).hideSearchLoading();
            ((TVSearchActivity)getActivity()).removeMessage();
        } else {
            ((TVSearchActivity)getActivity()).showSearchLoading();
            mQuery = newQuery;
            mHandler.postDelayed(mDelayedLoad, SEARCH_DELAY_MS);
        }
    }

    /**
     * Runs from mDelayedLoad after the debounce and clears mNewSearch so that this request's
     * response is accepted.
     */
    private void search() {
        mNewSearch = false;
        // Captures the query this request was sent with; the callbacks compare it with mQuery to
        // detect results for an older query.
        final String query = mQuery;

        mSearchClient.search(mQuery, new Callback<GlobalSearchResponse>() {
            @Override
            public void onResponse(Call<GlobalSearchResponse> call, Response<GlobalSearchResponse> response) {
                // Example: a request for "far" is in flight and the user types "farg"; mQuery
                // becomes "farg" and mNewSearch is true, so the "far" response is dropped.
                if(!mNewSearch && query.equals(mQuery)){
                    HashMap<String, Object> searchData = new HashMap<>();
                    searchData.put("search.term", mQuery);
                    AnalyticsUtils.trackPageView("search:search results page",
                            "search results page", searchData);
                    handleSearchSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GlobalSearchResponse> call, Throwable t) {
                if(!mNewSearch && query.equals(mQuery)){
                    // Once the fragment is detached there is no activity to show the error, so the
                    // failure is dropped.
                    if (getActivity() == null) return;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((TVSearchActivity)getActivity()).showNetworkError();
                            synchronized (mRowsAdapter) {
                                mRowsAdapter.clear();
                            }
                        }
                    });
                }
                // Cleared whether or not the failure was shown.
                mNewSearch = false;
            }
        });
    }

    /**
     * Non-empty results rebuild the rows; a null body, null list or empty list shows the
     * no-results message and clears the rows.
     */
    private void handleSearchSuccess(final GlobalSearchResponse globalSearchResponse){
        if (getActivity() == null) return;

        if(globalSearchResponse != null &&
                globalSearchResponse.getResults() != null &&
                globalSearchResponse.getResults().size() != 0){
            // Sorts the results by type; this must run before getListForType is called for each
            // row.
            globalSearchResponse.parseForRowTypes();

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((TVSearchActivity)getActivity()).hideSearchLoading();

                    synchronized (mRowsAdapter) {
                        // Cleared first so rows from the previous query never stay next to the new
                        // ones.
                        mRowsAdapter.clear();
                        for (RowInfo info : mRows) {
                            info.setList(globalSearchResponse.getListForType(info.getRowType()));
                            // A row type with a null or empty list is skipped, so its key stays
                            // absent and no empty header appears.
                            if (info.getList() != null && info.getList().size() > 0) {
                                addList(info);
                            }
                        }
                    }
                }
            });
        } else {
            Lumberjack.d(TAG, "Results are null/empty");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((TVSearchActivity)getActivity()).showNoResults(mQuery);
                    synchronized (mRowsAdapter) {
                        mRowsAdapter.clear();
                    }
                }
            });
        }
    }

    /**
     * Builds one horizontal row whose cards are sized from the RowInfo and stores it under the row
     * type's key, replacing any row already there.
     */
    private void addList(RowInfo info){
        ArrayObjectAdapter listAdapter = new ArrayObjectAdapter(new CardPresenter(info.getWidth(), info.getHeight()));
        listAdapter.addAll(0, info.getList());
        HeaderItem header = new HeaderItem(info.getHeader());
        synchronized (mRowsAdapter) {
            mRowsAdapter.set(
                    info.getRowType().getValue(),
                    new ListRow(header, listAdapter)
            );
        }
    }

    /**
     * Asks the package manager whether this app holds the record-audio permission; this needs an
     * attached activity for its context.
     */
    private boolean hasRecordAudioPermission() {
        Context context = getActivity();
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(
                "android.permission.RECORD_AUDIO", context.getPackageName());
    }

    /**
     * Created on the thread that builds the fragment and used only for the debounced search;
     * mMainHandler handles result posting.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mDelayedLoad = new Runnable() {
        @Override
        public void run() {
            search();
        }
    };

    /**
     * Turns search results into image cards of one fixed size; each row gets its own presenter
     * with its card dimensions.
     */
    private static final class CardPresenter extends Presenter {
        private final int mCardWidth;
        private final int mCardHeight;

        public CardPresenter(int cardWidth, int cardHeight){
            mCardWidth = cardWidth;
            mCardHeight = cardHeight;
        }

        /**
         * Builds a text placeholder: the given text centered in white on dark grey, in the app's
         * semibold typeface, with bounds equal to the card size.
         */
        private TextDrawable createDefaultImage(String text){
            FXNowApplication app = FXNowApplication.getInstance();
            Resources res = app.getResources();
            TextDrawable defaultImage = new TextDrawable(app);
            defaultImage.setBackgroundColor(res.getColor(R.color.dark_grey));
            defaultImage.setText(text);
            defaultImage.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            defaultImage.setTextColor(res.getColor(R.color.tv_white));
            Typeface placeholderTypeface = TypefaceCache.getInstance().getTypefaceByName(app,
                    res.getString(R.string.typeface_name_proxima_nova_semibold));
            defaultImage.setTypeface(placeholderTypeface);
            Rect bounds = new Rect(0, 0, mCardWidth, mCardHeight);
            defaultImage.setBounds(bounds);
            return defaultImage;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Cards are made focusable for D-pad navigation and given a black body and info area.
            ImageCardView cardView = new ImageCardView(parent.getContext()) {
            };
            cardView.setFocusable(true);
            cardView.setFocusableInTouchMode(true);
            cardView.setBackgroundColor(Color.BLACK);
            cardView.setInfoAreaBackgroundColor(Color.BLACK);
            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            GlobalSearchResponse.Result result = (GlobalSearchResponse.Result) item;
            ImageCardView cardView = (ImageCardView) viewHolder.view;

            Lumberjack.d(TAG, "onBindViewHolder");
            cardView.setTitleText(result.getTitle().toUpperCase());
            cardView.setContentText(result.getSubTitle());
            // The same title drawable serves as both placeholder and error image, so a card
            // without artwork still shows its title.
            TextDrawable defaultImage = createDefaultImage(result.getTitle().toUpperCase());
            // The image URL is requested at the card's exact size, and Picasso resizes the bitmap
            // to match.
            FXNowApplication.getInstance().getPicasso()
                    .load(result.getImageUrl(mCardWidth, mCardHeight))
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .resize(mCardWidth, mCardHeight)
                    .into(cardView.getMainImageView());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            Lumberjack.d(TAG, "onUnbindViewHolder");
            ImageCardView cardView = (ImageCardView) viewHolder.view;
            // Clearing both images on unbind keeps a recycled card from briefly showing the
            // previous result's artwork.
            cardView.setBadgeImage(null);
            cardView.setMainImage(null);
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // A new click clears any earlier cancel and shows the loading overlay; each branch
            // below is responsible for hiding it.
            mCanceledVideo = false;
            showLoading();
            final GlobalSearchResponse.Result result = (GlobalSearchResponse.Result) item;

            // The type string is lowercased with the root locale so matching does not depend on
            // the device language.
            switch (result.getType().toLowerCase(Locale.ROOT)){
                case "show":
                    // A result with this exact id opens the main activity with a flag instead of
                    // the show detail screen; all other shows open the detail screen by id.
                    if("9aad7da1-093f-40f5-b371-fec4122f0d86".equals(result.getId())){
                        // switch to the simpsons tab
                        Intent intent = new Intent(getActivity(), TVMainActivity.class);
                        intent.putExtra("should open the simpsons", true);
                        hideLoading();
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), TVDetailShowActivity.class);
                        intent.putExtra("show_guid", result.getId());
                        hideLoading();
                        startActivity(intent);
                    }
                    break;
                // Playlists open the collection detail screen.
                case "playlist":
                    showCollection(result.getId());
                    break;
                // Episodes, movies and clips all go through playVideo, which decides between a
                // lookup by guid and a lookup by UID.
                case "episode":
                case "movie":
                case "clip":
                    playVideo(result);
                    break;
                // Unknown types hide the overlay straight away so the screen is not left blurred.
                default:
                    hideLoading();
                    Toast.makeText(getActivity(), "TODO: Unhandled search type", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Passes the collection id to the detail activity in a bundle and hides the loading overlay
     * before starting it.
     */
    private void showCollection(String collectionID){
        Context context = getActivity();
        Intent intent = new Intent(context, TVDetailCollectionActivity.class);
        Bundle args = new Bundle();
        args.putString("collection_id", collectionID);
        intent.putExtras(args);
        hideLoading();
        context.startActivity(intent);
    }

    /**
     * Looks in the local database first and fetches from the network only on a miss, then re-reads
     * the database, so playback always starts from a stored Video.
     */
    private void playVideo(final GlobalSearchResponse.Result result){
        final String guid = result.getGuid();
        final String uId = result.getUId();
        final boolean isClip = result.isClip();
        Video video = null;

        // Clips are loaded by guid as the DAO key; other types are matched on the UID column.
        if(isClip){
            // query by guid
            video = mDaoSession.getVideoDao().load(guid);
        } else {
            // query by uid
            List<Video> videos = mDaoSession.getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.UID.eq(uId))
                    .list();
            // Only a single match counts; zero or several rows are treated as a miss and trigger a
            // fetch.
            if(videos.size() == 1){
                video = videos.get(0);
            }
        }

        if(video != null){
            // play the video
            startVideo(video, isClip);
        } else {
            // get the doc and then play
            if(isClip){
                // After a successful fetch the clip is read again by guid; a missing row, a
                // failure or an empty result all end in fail().
                mEpisodeProcuer.produceSingleVideo(guid, new EpisodeProducer.OnSingleVideoResultListener() {
                    @Override
                    public void onSuccess() {
                        Video v = mDaoSession.getVideoDao().load(guid);
                        if (v == null){
                            fail();
                        } else {
                            startVideo(v, isClip);
                        }
                    }

                    @Override
                    public void onFailure() {
                        fail();
                    }

                    @Override
                    public void onEmptyResult() {
                        fail();
                    }
                });
            } else {
                // Same steps for non-clips: fetch by UID, then accept the result only if exactly
                // one row matches.
                mEpisodeProcuer.produceSingleVideoByUId(uId, new EpisodeProducer.OnSingleVideoResultListener() {
                    @Override
                    public void onSuccess() {
                        Video video = null;
                        List<Video> videos = mDaoSession.getVideoDao().queryBuilder()
                                .where(VideoDao.Properties.UID.eq(uId))
                                .list();
                        if(videos.size() == 1){
                            video = videos.get(0);
                        }
                        if (video == null){
                            fail();
                        } else {
                            startVideo(video, isClip);
                        }
                    }

                    @Override
                    public void onEmptyResult() {
                        fail();
                    }

                    @Override
                    public void onFailure() {
                        fail();
                    }
                });
            }
        }
    }

    /**
     * Builds playback for the video's guid with its auth requirement and the shared indicator as
     * the blurred view.
     */
    private void startVideo(Video video, final boolean isClip){
        final VodPlaybackBuilder builder = VodPlaybackBuilder.playVideo(getActivity(), video.getGuid())
                .requiresAuth(video.getRequiresAuth())
                .withBlurredView(mLoadingIndicator);

        if (isClip) {
            // Clips start from the beginning, and only when the user has not cancelled in the
            // meantime.
            if (!mCanceledVideo) {
                builder.build();
            }
        } else {
            // Other videos resume from the saved position for their UID; the cancel flag is
            // checked again when that lookup returns, because the user may cancel while it is
            // running.
            VideoStateManager.getSavedState(video.getUID(), new GetSavedTimeListener() {
                @Override
                public void onSuccess(int timeInMillis) {
                    if (!mCanceledVideo) {
                        builder.fromPosition(timeInMillis).build();
                    }
                }
            });
        }
    }

    /**
     * Hiding the overlay is posted to the main looper because this runs from producer callbacks;
     * the toast uses the current activity.
     */
    private void fail() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
        Toast.makeText(getActivity(), "Failed to load selected video", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the shared progress indicator over the host activity's blur; the host must be a
     * BaseTVContentActivity.
     */
    private void showLoading(){
        ((BaseTVContentActivity)getActivity()).showContentOverBlur(mLoadingIndicator, null);
    }

    /**
     * Removes the indicator and the blur in two calls to the host activity; every click path that
     * does not start playback ends here.
     */
    private void hideLoading(){
        ((BaseTVContentActivity)getActivity()).hideContentOverBlur(mLoadingIndicator);
        ((BaseTVContentActivity)getActivity()).unblur();
    }

    /**
     * Lets the host stop a video start that is still loading; it only takes effect if called
     * before startVideo checks the flag.
     */
    public void cancelVideoStart() {
        mCanceledVideo = true;
    }
}
