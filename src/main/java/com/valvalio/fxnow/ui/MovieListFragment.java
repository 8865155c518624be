/*
 * Shows a list of videos split by whether their network is among the signed-in user's resources,
 * with the highest-weighted available video as a hero whose thumbnail fills a background image
 * that fades and shifts as the list scrolls. setMovies may be called before the view exists; in
 * that case it only stores the two lists, and onCreateView builds the adapter once the ListView is
 * present. Otherwise setMovies builds or refreshes the adapter directly. Item events arrive
 * through MovieAdapter.Callbacks and are forwarded to the hosting activity's Callbacks, which fall
 * back to a no-op implementation while detached.
 */
package com.valvalio.fxnow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.adapter.FXMMoviePhoneAdapter;
import com.valvalio.fxnow.adapter.FXMoviePhoneAdapter;
import com.valvalio.fxnow.adapter.FXMovieTabletAdapter;
import com.valvalio.fxnow.adapter.MovieAdapter;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.util.CollectionsUtils;

import java.util.Collection;
import java.util.List;

public class MovieListFragment extends Fragment implements MovieAdapter.Callbacks {

    private static final String TAG = "MovieListFragment";

    /**
     * Starts as the shared no-op implementation, so a click before onAttach or after onDetach
     * calls nothing on an activity.
     */
    private Callbacks mCallbacks = sDefaultCallbacks;

