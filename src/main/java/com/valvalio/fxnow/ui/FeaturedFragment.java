/*
 * Shows a list of featured items over a full-screen background image that follows the item at the
 * list's vertical centre. onCreateView wires the scroll and selection listeners and starts the
 * feature loader. A one-shot layout listener then adds spacer header and footer views. The adapter
 * is built only once both the spacers exist and features have arrived, so whichever of the layout
 * pass and onLoadFinished comes second calls setupAdapter. Scrolling dims the background and
 * highlights the centred row, and going idle loads that row's thumbnail as the background. Taps
 * open the Simpsons activity, a movie detail or a show detail, and play taps launch playback.
 */
package com.valvalio.fxnow.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixrarel.autoexpandinglistview.AutoExpandingListView;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.FeaturedAdapter;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.simpsonsworld.data.Feature;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.loaders.FeatureLoader;
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsPromotedHeaderView;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeaturedFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<List<Feature>> {

    private static final String TAG = FeaturedFragment.class.getSimpleName();

    /**
     * Last feature list accepted from the loader; null until the first non-null result.
     * onLoadFinished compares against it so identical re-deliveries don't rebuild the adapter.
     */
    private List<Feature> mFeatures;

    private AutoExpandingListView mListView;
    private FeaturedAdapter mAdapter;

    private View mBackgroundImageContainer;
    private ImageView mBackgroundImage;
    private ImageView mBackgroundImage2;

    private SimpsonsPromotedHeaderView mSimpsonsPromotedHeader;

    /**
     * Becomes true only after the layout listener has added the spacer header and footer.
     * onLoadFinished checks it so the adapter is never attached before those views exist; older
     * ListView versions require addHeaderView before setAdapter.
     */
    private boolean mIsListHeaderSet = false;

    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    public FeaturedFragment() {}

    /**
     * The item click listener to handle the clicking of the feature items
     */
    private AdapterView.OnItemClickListener mFeaturedItemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Feature feature = mAdapter.getItem(position);
            String featureName;

            //SW info page
            if (feature.getGuid().equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
                featureName = "The Simpsons";
            } else if (feature.getVideo().isMovie()) {
                featureName = feature.getVideo().getHeader();
            } else {
                featureName = feature.getVideo().getHeader() + "/" + feature.getVideo().getName();
            }

            // The cast assumes the host activity is a MainActivity; any other host throws
            // ClassCastException here.
            AnalyticsUtils.trackLink((MainActivity)getActivity(), featureName, "spotlight");

            // Routing checks the guid first, then a type string of "movie", and falls back to the
            // show details page for all other types.
            if (feature.getGuid().equals("9aad7da1-093f-40f5-b371-fec4122f0d86")) {
                //SW show page
                Intent i = IntentUtils.getActivityIntent(getActivity(), SimpsonsActivity.class);
                startActivity(i);
            } else if (feature.getVideo().getType().equals("movie")) {
                showMovieDetail(feature);
            } else {
                showShowDetail(feature);
            }
        }
    };

    /**
     * The click listener to handle clicking of the play button in the feature items
     */
    private OnPlayItemClickListener mPlayItemClickListener = new OnPlayItemClickListener() {
        @Override
        public void onPlayItemClick(Video item) {
            String featureName;

            // The play label is built the same way as the item-click label, with " play" appended
            // so the two events can be told apart in analytics.
            if (item.isMovie()) {
                featureName = item.getHeader();
            } else {
                featureName = item.getHeader() + "/" + item.getName();
            }

            AnalyticsUtils.trackLink((MainActivity)getActivity(), featureName + " play", "spotlight");

            IntentUtils.launchVideoPlayback(getActivity(), item.getGuid());
        }
    };

    /**
     * The scroll listener to handle animations of the list view and feature item views
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        // True from the start of a touch scroll or fling until the list goes idle. It gates the
        // per-frame highlighting in onScroll, so rows are not re-highlighted during programmatic
        // layout changes.
        private boolean mInScroll;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The list state, the centred child index and its adapter position are captured before
            // the switch, so both branches work from the same snapshot.
            List<AutoExpandingListView.ViewState> stateList = mListView.getCurrentState();
            int selectionPosition = mListView.getSelectedViewPosition();
            int selectionAdapterPosition = mListView.getAdapterPosition(selectionPosition);
            List<Animator> animatorList = new ArrayList<>();

            switch (scrollState) {
                case SCROLL_STATE_TOUCH_SCROLL:
                case SCROLL_STATE_FLING:
                    // Rows above the selected one are made visible and faded back to full alpha
                    // from their current alpha. The selected row loses its play/pause buttons
                    // while the list moves. The animators are collected and played together after
                    // the switch.
                    for (AutoExpandingListView.ViewState state : stateList) {
                        if (state.viewPosition < selectionPosition) {
                            state.view.setVisibility(View.VISIBLE);
                            Animator showAnim = ObjectAnimator.ofFloat(state.view, View.ALPHA, state.view.getAlpha(), 1.0f);
                            animatorList.add(showAnim);
                        } else if (state.selected) {
                            mAdapter.hidePlayPauseButtons(state.view);
                        }
                    }

                    // The background is dimmed to half opacity for as long as the user is
                    // scrolling.
                    mBackgroundImageContainer.animate().alpha(0.5f).start();
                    mInScroll = true;
                    break;
                case SCROLL_STATE_IDLE:
                    // On idle, a centred row of view type 1 keeps the background at 0.3 alpha and
                    // any other type restores full opacity. Only type 0 rows are treated as
                    // features whose thumbnail becomes the background.
                    if (mAdapter.getItemViewType(selectionAdapterPosition) == 1) {
                        mBackgroundImageContainer.animate().alpha(.3f).start();
                    } else {
                        mBackgroundImageContainer.animate().alpha(1f).start();
                    }

                    if (mAdapter.getItemViewType(selectionAdapterPosition) == 0) {
                        Feature feature = mAdapter.getItem(selectionAdapterPosition);
                        String backgroundImageUrl = feature.getThumbnailUrl();

                        // The old bitmap is cleared first so a stale image is not shown while
                        // Picasso fetches the new one.
                        mBackgroundImage.setImageBitmap(null);
                        FXNowApplication.getInstance()
                                .getPicasso()
                                .load(backgroundImageUrl)
                                .into(mBackgroundImage);
                    }

                    // The primary background fades in and the secondary image fades out whenever
                    // the list comes to rest.
                    mBackgroundImage.animate().alpha(1).start();
                    mBackgroundImage2.animate().alpha(0).start();
                    mInScroll = false;
                    break;
            }

            // The set is started on every state change. In the idle branch the list is empty, so
            // nothing plays.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            animatorSet.start();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mInScroll) {
                // A child is highlighted at 1.0 only if its top is at or above the midpoint and
                // its bottom is strictly below it; every other child is set to 0. For example,
                // with a height of 800 the midpoint is 400, so a row spanning 350–450 is lit.
                int ctrY = view.getHeight() / 2;
                for (int i=0; i < view.getChildCount(); i++) {
                    View itemView = view.getChildAt(i);
                    if (itemView.getTop() <= ctrY
                            && itemView.getBottom() > ctrY) {
                        mAdapter.highlightView(itemView, 1.0f);
                    } else {
                        mAdapter.highlightView(itemView, 0f);
                    }
                }
            }
        }
    };

    /**
     * The listener to implemented by {@link AutoExpandingListView} to define how the item to
     * set as selected is calculated
     */
    private AutoExpandingListView.SelectedViewListener mSelectedViewListener =
            new AutoExpandingListView.SelectedViewListener() {
        @Override
        public int getSelectedViewPosition(AutoExpandingListView listView) {
            // Returns the index of the first child spanning the vertical midpoint, or -1 if none
            // does. Unlike onScroll, a bottom exactly on the midpoint also counts, so at a
            // boundary the upper row wins. An adapter position of -2 moves the result back one
            // child and -1 moves it forward one, so the returned index lands on a neighbouring
            // row.
            int ctrY = listView.getHeight() / 2;
            int position = -1;

            for (int i=0; i<listView.getChildCount(); i++) {
                View itemView = listView.getChildAt(i);
                int top = itemView.getTop();
                int bottom = itemView.getBottom();

                if (top <= ctrY && bottom >= ctrY) {

                    int adapterPos = listView.getAdapterPosition(i);
                    switch (adapterPos) {
                        case -2:
                            i--;
                            break;
                        case -1:
                            i++;
                            break;
                    }

                    position = i;
                    break;
                }
            }

            return position;
        }

        @Override
        public int getCenteredOffset(AutoExpandingListView listView, View selectedView) {
            // The offset is where the selected view is placed from the top. On tablets it is 45%
            // of the list height minus the action bar, e.g. (1000 − 100) × 0.45 = 405. On phones
            // the play button, or the whole row if it has none, is centred, e.g. 800/2 − 100/2 =
            // 350.
            boolean isTablet = getResources().getBoolean(R.bool.tablet);
            View centeredView;
            int offset;
            if (isTablet) {

                int actionBarHeight = ((ActionBarActivity)getActivity()).getSupportActionBar().getHeight();
                int listViewHeight = listView.getHeight();
                int selectedViewHeight = selectedView.getHeight();

                offset = (int)((listViewHeight - actionBarHeight) * .45);
            } else {
                centeredView = selectedView.findViewById(R.id.play_button);

                if (centeredView == null) {
                    centeredView = selectedView;
                }

                int listHeight = listView.getHeight();
                int centeredHeight = centeredView.getHeight();

                offset = (listHeight / 2) - (centeredHeight / 2);
            }
            return offset;
        }
    };

    /**
     * Sets up the layout and loads the features to be displayed in the list
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_featured, container, false);

        mBackgroundImageContainer = v.findViewById(R.id.background_image_container);
        mBackgroundImage = (ImageView)v.findViewById(R.id.background_image);
        mBackgroundImage2 = (ImageView)v.findViewById(R.id.background_image2);

        mListView = (AutoExpandingListView)v.findViewById(R.id.list);
        mSimpsonsPromotedHeader = (SimpsonsPromotedHeaderView)v.findViewById(R.id.simpsons_promoted_header);

        mListView.setOnScrollListener(mScrollListener);
        mListView.setSelectedViewListener(mSelectedViewListener);
        // The listener removes itself first so it runs once, after the list has a real height. The
        // removal method was renamed at API 16, hence the version check.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // The spacers let the first and last items scroll up to the centre. A
                        // 1000px list gets a 470px header and a 480px footer.
                        int listViewHeight = mListView.getHeight();

                        View headerView = new View(getActivity());
                        headerView.setLayoutParams(
                                new AbsListView.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, (listViewHeight / 2) - 30)
                        );
                        mListView.addHeaderView(headerView);

                        View footerView = new View(getActivity());
                        footerView.setLayoutParams(
                                new AbsListView.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, (listViewHeight / 2) - 20)
                        );
                        mListView.addFooterView(footerView);

                        mIsListHeaderSet = true;

                        // If the loader delivered before this layout pass, the stored features are
                        // attached now; otherwise onLoadFinished does it later.
                        if (mFeatures != null) {
                            setupAdapter(mFeatures);
                        }
                    }
                }
        );

        // If no alert-bar config is present, the promoted header keeps the visibility it has in
        // the layout.
        FapiConfig fapiConfig = FXNowApplication.getInstance().getFapiConfig();
        Map<String, String> sbConfig = fapiConfig.getSwAlertBarConfig();

        if (sbConfig != null) {
            // Colour, title, detail text and network all come from string keys in the same map;
            // each key is read separately, so any one of them may be absent.
            mSimpsonsPromotedHeader.setColor(SimpsonsPromotedHeaderView.PromotedHeaderColor.fromString(sbConfig.get("simpsonsBarType")));
            mSimpsonsPromotedHeader.setText(sbConfig.get("simpsonsBarTitleText"),
                                            sbConfig.get("simpsonsBarDetailText"));
            mSimpsonsPromotedHeader.setNetwork(sbConfig.get("simpsonsBarNetwork"));
            mSimpsonsPromotedHeader.setVisibility(View.VISIBLE);
        }

        // Loader id 0 with this fragment as the callbacks; results arrive in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);

        return v;
    }

    /**
     * Requests a static ad and tracks the page for analytics
     */
    @Override
    public void onResume() {
        super.onResume();

        // A static ad request and a page-view event are sent on every resume, not only the first.
        FreeWheelConnection fwConn = FreeWheelConnection.newInstance(getActivity());
        fwConn.staticAdRequest(getActivity(), "", "", 0, 0, "");

        AnalyticsUtils.trackPageView("featured:list page", "featured", getActivity());
    }

    /**
     * Creates the feature adapter to be used for feature items with clicking and playing
     * hooked up
     *
     * @param features the list of features to be displayed
     */
    public void setupAdapter(List<Feature> features) {
        // A fresh adapter is built on every call, replacing any previous one along with its click
        // wiring. The adapter also serves as the list's view animation listener.
        mAdapter = new FeaturedAdapter(getActivity(), features);
        mAdapter.setOnItemClickListener(mFeaturedItemClickListener);
        mAdapter.setOnPlayItemClickListener(mPlayItemClickListener);

        mListView.setAdapter(mAdapter);
        mListView.setViewAnimationListener(mAdapter);
        mListView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        boolean result;
                        int selectedViewPosition = mListView.getSelectedViewPosition();
                        int selectedAdapterPosition = mListView.getAdapterPosition(selectedViewPosition);

                        // Returning false cancels this frame's draw, and the listener stays
                        // attached until a real item sits at the centre or the adapter is empty.
                        // It then removes itself,
                        // so the first background load and selection animation happen once per
                        // setupAdapter call.
                        if (mAdapter.getCount() == 0) {
                            mListView.getViewTreeObserver().removeOnPreDrawListener(this);
                            result = true;
                        } else if (selectedAdapterPosition < 0) {
                            result = false;
                        } else {
                            mListView.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Unlike the idle-scroll path, this first background load uses fit(),
                            // so the image is sized to the view's measured bounds.
                            Feature feature = mAdapter.getItem(selectedAdapterPosition);

                            String backgroundImageUrl = feature.getThumbnailUrl();

                            mBackgroundImage.setImageBitmap(null);
                            FXNowApplication.getInstance()
                                    .getPicasso()
                                    .load(backgroundImageUrl)
                                    .fit()
                                    .into(mBackgroundImage);

                            mListView.animateSelectedView();
                            result = true;
                        }

                        return result;
                    }
                }
        );
    }

    /**
     * Open movie details page and pass in the movie id
     *
     * @param   feature    the movie feature to get data from
     */
    private void showMovieDetail(Feature feature) {
        Video video = feature.getVideo();

        Intent i = IntentUtils.getActivityIntent(getActivity(), MovieDetailActivity.class);

        // Movies are identified to the detail screen by the video guid under a literal key.
        i.putExtra("MOVIE_ID", video.getGuid());
        startActivity(i);
    }

    /**
     * Open show details page and pass in the show id
     *
     * @param   feature    the show feature to get data from
     */
    private void showShowDetail(Feature feature) {
        Intent i = IntentUtils.getActivityIntent(getActivity(), ShowDetailsActivity.class);
        // Shows are identified by the video's show id rather than its guid, under the detail
        // activity's own key constant.
        i.putExtra(ShowDetailsActivity.KEY_SHOW_ID, feature.getVideo().getShowId());
        startActivity(i);
    }

    //Loaders to get the feature items

    @Override
    public Loader<List<Feature>> onCreateLoader(int loaderId, Bundle data) {
        // Any loader id gets a new FeatureLoader; the id and bundle are unused.
        return new FeatureLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Feature>> loader, List<Feature> features) {
        // Null results and lists judged identical by Feature.identicalFeatures are ignored, which
        // keeps the list's scroll and selection on redelivery. A new list is always stored, but it
        // is attached only once the spacers exist; otherwise the layout listener attaches it.
        if (features != null && !Feature.identicalFeatures(features, mFeatures)) {
            mFeatures = features;
            if (mIsListHeaderSet) {
                setupAdapter(mFeatures);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Feature>> loader) {}
}
