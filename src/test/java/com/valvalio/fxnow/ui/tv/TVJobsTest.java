package com.valvalio.fxnow.ui.tv;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.util.tv.BootCompletedReceiver;
import com.valvalio.fxnow.util.tv.FireCatalogCapabilitiesReceiver;
import com.valvalio.fxnow.util.tv.RecommendationService;
import com.valvalio.fxnow.video.LivePlayerActivity;
import com.valvalio.fxnow.video.TVLivePlayerActivity;
import com.valvalio.fxnow.video.TVVodPlayerActivity;
import com.valvalio.fxnow.video.controls.widgets.ControlsContainer;
import com.valvalio.fxnow.video.loading.TVPreviewPassActivity;
import com.valvalio.fxnow.video.loading.VodLoadingActivity;
import com.valvalio.fxnow.util.LivePlaybackBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import static com.valvalio.fxnow.AppRunner.*;
import static com.valvalio.fxnow.ui.tv.TVTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV jobs after the start, each run the way the program runs it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "television")
public class TVJobsTest {
    private FXNowApplication mApp;

    @Before
    public void setUp() throws Exception {
        startInTvMode();
        mApp = (FXNowApplication) RuntimeEnvironment.getApplication();
    }

    /** A test's background requests end inside that test. */
    @After
    public void finishBackgroundWork() throws Exception {
        AppRunner.finishBackgroundWork(10000);
    }

    /**
     * On the Shows tab the remote focuses a show's poster and presses it; the show detail shows the show
     * and plays; signed out, play asks for the preview pass.
     */
    @Test
    public void showDetailPlaysLatestEpisode() throws Exception {
        TVMainActivity home = launch(TVMainActivity.class, loadToHome()).get();
        // Featured -> Shows, into the featured show, down to the grid's first poster, select
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> home.findViewById(R.id.poster_image) != null);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(home.getWindow().getDecorView().findFocus() instanceof ListPosterImageView);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent intent = waitForStart(TVDetailShowActivity.class);
        assertEquals("show-harbor-lights", intent.getStringExtra("show_guid"));
        final TVDetailShowActivity detail = launch(TVDetailShowActivity.class, intent).get();
        waitUntil(() -> {
            TextView title = (TextView) detail.findViewById(R.id.show_title);
            View play = detail.findViewById(R.id.play_latest_episode_button);
            return title != null && "Harbor Lights".contentEquals(title.getText()) && play != null
                    && play.getVisibility() == View.VISIBLE && play.hasOnClickListeners();
        });
        // The show's episodes are still being stored: the screen settles before the viewer taps.
        AppRunner.finishBackgroundWork(10000);
        detail.findViewById(R.id.play_latest_episode_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(TVPreviewPassActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("hl-s02e03", started.intent.getStringExtra(VodLoadingActivity.EXTRA_VIDEO_GUID));
    }

    /** The system's global search finds a movie through the provider, and its pick opens the movie detail. */
    @Test
    public void globalSearchPickOpensMovieDetail() throws Exception {
        loadToHome();
        Uri uri = Uri.parse("content://com.valvalio.fxnow.search/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        Cursor cursor = mApp.getContentResolver().query(uri, null, " ?", new String[]{"orbit"}, null);
        assertNotNull(cursor);
        assertTrue(cursor.moveToFirst());
        String type = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
        String guid = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA));
        cursor.close();

        Intent pick = new Intent(Intent.ACTION_VIEW, Uri.parse(type)).putExtra(SearchManager.EXTRA_DATA_KEY, guid);
        pick.setClass(mApp, TVSearchActivity.class);
        launch(TVSearchActivity.class, pick);
        Intent movie = waitForStart(TVDetailMovieActivity.class);
        assertEquals("movie-long-orbit", movie.getStringExtra("video_guid"));
    }

    /** In-app search fills its result rows from the search service; the remote moves down onto a playlist's card. */
    @Test
    public void inAppSearchShowsResultRows() throws Exception {
        loadToHome();
        TVSearchActivity activity = launch(TVSearchActivity.class, new Intent(mApp, TVSearchActivity.class)).get();
        final TVSearchFragment fragment = (TVSearchFragment) activity.getFragmentManager().findFragmentById(R.id.search_fragment);
        fragment.onQueryTextChange("holiday");
        waitUntil(() -> fragment.getResultsAdapter().size() > 0);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(visibleTexts(activity).contains("HOLIDAY FAVOURITES [title_text]"));
    }

