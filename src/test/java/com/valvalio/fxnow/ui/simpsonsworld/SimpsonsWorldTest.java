package com.valvalio.fxnow.ui.simpsonsworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.simpsonsworld.character.CharactersFragment;
import com.valvalio.fxnow.ui.simpsonsworld.home.HomeFragment;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchFragment;
import com.valvalio.fxnow.ui.simpsonsworld.watch.BrowseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The section's jobs, each entered the way the program enters it: deep link or drawer item. */
@RunWith(RobolectricTestRunner.class)
public class SimpsonsWorldTest {

    private static SimpsonsActivity launch(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpsonsActivity.class);
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        SimpsonsActivity activity = Robolectric.buildActivity(SimpsonsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(SimpsonsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void home_showsFeedFromServer() {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/home");
        assertTrue(shown(activity) instanceof HomeFragment);
        RecyclerView feed = (RecyclerView) shown(activity).getView().findViewById(R.id.staggered_grid_view);
        // Rows 0-2 are the fixed header rows; feed items follow them.
        assertTrue(feed.getAdapter().getItemCount() > 3);
    }

    @Test
    public void seasonLink_opensBrowseWithSeasonRows() {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/season/2");
        assertTrue(shown(activity) instanceof BrowseFragment);
        ListView list = (ListView) shown(activity).getView().findViewById(R.id.list_view);
        assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount());
    }

    @Test
    public void nonNumericSeason_stillOpensBrowse() {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/season/x");
        assertTrue(shown(activity) instanceof BrowseFragment);
    }

    @Test
    public void unknownPath_fallsBackToHome() {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/nowhere");
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void charactersDrawerItem_showsCharacterLanding() {
        SimpsonsActivity activity = launch(null);
        activity.findViewById(R.id.navigation_characters).performClick();
        idle();
        assertTrue(shown(activity) instanceof CharactersFragment);
        RecyclerView characters = (RecyclerView) activity.findViewById(R.id.characters_recycler_view);
        assertTrue(characters.getAdapter().getItemCount() > 0);
    }

    @Test
    public void search_showsServerResults() {
        SimpsonsActivity activity = launch(null);
        activity.onSearchClicked("homer");
        idle();
        assertTrue(shown(activity) instanceof SearchFragment);
        ListView results = (ListView) activity.findViewById(R.id.search_fragment_list);
        assertTrue(results.getAdapter().getCount() > results.getHeaderViewsCount());
    }

    @Test
    public void playlistsLink_opensPlaylistsTab() {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/playlists");
        Fragment fragment = shown(activity);
        assertTrue(fragment instanceof BrowseFragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.list_view);
        assertNotNull(list.getAdapter());
        assertEquals(R.id.browse_playlists_tab,
                ((android.widget.RadioGroup) fragment.getView().findViewById(R.id.browse_tab_radio_group)).getCheckedRadioButtonId());
    }
}
