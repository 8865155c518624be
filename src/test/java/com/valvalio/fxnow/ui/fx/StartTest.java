package com.valvalio.fxnow.ui.fx;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.valvalio.fxnow.ui.fx.tablet.TabletFeaturedActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.tablet.SimpsonsTabletActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletLoadingActivity;
import com.valvalio.fxnow.video.loading.VodPreviewPassActivity;

import static com.valvalio.fxnow.AppRunner.*;
import static com.valvalio.fxnow.ui.fx.CoreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppRunner.finishBackgroundWork(10000);
    }

    /** The launcher screen hands over to loading, which loads everything and opens the home screen. */
    @Test
    public void launcherLoadsAndOpensFeatured() throws Exception {
        Robolectric.buildActivity(EntryActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent loading = nextStarted();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertNull(loading.getData());

        launch(LoadingActivity.class, loading);
        Intent featured = waitForStart(FeaturedActivity.class);

        FeaturedActivity home = launch(FeaturedActivity.class, featured).get();
        waitUntil(() -> home.findViewById(R.id.featured_pager) != null
                && ((android.support.v4.view.ViewPager) home.findViewById(R.id.featured_pager)).getAdapter().getCount() > 0);
        assertNotNull(home.findViewById(R.id.navigation_list));

        // The carousel pages through every feature and back to the first.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.featured_pager);
        TextView series = (TextView) home.findViewById(R.id.featured_button_show_detail);
        int first = pager.getCurrentItem(), simpsons = -1;
        for (int i = 1; i <= 7; i++) {
            pager.setCurrentItem(first + i);
            if (series.getVisibility() == View.VISIBLE) {
                simpsons = first + i;
            }
        }
        pager.setCurrentItem(first);
        settle(500);

        // The first feature is an episode; its details button (laid out, so a viewer can
        // tap it) opens the episode's show.
        assertTrue(home.findViewById(R.id.featured_button_detail).getGlobalVisibleRect(new android.graphics.Rect()));
        home.findViewById(R.id.featured_button_detail).performClick();
        assertNotNull(waitForStart(ShowDetailsActivity.class));

        // The Simpsons' page: the series button's label fits the place the layout gives it, and the button opens the section.
        pager.setCurrentItem(simpsons);
        assertTrue(series.getHeight() >= series.getPaddingTop() + series.getLineHeight() + series.getPaddingBottom());
        series.performClick();
        assertNotNull(waitForStart(SimpsonsActivity.class));
    }

    /** A loading image whose download fails is not recorded as cached, so a later start downloads it again. */
    @Test
    public void failedLoadingImageDownloadIsNotCached() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        java.net.ServerSocket gone = new java.net.ServerSocket(0);
        int port = gone.getLocalPort();
        gone.close();
        com.valvalio.fxnow.service.model.Photos photos = new com.google.gson.Gson().fromJson(
                "{photos:[{_id:'p1', name:'p1.jpg', images:{phone:'http://localhost:" + port + "/p1.jpg'}}]}",
                com.valvalio.fxnow.service.model.Photos.class);
        com.valvalio.fxnow.util.LoadingImageUtils.cacheLoadingImages(app, app.getCacheDir().getAbsolutePath() + "/phone", photos);
        assertNull(com.valvalio.fxnow.util.LoadingImageUtils.loadRandomLoadingImage(app, "phone"));
    }

    /** The x-fxnow links are forwarded and routed to their screens once loading is done. */
    @Test
    public void deepLinkToShowOpensShowDetailsAtSeason() throws Exception {
        Uri link = Uri.parse("x-fxnow://shows/cold-ridge/2");
        Robolectric.buildActivity(EntryActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        Intent loading = nextStarted();
        assertEquals(link, loading.getData());

        launch(LoadingActivity.class, loading);
        Intent details = waitForStart(ShowDetailsActivity.class);
        assertEquals("cold-ridge", details.getStringExtra(ShowDetailsActivity.KEY_SHOW_CODE));
        assertEquals(2, details.getIntExtra(ShowDetailsActivity.EXTRA_INITIAL_SEASON, 0));
    }

    /** On a tablet the start and the links use the tablet variants of the loading, home and Simpsons screens. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletUsesTabletScreens() throws Exception {
        Robolectric.buildActivity(EntryActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent loading = nextStarted();
        assertEquals(TabletLoadingActivity.class.getName(), loading.getComponent().getClassName());
        launch(TabletLoadingActivity.class, loading);
        waitForStart(TabletFeaturedActivity.class);

        // On a tablet a web link from the cartoon site opens the tablet Simpsons screen.
        Uri link = Uri.parse("http://www.cartoon-site.example/episodes");
        launch(LoadingActivity.class, new Intent(Intent.ACTION_VIEW, link));
        assertEquals(link, waitForStart(SimpsonsTabletActivity.class).getData());
    }

    /** A web link to a movie's video plays it (through the preview pass for a signed-out viewer). */
    @Test
    public void webLinkToMovieVideoPlaysIt() throws Exception {
        launch(LoadingActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.network-site.example/video/300359")));
        Intent pass = waitForStart(VodPreviewPassActivity.class);
        assertNotNull(pass.getParcelableExtra("video intent"));
    }

    /** A web link from the network's site opens the screen its path names. */
    @Test
    public void webLinkOpensMovies() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.network-site.example/movies"));
        launch(LoadingActivity.class, link);
        waitForStart(MoviesActivity.class);
    }
}
