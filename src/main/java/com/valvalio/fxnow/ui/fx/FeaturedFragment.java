/*
 * Shows a vertical list of featured items whose centered row drives a full-screen background
 * image. The list is padded with blank header and footer views sized from its first layout, so
 * that the first and last rows can reach the middle. Features arrive from a loader, and the
 * adapter is built only when both the padding and the data are ready. Scroll callbacks then dim
 * the background and fade or highlight rows while moving, and reload the image when the list
 * settles. Taps open detail screens or start playback, and each is logged for analytics first.
 */
package com.valvalio.fxnow.ui.fx;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ixrarel.autoexpandinglistview.AutoExpandingListView;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.FeaturedAdapter;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.FeatureLoader;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.interfaces.OnPlayItemClickListener;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsPromotedHeaderView;
import com.valvalio.fxnow.widget.tv.DetailScreenBackground;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeaturedFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Feature>>{

    private static final String TAG = FeaturedFragment.class.getSimpleName();

    private static final String SHOW_ID = "show_id";

    private View mBackgroundImageContainer;
    private DetailScreenBackground mBackgroundImage;
    /**
     * The last non-null loader result; it is kept so the layout callback can build the adapter if
     * the data arrived before the padding views were added.
     */
    private List<Feature> mFeatures;
    private FeaturedAdapter mAdapter;
    /**
     * Set once the padding views exist; together with mFeatures it decides which of the two
     * callbacks builds the adapter.
     */
    private boolean mIsListHeaderSet = false;
    private SimpsonsPromotedHeaderView mSimpsonsPromotedHeader;
    private AutoExpandingListView mListView;

    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_featured, container, false);

        mBackgroundImageContainer = v.findViewById(R.id.background_image_container);
        mBackgroundImage = (DetailScreenBackground) v.findViewById(R.id.background_image);
        mListView = (AutoExpandingListView) v.findViewById(R.id.list);
        mSimpsonsPromotedHeader = (SimpsonsPromotedHeaderView) v.findViewById(R.id.simpsons_promoted_header);


        mListView.setOnScrollListener(mScrollListener);
        mListView.setSelectedViewListener(mSelectedViewListener);

        mBackgroundImage.setScreenWidth(UiUtils.getDeviceWidth(getActivity()));

        // The list height is only known after the first layout, so the padding is sized here
        // instead of in onCreateView.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first, so the padding views are added once and not
                // on every later layout pass.
                UiUtils.removeOnGobalLayoutListener(mListView.getViewTreeObserver(), this);

                int listHeight = mListView.getHeight();

                View dummyContainerTop = new View(getActivity());
                // Each padding view is about half the list height, so a real row can scroll to the
                // vertical middle. For a list 1000 px tall, the header is 1000/2 - 30 = 470 px and
                // the footer below is 500 - 20 = 480 px.
                dummyContainerTop.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight / 2 - 30));
                mListView.addHeaderView(dummyContainerTop);

                View dummyContainerBottom = new View(getActivity());
                dummyContainerBottom.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight / 2 - 20));
                mListView.addFooterView(dummyContainerBottom);

                mIsListHeaderSet = true;
                // If the loader has already delivered, onLoadFinished skipped the adapter because
                // the padding was missing, so it is built here instead.
                if (mFeatures != null) {
                    setupAdapter(mFeatures);
                }
            }
        });

        FXNowApplication app = FXNowApplication.getInstance();
        FapiConfig fapiConfig = app.getFapiConfig();

        // A null map leaves the promoted header in its layout-defined visibility; otherwise its
        // color, text and network come from the map's keys.
        Map<String, String> swAlertBar = fapiConfig.getSwAlertBarConfig();

        if (swAlertBar != null) {
            mSimpsonsPromotedHeader.setColor(SimpsonsPromotedHeaderView.PromotedHeaderColor.fromString(swAlertBar.get("simpsonsBarType")));
            mSimpsonsPromotedHeader.setText(swAlertBar.get("simpsonsBarTitleText"),
                    swAlertBar.get("simpsonsBarDetailText"));
            mSimpsonsPromotedHeader.setNetwork(swAlertBar.get("simpsonsBarNetwork"));
            mSimpsonsPromotedHeader.setVisibility(View.VISIBLE);
        }

        // The loader starts after the layout listener is registered; either may finish first, and
        // the mIsListHeaderSet and mFeatures checks handle both orders.
        getLoaderManager().initLoader(0, null, this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ad request is repeated on every resume, not only on first display, once the
        // advertising id arrives.
        final Activity activity = getActivity();
        AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(activity, new OnAdvertisingId() {
            @Override
            public void onAdvertisingId(String advertisingId) {
                FreeWheelConnection fwConn =
                        FreeWheelConnection.newInstance(activity.getApplicationContext(), advertisingId);
                fwConn.staticAdRequest(activity, "", "", 0, 0, "");
            }
        });

        // The page view is recorded on every resume, so returning to this screen counts again.
        AnalyticsUtils.trackPageView("featured:list page", "featured", getActivity());
    }

    /**
     * Replaces any earlier adapter, and can run again each time the loader delivers a different
     * list. The adapter also acts as the list's view animation listener, so the row animations go
     * through it.
     */
    public void setupAdapter(List<Feature> features) {

        mAdapter = new FeaturedAdapter(getActivity(), features);
        mAdapter.setOnItemClickListener(mFeaturedItemClickListener);
        mAdapter.setOnPlayItemClickListener(mPlayItemClickListener);

        mListView.setAdapter(mAdapter);
        mListView.setViewAnimationListener(mAdapter);
        mListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The selected position is a child index, which is converted to an adapter
                // position; a negative result means no real feature sits at the middle yet.
                int viewPos = mListView.getSelectedViewPosition();
                int adapPos = mListView.getAdapterPosition(viewPos);

                if (adapPos >= 0) {
                    // Once a feature is centered, the listener removes itself, so the initial
                    // background load and animation happen once per adapter.
                    mListView.getViewTreeObserver().removeOnPreDrawListener(this);

                    Feature item = mAdapter.getItem(adapPos);
                    String url = item.getFeaturedImage(getActivity(), UiUtils.getDeviceWidth(getActivity()));

                    // The old bitmap is cleared before the new image loads so the previous
                    // feature's image is not left showing while the request runs.
                    mBackgroundImage.setImageBitmap(null);
                    FXNowApplication.getInstance().getPicasso().load(url).into(mBackgroundImage);

                    mListView.animateSelectedView();
                } else if (mAdapter.getCount() == 0) {
                    // With no features there is nothing to center, so stop waiting.
                    mListView.getViewTreeObserver().removeOnPreDrawListener(this);
                } else {
                    // No feature is centered yet; skip this frame and keep waiting.
                    return false;
                }

                return true;
            }
        });
    }

    private AdapterView.OnItemClickListener mFeaturedItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is used directly as the adapter index for the feature.
            Feature feature = mAdapter.getItem(position);

            // The analytics name depends on the kind of item: a fixed title, the show title, the
            // movie header, or "header/name" for an episode, e.g. "Header/Episode".
            String linkName;
            if (feature.isSimpsons()) {
                linkName = "The Simpsons";
            } else if (feature.isShow()) {
                linkName = feature.getContentTitle();
            } else if (feature.getVideo().isMovie()){
                linkName = feature.getVideo().getHeader();
            } else {
                linkName = feature.getVideo().getHeader() + "/" + feature.getVideo().getName();
            }

            // The cast needs this fragment to be hosted by MainActivity; any other host throws
            // ClassCastException.
            AnalyticsUtils.trackLink((MainActivity) getActivity(), linkName, "spotlight");

            // The navigation branches mirror the naming branches: a promoted feature opens its own
            // activity, a show feature opens show details by the feature's show id, and a video
            // opens movie or show details.
            if (feature.isSimpsons()) {
                Intent intent = IntentUtils.getActivityIntent(getActivity(), SimpsonsActivity.class);
                startActivity(intent);
            } else if (feature.isShow()) {
                Intent intent = IntentUtils.getActivityIntent(getActivity(), ShowDetailsActivity.class);
                intent.putExtra(ShowDetailsActivity.KEY_SHOW_ID, feature.getShowId());
                startActivity(intent);
            } else if(feature.getVideo().isMovie()) {
                showMovieDetail(feature);
            } else {
                showShowDetail(feature);
            }
        }
    };

    private OnPlayItemClickListener mPlayItemClickListener = new OnPlayItemClickListener() {
        @Override
        public void onPlayItemClick(Video item) {

            String linkName;
            if (item.isMovie()) {
                linkName = item.getHeader();
            } else {
                linkName = item.getHeader() + "/" + item.getName();
            }

            // The link name gets " play" appended so play taps are told apart from taps that open
            // details.
            AnalyticsUtils.trackLink((MainActivity) getActivity(), linkName + " play", "spotlight");
            // Playback is keyed by the video's guid, with its UID and auth requirement passed
            // along.
            VodPlaybackBuilder.playVideo(getActivity(), item.getGuid())
                    .withUId(item.getUID()).requiresAuth(item.getRequiresAuth()).build();
        }
    };

    private void showMovieDetail(Feature feature) {
        Video movie = feature.getVideo();

        Intent intent = IntentUtils.getActivityIntent(getActivity(), MovieDetailActivity.class);
        intent.putExtra("MOVIE_ID", movie.getGuid());
        startActivity(intent);
    }

    private void showShowDetail(Feature feature) {
        Intent intent = IntentUtils.getActivityIntent(getActivity(), ShowDetailsActivity.class);
        // An episode feature opens its show's page, using the show id taken from the video and not
        // from the feature.
        intent.putExtra(ShowDetailsActivity.KEY_SHOW_ID, feature.getVideo().getShowId());
        startActivity(intent);
    }

    @Override
    public Loader<List<Feature>> onCreateLoader(int id, Bundle bundle) {
        return new FeatureLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Feature>> listLoader, List<Feature> features) {
        // Null results and lists equal to the current one are ignored, so a repeated identical
        // load does not rebuild the adapter and reset the list.
        if (features != null && !Feature.identicalFeatures(features, mFeatures)) {
            mFeatures = features;
            // Before the padding exists the list is only stored, and the global layout callback
            // builds the adapter later.
            if (mIsListHeaderSet) {
                setupAdapter(mFeatures);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Feature>> listLoader) {

    }


    /**
     * Tells the list which row counts as selected and where that row should rest when centered.
     */
    private AutoExpandingListView.SelectedViewListener mSelectedViewListener = new AutoExpandingListView.SelectedViewListener() {
        // Returns the child index, not the adapter position, of the first visible child whose top
        // and bottom both enclose the list's midpoint, or -1 if none does. If that child is a
        // padding view, the index moves one step so a real row is chosen.
        @Override
        public int getSelectedViewPosition(AutoExpandingListView listView) {
            int listViewMiddle = listView.getHeight() / 2;
            int listPosition = -1;

            for (int index = 0; index < listView.getChildCount(); index++) {

                View view = listView.getChildAt(index);
                int topPos = view.getTop();
                int bottomPos = view.getBottom();

                if (topPos <= listViewMiddle && bottomPos >= listViewMiddle) {
                    listPosition = index;

                    // Make sure we don't pick a dummy view on top/bottom as a currently selected view
                    int adapPosition = listView.getAdapterPosition(listPosition);

                    // An adapter position of -2 moves the index back one child and -1 moves it
                    // forward one; any other value keeps it as is.
                    switch (adapPosition) {
                        case -2:
                            listPosition--;
                            break;
                        case -1:
                            listPosition++;
                            break;
                    }

                    break;
                } else {
                    listPosition = -1;
                }
            }

            return listPosition;
        }

        @Override
        public int getCenteredOffset(AutoExpandingListView listView, View view) {
            int y;

            boolean isTablet = getResources().getBoolean(R.bool.tablet);

            if (isTablet) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

                int actionBarHeight;
                if (actionBar == null) {
                    actionBarHeight = 0;
                } else {
                    actionBarHeight = actionBar.getHeight();
                }

                int totalHeight = listView.getHeight();

                y = (int) ((totalHeight - actionBarHeight) * 0.45);
            } else {
                View buttonContainer = view.findViewById(R.id.play_button);
                if (buttonContainer == null) {
                    buttonContainer = view;
                }

                int totalHeight = listView.getHeight();
                int viewHeight = buttonContainer.getHeight();

                y = (totalHeight / 2) - (viewHeight / 2);
            }

            return y;
        }
    };


    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        // True between the start of a touch scroll or fling and the next idle state; onScroll only
        // highlights rows while it is set.
        private boolean mInScroll;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // The selected row and its adapter position are read once at the state change and used
            // by both branches.
            final List<AutoExpandingListView.ViewState> stateList = mListView.getCurrentState();
            int selectedPosition = mListView.getSelectedViewPosition();
            int adapterPostion = mListView.getAdapterPosition(selectedPosition);


            List<Animator> animations = new ArrayList<Animator>();

            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // When scrolling starts, rows above the selected one are made visible and
                    // faded back to full opacity together, and the selected row's play and pause
                    // buttons are hidden.
                    for (AutoExpandingListView.ViewState viewState : stateList) {
                        if (viewState.viewPosition < selectedPosition) {
                            viewState.view.setVisibility(View.VISIBLE);

                            Animator alphaAnim = ObjectAnimator.ofFloat(viewState.view, View.ALPHA, viewState.view.getAlpha(), 1);
                            animations.add(alphaAnim);
                        } else if (viewState.selected) {
                            mAdapter.hidePlayPauseButtons(viewState.view);
                        }
                    }

                    // The background is half faded during scrolling and restored, or changed, when
                    // the list goes idle.
                    mBackgroundImageContainer.animate().alpha(0.5f).start();
                    mInScroll = true;

                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // The button row dims the background, a feature loads its featured image
                    if (mAdapter.getItemViewType(adapterPostion) == FeaturedAdapter.ITEM_TYPE_BUTTONS) {
                        mBackgroundImageContainer.animate().alpha(0.3f).start();
                    } else {
                        mBackgroundImageContainer.animate().alpha(1).start();
                    }

                    // Only a feature row has a featured image; other row types keep the current
                    // background bitmap.
                    if (mAdapter.getItemViewType(adapterPostion) == FeaturedAdapter.ITEM_TYPE_FEATURE) {
                        Feature feature = mAdapter.getItem(adapterPostion);
                        String url = feature.getFeaturedImage(getActivity(), UiUtils.getDeviceWidth(getActivity()));

                        mBackgroundImage.setImageBitmap(null);
                        FXNowApplication.getInstance().getPicasso().load(url).into(mBackgroundImage);
                    }

                    mBackgroundImage.animate().alpha(1).start();

                    mInScroll = false;
                    break;
            }
            // The collected fades start together; in the idle branch nothing is added, so the set
            // has no animations.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animations);
            animatorSet.start();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A row is highlighted when it spans the midpoint, with its top at or above the
            // midpoint and its bottom below it; every other visible row is unhighlighted on each
            // scroll callback.
            if (mInScroll) {
                int middle = view.getHeight() / 2;

                for (int index = 0; index < view.getChildCount(); index++) {
                    View child = view.getChildAt(index);

                    if (child.getTop() <= middle && child.getBottom() > middle) {
                        mAdapter.highlightView(child, 1);
                    } else {
                        mAdapter.highlightView(child, 0);
                    }
                }
            }
        }
    };

}
