/*
 * Dagger module supplying two application-wide UI objects, an AppContainer and a FontManager, and
 * listing the activities, fragments and custom views that may be injected from a graph including
 * it. complete = false lets the Application parameter of provideFontManager come from another
 * module. library = true keeps unused bindings from being reported. The companion adapter
 * registers both provider methods under their type names and calls them on one module instance.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.app.Application;

import com.valvalio.fxnow.simpsonsworld.ui.home.HomeFragment;
import com.valvalio.fxnow.simpsonsworld.ui.search.SearchFragment;
import com.valvalio.fxnow.simpsonsworld.ui.search.SearchHeaderView;
import com.valvalio.fxnow.simpsonsworld.ui.search.SeasonFilterView;
import com.valvalio.fxnow.simpsonsworld.ui.tablet.SimpsonsTabletActivity;
import com.valvalio.fxnow.simpsonsworld.ui.watch.WatchFragment;
import com.valvalio.fxnow.simpsonsworld.ui.widget.AnimatedColorTextView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatLayout;
import com.valvalio.fxnow.simpsonsworld.ui.widget.HeartbeatSeasonView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.PlayAllButton;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsCheckedTextView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsEditText;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsRadioButton;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsTextView;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsToggleButton;
import com.valvalio.fxnow.simpsonsworld.ui.widget.StandardHomeModule;
import com.valvalio.fxnow.simpsonsworld.videoplayer.SimpsonsHomeControllerFragment;
import com.valvalio.fxnow.simpsonsworld.videoplayer.SimpsonsVideoControllerFragment;
import com.valvalio.fxnow.ui.FXVideoControllerFragment;
import com.valvalio.fxnow.ui.LoadingActivity;
import com.valvalio.fxnow.ui.MovieDetailActivity;
import com.valvalio.fxnow.ui.MoviesActivity;
import com.valvalio.fxnow.ui.ProviderLookupFragment;
import com.valvalio.fxnow.ui.ScheduleFragment;
import com.valvalio.fxnow.ui.ShowDetailsActivity;
import com.valvalio.fxnow.ui.ShowsActivity;
import com.valvalio.fxnow.ui.SignInActivity;
import com.valvalio.fxnow.ui.cast.FxCastControllerFragment;
import com.valvalio.fxnow.ui.tablet.TabletLoadingActivity;
import com.valvalio.fxnow.ui.tablet.TabletMovieDetailActivity;
import com.valvalio.fxnow.ui.tablet.TabletMoviesActivity;
import com.valvalio.fxnow.ui.tablet.TabletShowDetailsActivity;
import com.valvalio.fxnow.ui.tablet.TabletShowsActivity;
import com.valvalio.fxnow.ui.tablet.TabletSignInActivity;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Every class that asks the graph to inject its fields must appear here, or Dagger refuses member
 * injection for that type. Phone and tablet variants are separate classes, so each is listed.
 */
@dagger.Module(
        injects = {
                LoadingActivity.class, TabletLoadingActivity.class,
                SimpsonsActivity.class, SimpsonsTabletActivity.class,
                ShowsActivity.class, TabletShowsActivity.class,
                ShowDetailsActivity.class, TabletShowDetailsActivity.class,
                MoviesActivity.class, TabletMoviesActivity.class,
                MovieDetailActivity.class, TabletMovieDetailActivity.class,
                SignInActivity.class, TabletSignInActivity.class,
                HomeFragment.class, WatchFragment.class, SearchFragment.class,
                SimpsonsVideoControllerFragment.class, FXVideoControllerFragment.class, SimpsonsHomeControllerFragment.class,
                ScheduleFragment.class, FxCastControllerFragment.class, ProviderLookupFragment.class,
                SimpsonsTextView.class, SimpsonsRadioButton.class, SimpsonsCheckedTextView.class, SimpsonsToggleButton.class,
                SimpsonsEditText.class, AnimatedColorTextView.class, HeartbeatLayout.class, HeartbeatSeasonView.class,
                SeasonFilterView.class, SearchHeaderView.class, PlayAllButton.class, StandardHomeModule.class
        },
        complete = false,
        library = true
)
public final class SimpsonsWorldUiModule {

    // @Singleton makes the graph hand out one instance, which here is always the shared
    // AppContainer.DEFAULT constant.
    @Provides
    @Singleton
    AppContainer provideAppContainer() {
        return AppContainer.DEFAULT;
    }

    // The Application comes from another module, and one FontManager per graph is built from it
    // and shared by every injection site.
    @Provides
    @Singleton
    FontManager provideFontManager(Application appContext) {
        return new FontManager(appContext);
    }
}
