/*
 * Drives the phone screens end to end under Robolectric, starting each test from a catalogue
 * already loaded by setUp. Each test launches a screen, acts on its views as a viewer would
 * (clicks, swipes, typed text, rows stored straight into the database) and then checks either
 * which screen was started next or what the views now show. Tests call nextStarted once,
 * discarding the result, just before the action under test, so the intent they then read belongs
 * to that action. Waiting is done by polling conditions with waitUntil. The After method lets
 * background requests end so none answers into the next test.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.video.loading.LivePreviewPassActivity;
import com.valvalio.fxnow.video.loading.VodPreviewPassActivity;
import com.valvalio.fxnow.video.controls.widgets.TimeZoneSwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import static com.valvalio.fxnow.AppRunner.*;
import static com.valvalio.fxnow.ui.fx.CoreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Conscrypt is switched off, so Robolectric installs no Conscrypt security provider and
 * connections use the JVM's own; native graphics mode gives views real measuring and drawing under
 * the test runner.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        // Every test here reads shows, movies or episodes from the database, so the loading screen
        // runs through to the home screen before each one.
        loadCatalogue();
    }

    /** A test's background requests end inside that test. */
    @After
    public void finishBackgroundWork() throws Exception {
        // Gives pending background work until the limit passed here to end, so a request started
        // by one test cannot change the database or open a dialog during the next.
        AppRunner.finishBackgroundWork(10000);
    }

    private static void click(android.app.Activity a, int id) {
        // A missing id makes findViewById return null, so a wrong id fails here with a
        // NullPointerException rather than at an assertion.
        a.findViewById(id).performClick();
    }

    private static String started() {
        Intent i = nextStarted();
        // Yields null when nothing was started; an intent with no component, such as the shop's
        // implicit view intent, would throw here, which is why that case reads nextStarted
        // directly.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Each drawer item opens its section; the current section only closes the drawer. */
    @Test
    public void drawerOpensEachSection() throws Exception {
        ShowsActivity shows = launch(ShowsActivity.class, new Intent()).get();
        // Drops whatever launching the screen started, so the first started() below sees only the
        // drawer click.
        nextStarted();
        openDrawer(shows);
        click(shows, R.id.navigation_movies);
        assertEquals(MoviesActivity.class.getName(), started());
        click(shows, R.id.navigation_live_tv);
        assertEquals(LiveActivity.class.getName(), started());
        click(shows, R.id.navigation_simpsons_world);
        assertEquals(SimpsonsActivity.class.getName(), started());
        click(shows, R.id.navigation_settings);
        assertEquals(SettingsActivity.class.getName(), started());
        click(shows, R.id.navigation_shows);
        // The shows section is the one already open, so its item starts nothing and started()
        // returns null.
        assertNull(started());

        // The shop entry opens an implicit ACTION_VIEW intent carrying a URI, not a screen class,
        // so its intent is checked whole.
        assertEquals(View.VISIBLE, shows.findViewById(R.id.navigation_shop).getVisibility());
        click(shows, R.id.navigation_shop);
        Intent shop = nextStarted();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertNotNull(shop.getData());
        click(shows, R.id.sign_in_button);
        // With no viewer signed in, the drawer's sign-in button opens the sign-in screen.
        assertEquals(SignInActivity.class.getName(), started());
    }

    /** Shows by tab; a poster opens the show's details with its episodes. */
    @Test
    public void showPosterOpensDetailsWithEpisodes() throws Exception {
        final ShowsActivity shows = launch(ShowsActivity.class, new Intent()).get();
        final ViewPager pager = (ViewPager) shows.findViewById(R.id.pager);
        // Waits for at least two tabs and at least two grid children, because the search below
        // starts at child index 1.
        waitUntil(() -> pager.getAdapter().getCount() > 1
                && ((RecyclerView) shows.findViewById(R.id.poster_recycler_view)).getChildCount() > 1);
        assertEquals(shows.getString(R.string.all_shows), pager.getAdapter().getPageTitle(0));

        RecyclerView grid = (RecyclerView) shows.findViewById(R.id.poster_recycler_view);
        View poster = null;
        // Takes the first child from index 1 onward that has both a poster view and a title other
        // than the excluded show. If no child matches, poster stays null and the click below
        // throws.
        for (int i = 1; i < grid.getChildCount() && poster == null; i++) {
            View child = grid.getChildAt(i);
            TextView name = (TextView) child.findViewById(R.id.title);
            if (child.findViewById(R.id.poster_base_view) != null && name != null
                    && !"The Simpsons".equals(name.getText().toString())) {
                poster = child.findViewById(R.id.poster_base_view);
            }
        }
        // Clears the intents started while the grid loaded, so waitForStart matches this click.
        nextStarted();
        poster.performClick();
        Intent details = waitForStart(ShowDetailsActivity.class);
        assertNotNull(details.getStringExtra(ShowDetailsActivity.KEY_SHOW_ID));

        // The details intent is only recorded, not run, so the test launches it itself to check
        // the screen it opens.
        final ShowDetailsActivity detail = launch(ShowDetailsActivity.class, details).get();
        waitUntil(() -> {
            ListView list = (ListView) detail.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        // Once the list has more than one row, the loading spinner must be gone.
        assertEquals(View.GONE, detail.findViewById(R.id.show_details_spinner).getVisibility());
    }

    /** A poster grid given no items shows just its footer. */
    @Test
    public void posterGridWithNoItemsShowsFooter() throws Exception {
        ShowsActivity shows = launch(ShowsActivity.class, new Intent()).get();
        // The adapter is built outside any screen, with a null second argument and an empty list,
        // so only its own empty-data handling is exercised.
        com.valvalio.fxnow.adapter.ShowRecyclerAdapter empty = new com.valvalio.fxnow.adapter.ShowRecyclerAdapter(shows, null);
        empty.setData(new java.util.ArrayList<com.valvalio.fxnow.data.Show>());
        RecyclerView grid = new RecyclerView(shows);
        grid.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(shows));
        grid.setAdapter(empty);
        // A fixed 1080 by 1920 measure and layout makes the RecyclerView create its children
        // without being attached to a window.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Exactly one child, the footer, and no poster rows.
        assertEquals(1, grid.getChildCount());
        assertTrue(grid.getChildAt(0) instanceof com.valvalio.fxnow.widget.FXFooterView);
    }

    /** An episode stored while its show's screen is open (as the screen's own fetch stores them) joins the list. */
    @Test
    public void showDetailsListsEpisodesStoredLater() throws Exception {
        Intent open = new Intent().putExtra(ShowDetailsActivity.KEY_SHOW_ID, "show-harbor-lights")
                .putExtra(ShowDetailsActivity.EXTRA_INITIAL_SEASON, 1);
        // Opened at season 1, so an episode stored for season 1 belongs to the season shown.
        final ListView list = settledEpisodeList(open);
        // Counted only after the list has settled, so the reload caused by the screen's own fetch
        // cannot be mistaken for the new episode.
        final int rows = list.getAdapter().getCount();

        // Season 1, episode 9, availableDate 0; the screen must pick the row up without being
        // reopened.
        storeEpisode("hl-s01e09", "Stored Later", 1, 9, 0);
        // Waits for exactly one extra row, no more, no fewer.
        waitUntil(() -> list.getAdapter().getCount() == rows + 1);
    }

    /** Opens a show's details and waits until its episode list is loaded and settled. */
    private ListView settledEpisodeList(Intent open) throws Exception {
        final ShowDetailsActivity detail = launch(ShowDetailsActivity.class, open).get();
        waitUntil(() -> detail.findViewById(R.id.list) != null
                && ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount() > 1);
        // the screen's own fetch (it replaces the show's stored videos) and the reload it causes end first
        final okhttp3.Dispatcher net = FXNowApplication.getInstance().getFxComponent().getOkHttpClient().dispatcher();
        // The screen's fetch replaces the show's stored videos, so waiting for zero running calls
        // keeps it from overwriting rows stored afterwards.
        waitUntil(() -> net.runningCallsCount() == 0);
        // One simulated second on the main looper lets the reload posted by that fetch run before
        // the list is returned.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppRunner.finishBackgroundWork(10000);
        // The list is looked up again rather than reused from the lambda, since the one present
        // after settling is the one the test watches.
        return (ListView) detail.findViewById(R.id.list);
    }

    /** Stores a Harbor Lights episode the way the catalogue's fetch does. */
    private void storeEpisode(String guid, String name, int season, int episode, long availableDate) {
        // Gson's fromJson(String) parses leniently, so unquoted names and single-quoted strings
        // are accepted. The values match the fields the catalogue's DTO carries, and availableDate
        // is in seconds, the unit used by the callout test.
        Video video = Video.newInstance(new com.google.gson.Gson().fromJson("{guid:'" + guid + "', type:'episode',"
                + " name:'" + name + "', show_id:'show-harbor-lights', season:" + season + ", episode:" + episode
                + ", fullEpisode:true, duration:1320, airDate:'2015-05-01', description:'-', availableDate:" + availableDate
                + ", expirationDate:2051222400, requiresAuth:false}", com.valvalio.fxnow.data.api.dtos.VideoDTO.class));
        // insertOrReplace keys on the row, so storing the same guid twice replaces the episode
        // instead of adding a second row.
        FXNowApplication.getInstance().getFxComponent().getDaoSession().getVideoDao().insertOrReplace(video);
    }

    /** The newest episode, released within the last six days, carries the latest-episode callout. */
    @Test
    public void showDetailsCallsOutEpisodeReleasedThisWeek() throws Exception {
        Intent open = new Intent().putExtra(ShowDetailsActivity.KEY_SHOW_ID, "show-harbor-lights");
        final ListView list = settledEpisodeList(open);
        final int rows = list.getAdapter().getCount();

        // Seconds since the epoch one day back: current milliseconds divided by 1000, minus 60 ×
        // 60 × 24 = 86400. This places the release inside the six-day window.
        long yesterday = System.currentTimeMillis() / 1000 - 60 * 60 * 24;
        storeEpisode("hl-s02e04", "Released Yesterday", 2, 4, yesterday);
        waitUntil(() -> list.getAdapter().getCount() == rows + 1);
        // getView builds each row fresh. The test expects the new episode at position 1, ahead of
        // the older episodes that follow from position 2.
        View newest = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) newest.findViewById(R.id.title)).getText().toString().contains("Released Yesterday"));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.callout).getVisibility());
        // Only the newest row carries the callout; the next row down must have it hidden.
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.callout).getVisibility());
    }

    /** Movies by tab; the details screen plays through the preview pass for a signed-out viewer. */
    @Test
    public void moviePosterOpensDetailsAndPlayAsksForPass() throws Exception {
        final MoviesActivity movies = launch(MoviesActivity.class, new Intent()).get();
        // Waits until child 1 exists and contains a poster view, since child 1 is the poster
        // clicked below.
        waitUntil(() -> ((RecyclerView) movies.findViewById(R.id.poster_recycler_view)) != null
                && ((RecyclerView) movies.findViewById(R.id.poster_recycler_view)).getChildCount() > 1
                && ((RecyclerView) movies.findViewById(R.id.poster_recycler_view)).getChildAt(1)
                        .findViewById(R.id.poster_base_view) != null);
        // Clears earlier starts, so waitForStart matches the poster click.
        nextStarted();
        ((RecyclerView) movies.findViewById(R.id.poster_recycler_view)).getChildAt(1)
                .findViewById(R.id.poster_base_view).performClick();
        Intent details = waitForStart(MovieDetailActivity.class);

        final MovieDetailActivity detail = launch(MovieDetailActivity.class, details).get();
        final TextView title = (TextView) detail.findViewById(R.id.movie_detail_title);
        waitUntil(() -> title.getText().length() > 0);
        click(detail, R.id.movie_detail_play);
        // With no viewer signed in, play goes to the preview pass, which must carry the player
        // intent under the "video intent" extra.
        Intent pass = waitForStart(VodPreviewPassActivity.class);
        assertNotNull(pass.getParcelableExtra("video intent"));
    }

    /** The live cards show what is on now; ET/PT switches the feeds; a card asks a signed-out viewer for the pass. */
    @Test
    public void liveCardsSwitchZoneAndPlay() throws Exception {
        final LiveActivity live = launch(LiveActivity.class, new Intent()).get();
        // The channel cards are filled only once the scroll view holding them becomes visible.
        waitUntil(() -> live.findViewById(R.id.live_channel_scroll_view) != null
                && live.findViewById(R.id.live_channel_scroll_view).getVisibility() == View.VISIBLE);
        TextView fxTitle = (TextView) live.findViewById(R.id.live_fx).findViewById(R.id.title);
        assertTrue(fxTitle.getText().length() > 0);

        TimeZoneSwitchView zone = (TimeZoneSwitchView) live.findViewById(R.id.time_zone_switch);
        // The switch starts in the true state, and one click flips it to false.
        assertTrue(zone.getState());
        zone.performClick();
        assertFalse(zone.getState());

        // Clears earlier starts, so the pass intent read below comes from this card click.
        nextStarted();
        click(live, R.id.live_fx);
        Intent pass = waitForStart(LivePreviewPassActivity.class);
        Intent player = pass.getParcelableExtra("video intent");
        // After the flip, the same card asks for the west feed, which shows the switch reached the
        // player intent.
        assertEquals(LivePlaybackBuilder.Channel.FX_WEST, player.getSerializableExtra("channel"));
    }

    /** The live schedule: with the date strip scrolled on, a tapped day is the one marked red. */
    @Test
    public void scheduleMarksTappedDayAfterStripScrolled() throws Exception {
        final ScheduleActivity schedule = launch(ScheduleActivity.class, new Intent()).get();
        final org.lucasr.twowayview.TwoWayView dates = (org.lucasr.twowayview.TwoWayView) schedule.findViewById(R.id.dates);
        // More than two children are needed because child 2 is the one tapped below.
        waitUntil(() -> dates.getChildCount() > 2);
        // Drags three day-widths to the left so the strip is scrolled when the day is tapped.
        swipeLeft(dates, dates.getChildAt(0).getWidth() * 3);
        // The tap is only meaningful once the first visible position has moved past 0.
        waitUntil(() -> dates.getFirstVisiblePosition() > 0);
        // Adapter position of child 2. For example, first visible position 3 gives day 5, which is
        // view index 2.
        int day = dates.getFirstVisiblePosition() + 2;
        dates.performItemClick(dates.getChildAt(2), day, day);
        // Gives the schedule time to react to the tap and repaint the backgrounds before they are
        // read.
        settle(500);
        int red = schedule.getResources().getColor(R.color.red);
        // Each visible child must be red exactly when its position equals day. With first visible
        // 3 and day 5, only k = 2 passes as red.
        for (int k = 0; k < dates.getChildCount(); k++) {
            android.graphics.drawable.Drawable bg = dates.getChildAt(k).getBackground();
            boolean isRed = bg instanceof android.graphics.drawable.ColorDrawable
                    && ((android.graphics.drawable.ColorDrawable) bg).getColor() == red;
            // The message names the adapter position, so a failure shows which day was wrongly
            // coloured.
            assertEquals("day " + (dates.getFirstVisiblePosition() + k) + " red", dates.getFirstVisiblePosition() + k == day, isRed);
        }
    }

    /** A finger drag of {@code dx} pixels to the left across {@code v}, slow enough not to fling. */
    private static void swipeLeft(View v, int dx) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        // Starts 10 px inside the right edge at mid height, so the whole drag stays within the
        // view.
        int x = v.getWidth() - 10, y = v.getHeight() / 2;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in 10 px steps with the event time advanced 10 ms per pixel, which is 100 ms per
        // step. For dx = 300 that is 30 moves, the last at t + 3000.
        for (int d = 10; d <= dx; d += 10) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + d * 10, android.view.MotionEvent.ACTION_MOVE, x - d, y, 0));
        }
        // Lifts 500 ms after the last move at the end point, so the final velocity is near zero
        // and the view does not fling past the target.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dx * 10 + 500, android.view.MotionEvent.ACTION_UP, x - dx, y, 0));
    }

    /** Settings rows open the legal pages, the channel finder, and keep parental controls behind sign-in. */
    @Test
    public void settingsOpenPagesAndGuardParentalControls() throws Exception {
        SettingsActivity settings = launch(SettingsActivity.class, new Intent()).get();
        ListView options = (ListView) settings.findViewById(R.id.options);
        // Clears earlier starts, so started() below reflects only the settings rows.
        nextStarted();

        // Row 2 opens a web page fragment; idling the main looper lets the fragment transaction
        // commit before it is looked up.
        options.performItemClick(null, 2, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment page = settings.getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.class.getSimpleName());
        assertNotNull(page);
        // A non-null URL shows the page was actually loaded, not just the fragment added.
        assertNotNull(((android.webkit.WebView) page.getView().findViewById(R.id.webview)).getUrl());

        // the ratings opt-out page records the viewer's choice and shows it
        options.performItemClick(null, 6, 6);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.webkit.WebView optOut = (android.webkit.WebView) settings.getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.class.getSimpleName()).getView().findViewById(R.id.webview);
        // Returning true means the client handles this scheme itself instead of letting the
        // WebView load it.
        assertTrue(shadowOf(optOut).getWebViewClient().shouldOverrideUrlLoading(optOut, "ratingssdk://optout"));
        // The URL is decoded because the recorded choice shown on the page travels inside it
        // encoded.
        assertTrue(android.net.Uri.decode(optOut.getUrl()).contains("opted out"));

        options.performItemClick(null, 1, 1);
        // Row 1 opens the channel finder as a separate screen.
        assertEquals(ChannelLookupActivity.class.getName(), started());

        // Row 0 is parental controls. For a signed-out viewer it shows a dialog and starts no
        // screen.
        options.performItemClick(null, 0, 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(started());
    }

    /** The channel finder looks up the providers for a zip code and shows that provider's channel numbers. */
    @Test
    public void channelFinderShowsProviderChannels() throws Exception {
        final ChannelLookupActivity lookup = launch(ChannelLookupActivity.class, new Intent()).get();
        ((TextView) lookup.findViewById(R.id.enter_zipcode)).setText("00000");
        // The first zip code makes the lookup raise an alert; waiting for it shows the lookup ran
        // before the second zip is typed.
        waitUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() != null);
        ((TextView) lookup.findViewById(R.id.enter_zipcode)).setText("10001");
        final View providers = lookup.findViewById(R.id.spinner_container);
        // The provider picker only appears once the second zip code's lookup has answered.
        waitUntil(() -> providers.getVisibility() == View.VISIBLE);
        // Clears earlier starts, so waitForStart matches the continue click.
        nextStarted();
        // the second provider carries no FXM
        ((android.widget.Spinner) lookup.findViewById(R.id.selected_provider)).setSelection(1);
        // Continue shows only after a provider is chosen.
        waitUntil(() -> lookup.findViewById(R.id.continue_on).getVisibility() == View.VISIBLE);
        click(lookup, R.id.continue_on);
        Intent channels = waitForStart(ChannelsActivity.class);

        final ChannelsActivity result = launch(ChannelsActivity.class, channels).get();
        final TextView fx = (TextView) result.findViewById(R.id.fx_channel);
        waitUntil(() -> fx.getText().length() > 0);
        // The FX number is shown, while the FXM row stays hidden for this provider.
        assertTrue(fx.isShown());
        assertFalse(result.findViewById(R.id.fxm_channel).isShown());
        // The result screen repeats the zip code it was given.
        assertTrue(((TextView) result.findViewById(R.id.zipcode)).getText().toString().contains("10001"));
    }

    /** A channel-finder lookup that fails after the viewer has left its screen shows no error over the closed screen. */
    @Test
    public void channelFinderFailureAfterLeavingShowsNoError() throws Exception {
        // The latest dialog before the test. The check passes only if no newer dialog replaces it.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        final okhttp3.Dispatcher net = FXNowApplication.getInstance().getFxComponent().getOkHttpClient().dispatcher();
        // no provider saved: the lookup finds no channels
        ChannelsActivity channels = org.robolectric.Robolectric.buildActivity(ChannelsActivity.class, new Intent())
                .create().start().resume().get();
        // Leaves at once, while the lookup is still pending.
        channels.onBackPressed();
        // Waits for the request to end and then lets its answer be posted, so a late error dialog
        // would have appeared before the check.
        waitUntil(() -> net.runningCallsCount() == 0);
        settle(500);
        assertEquals(before, org.robolectric.shadows.ShadowDialog.getLatestDialog());

        // Same check for the lookup screen, using the zip code that earlier brought up an alert
        // and leaving before its answer.
        ChannelLookupActivity lookup = launch(ChannelLookupActivity.class, new Intent()).get();
        ((TextView) lookup.findViewById(R.id.enter_zipcode)).setText("00000");
        lookup.onBackPressed();
        waitUntil(() -> net.runningCallsCount() == 0);
        settle(500);
        assertEquals(before, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