    /**
     * The Movies tab, reached with the remote, features the movie of highest weight (not the first in
     * feed order) with its year; a poster focused and pressed opens that movie's detail.
     */
    @Test
    public void moviesTabFeaturesMovieAndOpensPoster() throws Exception {
        final TVMainActivity home = launch(TVMainActivity.class, loadToHome()).get();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> {
            TextView title = (TextView) home.findViewById(R.id.featured_title);
            return title != null && "Midnight Freight".contentEquals(title.getText());
        });
        assertTrue(((TextView) home.findViewById(R.id.featured_description)).getText().toString().endsWith("| 2015 |"));
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("movie-paper-harbor", waitForStart(TVDetailMovieActivity.class).getStringExtra("video_guid"));
    }

    /**
     * Before the catalogue is stored, the Shows and Movies tabs, reached with the remote, open with no shows
     * or movies; the movies stored afterwards fill the Movies tab's featured movie.
     */
    @Test
    public void tabsOpenEmptyBeforeCatalogueIsStored() throws Exception {
        final TVMainActivity home = launch(TVMainActivity.class, loadToHome()).get();
        DaoSession dao = mApp.getFxComponent().getDaoSession();
        List<Video> movies = dao.getVideoDao().queryBuilder().where(VideoDao.Properties.Type.eq("movie")).list();
        dao.getShowDao().deleteAll();
        dao.getVideoDao().deleteInTx(movies);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> shownTab(home) instanceof TVShowListFragment);
        AppRunner.finishBackgroundWork(10000);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> shownTab(home) instanceof TVMoviesFragment);
        AppRunner.finishBackgroundWork(10000);
        dao.getVideoDao().insertOrReplaceInTx(movies);
        waitUntil(() -> {
            TextView title = (TextView) shownTab(home).getView().findViewById(R.id.featured_title);
            return "Midnight Freight".contentEquals(title.getText());
        });
    }

    /** The tab shown in the home screen's content dock. */
    private static Fragment shownTab(TVMainActivity home) {
        Fragment main = home.getSupportFragmentManager().findFragmentById(R.id.tv_main_fragment_container);
        Fragment tab = main.getChildFragmentManager().findFragmentById(R.id.tv_content_dock);
        return tab != null && tab.getView() != null ? tab : null;
    }

    /** The gamepad's B button acts as Back on a TV screen: the movie detail closes. */
    @Test
    public void gamepadBClosesMovieDetail() throws Exception {
        loadToHome();
        Intent intent = new Intent(mApp, TVDetailMovieActivity.class).putExtra("video_guid", "movie-long-orbit");
        TVDetailMovieActivity detail = launch(TVDetailMovieActivity.class, intent).get();
        press(detail, KeyEvent.KEYCODE_BUTTON_B);
        assertTrue("B closes the detail", detail.isFinishing());
    }

    /** VOD on TV: the loading screen hands the video to the TV player, which plays it. */
    @Test
    public void vodPlaysInTvPlayer() throws Exception {
        TVMainActivity home = launch(TVMainActivity.class, loadToHome()).get();
        VodPlaybackBuilder.playVideo(home, "hl-clip1").requiresAuth(false).build();
        Intent loading = shadowOf(home).getNextStartedActivity();
        final VodLoadingActivity activity = launch(VodLoadingActivity.class, loading).get();
        final Intent[] playerIntent = new Intent[1];
        waitUntil(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent().getClassName().equals(TVVodPlayerActivity.class.getName())) {
                playerIntent[0] = started.intent;
            }
            return playerIntent[0] != null;
        });
        final TVVodPlayerActivity player = launch(TVVodPlayerActivity.class, playerIntent[0]).get();
        waitUntil(() -> ((ControlsContainer) player.findViewById(R.id.controls_container)).isPlaying());
        // fast-forward twice (4X), then rewind once: still forward, at 2X, so the label stays on fast-forward
        TextView forward = (TextView) player.findViewById(R.id.fast_forward_button);
        TextView rewind = (TextView) player.findViewById(R.id.fast_rewind_button);
        String rewindLabel = rewind.getText().toString();
        forward.performClick();
        forward.performClick();
        assertEquals("4X", forward.getText().toString());
        rewind.performClick();
        assertEquals("2X", forward.getText().toString());
        assertEquals(rewindLabel, rewind.getText().toString());
    }

    /** Live on TV: the TV live player streams the channel. */
    @Test
    public void liveChannelPlaysInTvPlayer() throws Exception {
        loadToHome();
        Intent intent = new Intent(mApp, TVLivePlayerActivity.class)
                .putExtra(LivePlayerActivity.CHANNEL, LivePlaybackBuilder.Channel.FX_EAST);
        final TVLivePlayerActivity player = launch(TVLivePlayerActivity.class, intent).get();
        waitUntil(() -> ((ControlsContainer) player.findViewById(R.id.controls_container)).isPlaying());
    }

    /** Sign-in from the settings row by registration code, activated on the web, then sign-out. */
    @Test
    public void signInByRegistrationCodeThenSignOut() throws Exception {
        View signOut = signInByRegistrationCode(launch(TVMainActivity.class, loadToHome()).get());
        signOut.performClick();
        waitUntil(() -> mApp.getCurrentUser() == null);
    }

    /** The viewer signs out and leaves the home screen before the sign-out is answered; the answer still signs out. */
    @Test
    public void signOutAnsweredAfterLeavingHome() throws Exception {
        ActivityController<TVMainActivity> home = launch(TVMainActivity.class, loadToHome());
        View signOut = signInByRegistrationCode(home.get());
        signOut.performClick();
        home.pause().stop().destroy();
        waitUntil(() -> mApp.getCurrentUser() == null);
    }

    /** Signs in from the settings row by registration code, activated on the web; returns the row's item, now Sign Out. */
    private View signInByRegistrationCode(final TVMainActivity home) throws Exception {
        assertNull(mApp.getCurrentUser());
        // the header offers to sign in
        assertTrue(visibleTexts(home).stream().anyMatch(t -> t.startsWith("Sign In [")));
        assertTrue(visibleTexts(home).stream().noneMatch(t -> t.startsWith("Sign Out [")));
        // Focusing the nav item swaps the content to the settings rows.
        home.findViewById(R.id.tv_nav_settings).requestFocus();
        final TVMainFragment main = (TVMainFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.tv_main_fragment_container);
        final View[] signIn = new View[1];
        waitUntil(() -> {
            Fragment content = main.getChildFragmentManager().findFragmentById(R.id.tv_content_dock);
            if (content instanceof TVSettingsFragment && content.getView() != null) {
                signIn[0] = ((HorizontalGridView) content.getView().findViewById(R.id.tv_horiz_grid_view)).getChildAt(0);
            }
            return signIn[0] != null;
        });
        signIn[0].performClick();

        final TextView[] code = new TextView[1];
        waitUntil(() -> {
            code[0] = (TextView) home.findViewById(R.id.tv_auth_rego_code);
            return code[0] != null && code[0].getText().length() > 0;
        });
        URL activate = new URL("http://127.0.0.1:" + com.valvalio.fxnow.stubserver.StubServer.DEFAULT_PORT
                + "/activate/submit?mvpd=TestMVPD&user=viewer&code=" + code[0].getText());
        HttpURLConnection connection = (HttpURLConnection) activate.openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();

        waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return mApp.getCurrentUser() != null;
        });
        // "You're signed in": the viewer presses OK, and the header offers to sign out
        waitUntil(() -> home.getWindow().getDecorView().findFocus() == home.findViewById(R.id.tv_auth_continue_button));
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> visibleTexts(home).stream().anyMatch(t -> t.startsWith("Sign Out [")));
        return signIn[0];
    }

    /** The recommendation service posts home-screen cards from the featured data. */
    @Test
    public void recommendationServicePostsCards() throws Exception {
        loadToHome();
        Intent intent = new Intent(mApp, RecommendationService.class)
                .setAction(RecommendationService.HOME_SCREEN_RECOMMENDATIONS_ACTION);
        ServiceController<RecommendationService> service = Robolectric.buildService(RecommendationService.class, intent)
                .create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).size() > 0);
        service.destroy();
    }

    /** After boot the receiver schedules the recommendation refresh. */
    @Test
    public void bootSchedulesRecommendations() {
        new BootCompletedReceiver().onReceive(mApp, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    /** The catalogue launcher's request is answered with the sign-in capability for a signed-out user. */
    @Test
    public void capabilitiesRequestIsAnswered() {
        new FireCatalogCapabilitiesReceiver().onReceive(mApp, new Intent("com.amazon.device.REQUEST_CAPABILITIES"));
        Intent answer = shadowOf(mApp).getBroadcastIntents().get(0);
        assertEquals("com.amazon.device.CAPABILITIES", answer.getAction());
        assertEquals("com.valvalio.fxnow.ui.fx.EntryActivity",
                answer.getStringExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS"));
    }
}
