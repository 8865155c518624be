/*
 * Contract for movie list adapters: supply the hero video, accept a new video list, and report
 * selection and scroll-to-top through Callbacks.
 */
package com.valvalio.fxnow.adapter;

import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.widget.FXFooterView;

import java.util.List;

public interface MovieAdapter {
    interface Callbacks extends FXFooterView.ScrollListener {
        void onMovieSelected(String guid, String title);
    }

    Video getHeroMovie();

    void setCallbacks(Callbacks callbacks);

    void setMovies(List<Video> movies);
}