    private ImageView mBackgroundImage;
    private ListAdapter mAdapter;
    private ListView mListView;
    private List<Video> mAvailableMovies;
    private List<Video> mUnavailableMovies;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movie_list, container, false);

        mBackgroundImage = (ImageView) v.findViewById(R.id.background_image);

        mListView = (ListView) v.findViewById(R.id.list);

        // Both lists are non-null only after setMovies has run; when it ran before the view was
        // inflated, this is where the adapter gets created.
        if (mAvailableMovies != null && mUnavailableMovies != null) {
            setupAdapter();
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the fade level saved by onSaveInstanceState under the same "backgroundAlpha"
        // key, so the background keeps the opacity it had from the last scroll position.
        if (savedInstanceState != null) {
            mBackgroundImage.setAlpha(savedInstanceState.getFloat("backgroundAlpha"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("backgroundAlpha", mBackgroundImage.getAlpha());
    }



    /**
     * Interface definition for callbacks to be invoked.
     */
    public interface Callbacks {

        /**
         * Callback for when a movie has been selected.
         */
        void onMovieClick(String guid, String movieResource);

        void onMoviePlayClick(String movieResource);
    }

    private static Callbacks sDefaultCallbacks = new Callbacks() {

        @Override
        public void onMovieClick(String id, String movieResource) {
        }

        @Override
        public void onMoviePlayClick(String movieResource) {
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new ClassCastException("Activity must implement Fragment's Callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the sDefaultCallbacks implementation.
        mCallbacks = sDefaultCallbacks;
    }

    /**
     * Rebuilds both lists from the full set on each call, and only keeps them for onCreateView if
     * the fragment has no activity or list yet. With no signed-in user, networks is null, every
     * video counts as available and the unavailable list is empty.
     */
    public void setMovies(final List<Video> movies) {

        final List<String> networks = AdobePassManager
                .getInstance(getActivity()).getUser() != null ? AdobePassManager
                        .getInstance(getActivity()).getUser().getResources() : null;

                        mAvailableMovies = getAvailableMovies(networks, movies);
                        mUnavailableMovies = getUnavailableMovies(networks, movies);

                        if (getActivity() != null && mListView != null) {

                            // The adapter is created once; later calls push the new lists into the
                            // existing one.
                            if (mAdapter == null) {
                                setupAdapter();
                            }

                            // Reorders mAvailableMovies in place before it reaches the adapter, so
                            // the adapter's hero is the highest-weighted available movie.
                            promoteFeaturedMovie(mAvailableMovies);
                            ((MovieAdapter) mAdapter).setMovies(mAvailableMovies,
                                    mUnavailableMovies);
                            final Video heroMovie = ((MovieAdapter) mAdapter).getHeroMovie();

                            if (heroMovie != null) {
                                setupFeaturedBackground(heroMovie);
                            }
                        }
    }


    /**
     * Picks the adapter from the device type and the user's resources. On a phone, a signed-in
     * user without "fxm" gets FXMoviePhoneAdapter with both lists and no background. A signed-out
     * user or an "fxm" subscriber gets FXMMoviePhoneAdapter with available movies only. A tablet
     * always gets FXMovieTabletAdapter with both lists. Every branch but the first sets up the
     * featured background.
     */
    private void setupAdapter() {

        promoteFeaturedMovie(mAvailableMovies);

        final User user = FXNowApplication.getInstance().getAdobePassManager().getUser();
        final boolean isTablet = getResources().getBoolean(R.bool.tablet);
        final boolean isLoggedIn = user != null;
        // isLoggedIn guards the user dereference; a user whose resources list is null counts as
        // not a subscriber.
        final boolean isSubscriber = isLoggedIn && user.getResources() != null
                && user.getResources().contains("fxm");

        if (!isTablet) {

            if (isLoggedIn && !isSubscriber) {
                mAdapter = new FXMoviePhoneAdapter(getActivity(), mAvailableMovies,
                        mUnavailableMovies);
            } else {
                mAdapter = new FXMMoviePhoneAdapter(getActivity(), mAvailableMovies);
                setupFeaturedBackground(((MovieAdapter) mAdapter).getHeroMovie());
            }
        } else {
            mAdapter = new FXMovieTabletAdapter(getActivity(), mAvailableMovies,
                    mUnavailableMovies);
            setupFeaturedBackground(((MovieAdapter) mAdapter).getHeroMovie());
        }

        ((MovieAdapter) mAdapter).setCallbacks(this);
        mListView.setAdapter(mAdapter);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when there are no available movies or the view has no background image;
     * otherwise it loads the hero thumbnail through Picasso and installs the scroll listener that
     * fades it.
     */
    private void setupFeaturedBackground(final Video movie) {

        if (!mAvailableMovies.isEmpty() && mBackgroundImage != null) {

            final String url = movie.getThumbnailUrl();

            FXNowApplication.getInstance().getPicasso().load(url).into(mBackgroundImage);

            mListView.setOnScrollListener(new FeaturedBackgroundOnScrollListener(mBackgroundImage));
        }
    }

    private class FeaturedBackgroundOnScrollListener implements AbsListView.OnScrollListener {

        private ImageView mImageView;

        FeaturedBackgroundOnScrollListener(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {

            // Only while the first row is on screen does its position drive the effect; once it is
            // scrolled past, the image is fully hidden.
            if (firstVisibleItem == 0) {

                final View v = view.getChildAt(0);

                if (v != null) {

                    final int height = v.getHeight();
                    final int bottom = v.getBottom();
                    // delta is how far the first row has scrolled up out of view. Example: height
                    // 300 and bottom 200 give delta 100, ratio 0.33, alpha 0.67 and a translation
                    // of -50, so the image moves up at half the scroll speed.
                    final int delta = height - bottom;
                    final float ratio = (float) delta / height;

                    mImageView.setAlpha(1 - ratio);
                    mImageView.setTranslationY(-1 * (delta / 2.0f));
                }

            } else {

                mImageView.setAlpha(0.0f);
            }
        }

    }

    /**
     * Keeps a video when there is no network list or when its lowercased network name is in it;
     * e.g. resources ["fx", "fxm"] keep a video on network "FXM".
     */
    private List<Video> getAvailableMovies(final List<String> networks, List<Video> movies) {

        final Collection<Video> availableMovies = CollectionsUtils.filter(movies,
                new CollectionsUtils.IPredicate<Video>() {
                    @Override
                    public boolean apply(Video movie) {
                        return (networks == null) ? true : networks.contains(movie.getNetwork()
                                .toLowerCase());
                    }
                });

        return CollectionsUtils.newArrayList(availableMovies);
    }

    /**
     * Complement of getAvailableMovies for a non-null network list; with null networks it returns
     * an empty list, so no video is both available and unavailable.
     */
    private List<Video> getUnavailableMovies(final List<String> networks, List<Video> movies) {

        final Collection<Video> availableMovies = CollectionsUtils.filter(movies,
                new CollectionsUtils.IPredicate<Video>() {
                    @Override
                    public boolean apply(Video movie) {
                        return networks != null && !networks.contains(movie.getNetwork()
                                .toLowerCase());
                    }
                });

        return CollectionsUtils.newArrayList(availableMovies);
    }

    /**
     * Moves the first video with the greatest featuredWeight to index 0 and keeps the others in
     * order. Example: weights [2, 5, 5, 1] pick index 1, giving [5, 2, 5, 1]. If every weight is
     * zero or less, the list is left unchanged. A second call is a no-op because the winner
     * already sits at 0.
     */
    private void promoteFeaturedMovie(List<Video> movies) {

        if (movies != null) {

            int pos = 0;
            int highestWeight = 0;

            for (int i = 0; i < movies.size(); i++) {

                final Video m = movies.get(i);

                if (m.getFeaturedWeight() > highestWeight) {
                    highestWeight = m.getFeaturedWeight();
                    pos = i;
                }
            }

            if (pos > 0) {
                final Video m = movies.remove(pos);
                movies.add(0, m);
            }
        }
    }


    @Override
    public void onMovieSelected(String guid, String title) {
        mCallbacks.onMovieClick(guid, title);
    }

    @Override
    public void onUpdateFeaturedIndex(int index) {
    }

    @Override
    public void onScrollToTop() {
        // Called by the adapter; animates the list back to its first row.
        mListView.smoothScrollToPosition(0);
    }
}
