package com.valvalio.fxnow.ui.simpsonsworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.stubserver.StubServer;
import com.valvalio.fxnow.ui.fx.EntryActivity;
import com.valvalio.fxnow.ui.fx.LoadingActivity;
import com.valvalio.fxnow.ui.simpsonsworld.character.CharactersFragment;
import com.valvalio.fxnow.ui.simpsonsworld.home.HomeFragment;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchFragment;
import com.valvalio.fxnow.ui.simpsonsworld.watch.BrowseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The section's jobs, each entered the way the program enters it: deep link or drawer item. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SimpsonsWorldTest {

    private static StubServer sServer;

    @Before
    public void startServer() throws Exception {
        if (sServer == null) {
            try {
                sServer = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/catalogue"));
            } catch (BindException e) {
                // already serving for an earlier test class in this JVM
            }
        }
    }

    /** Starts the app from its launcher with the link, lets loading finish, and opens the screen it routes to. */
    private static SimpsonsActivity launch(String uri) throws Exception {
        Intent start = new Intent(Intent.ACTION_MAIN);
        if (uri != null) {
            start = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        Robolectric.buildActivity(EntryActivity.class, start).setup();
        Robolectric.buildActivity(LoadingActivity.class, nextStarted()).setup();
        Intent simpsons = waitForStart(SimpsonsActivity.class);
        SimpsonsActivity activity = Robolectric.buildActivity(SimpsonsActivity.class, simpsons).setup().get();
        idle();
        return activity;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent waitForStart(final Class<? extends Activity> target) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = nextStarted()) != null) {
                    System.out.println("DBG started " + i);
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds, for at most 60 s. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(SimpsonsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void home_showsFeedFromServer() throws Exception {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/home");
        assertTrue(shown(activity) instanceof HomeFragment);
        RecyclerView feed = (RecyclerView) shown(activity).getView().findViewById(R.id.staggered_grid_view);
        // Rows 0-2 are the fixed header rows; feed items follow them.
        assertTrue(feed.getAdapter().getItemCount() > 3);
    }

    @Test
    public void seasonLink_opensBrowseWithSeasonRows() throws Exception {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/season/2");
        assertTrue(shown(activity) instanceof BrowseFragment);
        ListView list = (ListView) shown(activity).getView().findViewById(R.id.list_view);
        assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount());
    }

    @Test
    public void nonNumericSeason_stillOpensBrowse() throws Exception {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/season/x");
        assertTrue(shown(activity) instanceof BrowseFragment);
    }

    @Test
    public void unknownPath_fallsBackToHome() throws Exception {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/nowhere");
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void charactersDrawerItem_showsCharacterLanding() throws Exception {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/home");
        activity.findViewById(R.id.navigation_characters).performClick();
        idle();
        assertTrue(shown(activity) instanceof CharactersFragment);
        RecyclerView characters = (RecyclerView) activity.findViewById(R.id.characters_recycler_view);
        assertTrue(characters.getAdapter().getItemCount() > 0);
    }

    @Test
    public void search_showsServerResults() throws Exception {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/home");
        activity.onSearchClicked("homer");
        idle();
        assertTrue(shown(activity) instanceof SearchFragment);
        ListView results = (ListView) activity.findViewById(R.id.search_fragment_list);
        assertTrue(results.getAdapter().getCount() > results.getHeaderViewsCount());
    }

    @Test
    public void playlistsLink_opensPlaylistsTab() throws Exception {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/playlists");
        Fragment fragment = shown(activity);
        assertTrue(fragment instanceof BrowseFragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.list_view);
        assertNotNull(list.getAdapter());
        assertEquals(R.id.browse_playlists_tab,
                ((android.widget.RadioGroup) fragment.getView().findViewById(R.id.browse_tab_radio_group)).getCheckedRadioButtonId());
    }
}
