package com.valvalio.fxnow.ui.simpsonsworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.valvalio.fxnow.AppRunner.nextStarted;
import static com.valvalio.fxnow.AppRunner.waitForStart;
import static com.valvalio.fxnow.AppRunner.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.adapter.simpsonsworld.CharacterLandingAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.fx.EntryActivity;
import com.valvalio.fxnow.ui.fx.LoadingActivity;
import com.valvalio.fxnow.ui.simpsonsworld.character.CharactersFragment;
import com.valvalio.fxnow.ui.simpsonsworld.home.HomeFragment;
import com.valvalio.fxnow.ui.simpsonsworld.search.SearchFragment;
import com.valvalio.fxnow.ui.simpsonsworld.watch.BrowseFragment;
import com.valvalio.fxnow.video.loading.VodLoadingActivity;
import com.valvalio.fxnow.widget.simpsonsworld.CharacterQuickNavView;
import com.valvalio.fxnow.widget.simpsonsworld.MostPopularListItem;

import de.greenrobot.dao.identityscope.IdentityScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.concurrent.Callable;

/** The section's jobs, each entered the way the program enters it: deep link or drawer item. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SimpsonsWorldTest {

    @Before
    public void startServer() throws Exception {
        // Animations end at once, as with the animator duration scale set to off; the character
        // landing's clouds would otherwise keep the looper busy for good.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
                ReflectionHelpers.ClassParameter.from(float.class, 0f));
        AppRunner.startServer();
    }

    /** A test's background requests end inside that test. */
    @After
    public void finishBackgroundWork() throws Exception {
        AppRunner.finishBackgroundWork(10000);
    }

    /** Starts the app from its launcher with the link, lets loading finish, and opens the screen it routes to. */
    private static SimpsonsActivity launch(String uri) throws Exception {
        Robolectric.buildActivity(EntryActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
        Robolectric.buildActivity(LoadingActivity.class, nextStarted()).setup();
        Intent simpsons = waitForStart(SimpsonsActivity.class);
        SimpsonsActivity activity = Robolectric.buildActivity(SimpsonsActivity.class, simpsons).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list row out 1080 wide, as the phone's list does, so its tiles are bound. */
    private static void layOut(View row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
    }

    /** The next started intent; one that goes through the preview pass first carries the video intent inside. */
    private static Intent nextVideoStarted() {
        Intent play = nextStarted();
        return play.hasExtra("video intent") ? (Intent) play.getParcelableExtra("video intent") : play;
    }

    /** Runs the drawer's slide to its end, as the frames a device draws would (the host draws none). */
    private static void slideDrawer(final DrawerLayout drawer, final boolean open) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                drawer.computeScroll();
                return drawer.isDrawerOpen(GravityCompat.START) == open && drawer.isDrawerVisible(GravityCompat.START) == open;
            }
        });
    }

    private static Fragment shown(SimpsonsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Types the query and waits until the predictions list is sized as wanted: rows shown, or padding only. */
    private static void typeAndWait(EditText field, String query, final ListView predictions, final boolean expanded)
            throws Exception {
        field.setText(query);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int padding = predictions.getPaddingTop() + predictions.getPaddingBottom();
                return (predictions.getLayoutParams().height > padding) == expanded;
            }
        });
    }

    @Test
    public void home_showsFeedFromServer() throws Exception {
        final SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/home");
        assertTrue(shown(activity) instanceof HomeFragment);
        final RecyclerView feed = (RecyclerView) activity.findViewById(R.id.staggered_grid_view);
        // Rows 0-2 are the fixed header rows; feed items from the server follow them.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feed.getAdapter().getItemCount() > 3;
            }
        });
        // The inline player above the feed is a 16:9 strip, not the whole screen.
        View player = activity.findViewById(R.id.video_main_container);
        player.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        assertEquals(1080 * 9 / 16, player.getMeasuredHeight());
    }

    @Test
    public void seasonLink_opensBrowseWithSeasonRowsAndPlays() throws Exception {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/season/2");
        assertTrue(shown(activity) instanceof BrowseFragment);
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        // A tap on an episode tile of a season row starts its playback.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        layOut(row);
        RecyclerView tiles = (RecyclerView) row.findViewById(R.id.browse_list_item_recycler_view);
        // Its tiles show the network's logo.
        ImageView logo = (ImageView) tiles.getChildAt(0).findViewById(R.id.episode_tile_network_icon);
        assertNotNull(logo.getDrawable());
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        Intent play = nextVideoStarted();
        assertEquals(VodLoadingActivity.class.getName(), play.getComponent().getClassName());
        assertNotNull(play.getStringExtra(VodLoadingActivity.EXTRA_VIDEO_GUID));
    }

    @Test
    public void popularLink_tappedTilePlaysThatEpisode() throws Exception {
        SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/popular");
        assertTrue(shown(activity) instanceof BrowseFragment);
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        final View[] row = new View[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The most-popular row, shown again (as the list does) until its tiles have arrived.
                if (list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount()) {
                    return false;
                }
                row[0] = list.getAdapter().getView(list.getHeaderViewsCount(),
                        row[0] instanceof MostPopularListItem ? row[0] : null, list);
                RecyclerView tiles = (RecyclerView) row[0].findViewById(R.id.browse_list_item_recycler_view);
                return row[0] instanceof MostPopularListItem && tiles.getAdapter().getItemCount() > 1;
            }
        });
        layOut(row[0]);
        RecyclerView tiles = (RecyclerView) row[0].findViewById(R.id.browse_list_item_recycler_view);
        // Each tile plays its own episode, the second as well as the first.
        String[] guids = new String[2];
        for (int i = 0; i < 2; i++) {
            View tile = tiles.getChildAt(i);
            tile.performClick();
            Intent play = nextVideoStarted();
            guids[i] = play.getStringExtra(VodLoadingActivity.EXTRA_VIDEO_GUID);
            Video video = FXNowApplication.getInstance().getFxComponent().getDaoSession().getVideoDao().load(guids[i]);
            assertEquals(((TextView) tile.findViewById(R.id.episode_tile_title)).getText().toString(),
                    video.getName().toUpperCase(Locale.US));
        }
        assertNotEquals(guids[0], guids[1]);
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
        final SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/home");
        activity.findViewById(R.id.navigation_characters).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView characters = (RecyclerView) activity.findViewById(R.id.characters_recycler_view);
                return shown(activity) instanceof CharactersFragment
                        && characters != null && characters.getAdapter().getItemCount() > 0;
            }
        });
        // Scrolled down to the last row, the list comes back to the top on a touch of the quick
        // nav's first letter.
        final RecyclerView characters = (RecyclerView) activity.findViewById(R.id.characters_recycler_view);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) characters.getLayoutManager();
        final CharacterQuickNavView quickNav = (CharacterQuickNavView) activity.findViewById(R.id.character_quick_nav);
        final int headers = ((CharacterLandingAdapter) characters.getAdapter()).getHeaderCount();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return quickNav.getChildCount() > 0 && quickNav.getHeight() > 0;
            }
        });
        characters.scrollToPosition(characters.getAdapter().getItemCount() - 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layoutManager.findFirstVisibleItemPosition() > headers;
            }
        });
        int[] at = new int[2];
        quickNav.getLocationInWindow(at);
        float x = at[0] + quickNav.getWidth() / 2f, y = at[1] + 1;
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layoutManager.findFirstVisibleItemPosition() <= headers;
            }
        });
        // The landing's tiles open the detail screen through showCharacterDetail: hero, moments,
        // quotes and relatives.
        CharacterDetailActivity.showCharacterDetail(activity, null, "char-homer", null);
        Intent detail = waitForStart(CharacterDetailActivity.class);
        final CharacterDetailActivity detailActivity =
                Robolectric.buildActivity(CharacterDetailActivity.class, detail).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView sections = (RecyclerView) detailActivity.findViewById(R.id.character_detail_scroll_view);
                return sections.getAdapter() != null && sections.getAdapter().getItemCount() > 2;
            }
        });
    }

    @Test
    public void search_showsServerResults() throws Exception {
        final SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/home");
        // Typed into the drawer's search field: the predictions are listed (the query first), then
        // a tap on "View all results", where the open drawer shows it, opens the results.
        final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        slideDrawer(drawer, true);
        ((EditText) activity.findViewById(R.id.navigation_search)).setText("comet");
        final ListView predictions = (ListView) activity.findViewById(R.id.searching_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return predictions.getAdapter().getCount() > 1;
            }
        });
        for (int i = 0; i < predictions.getAdapter().getCount(); i++) {
            predictions.getAdapter().getView(i, null, predictions);
        }
        View viewAll = activity.findViewById(R.id.search_view_all);
        int[] at = new int[2];
        viewAll.getLocationInWindow(at);
        float x = at[0] + viewAll.getWidth() / 2f, y = at[1] + viewAll.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView results = (ListView) activity.findViewById(R.id.search_fragment_list);
                return shown(activity) instanceof SearchFragment && results != null
                        && results.getAdapter().getCount() > results.getHeaderViewsCount();
            }
        });
        // The drawer closes and takes the typed-search panel with it.
        slideDrawer(drawer, false);
        assertFalse(activity.findViewById(R.id.donut_searching).isShown());
        // On a first visit the episodes of the word are found too, not only its clips.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView results = (ListView) activity.findViewById(R.id.search_fragment_list);
                View first = results.getAdapter().getView(results.getHeaderViewsCount(), null, results);
                return activity.getString(R.string.search_list_item_episodes_title).equals(
                        ((TextView) first.findViewById(R.id.search_list_item_title)).getText().toString());
            }
        });
        // Checking a season in the filter panel makes it an active filter.
        final ViewGroup seasons = (ViewGroup) activity.findViewById(R.id.search_header_season_filter);
        final CheckBox[] season = new CheckBox[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < seasons.getChildCount(); i++) {
                    View child = seasons.getChildAt(i);
                    if (child instanceof CheckBox && child.isEnabled()) {
                        season[0] = (CheckBox) child;
                    }
                }
                return season[0] != null;
            }
        });
        season[0].performClick();
        final ViewGroup active = (ViewGroup) activity.findViewById(R.id.active_filter_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return active.getChildCount() > 0;
            }
        });
    }

    @Test
    public void search_serverErrorCollapsesPredictions() throws Exception {
        final SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/home");
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        slideDrawer(drawer, true);
        ListView predictions = (ListView) activity.findViewById(R.id.searching_list);
        typeAndWait((EditText) activity.findViewById(R.id.navigation_search), "comet", predictions, true);
        // A bare "%" is no valid escape in the request, so the search server answers 400 with no body:
        // the drawer's predictions empty out and collapse.
        EditText searching = (EditText) activity.findViewById(R.id.searching_search);
        typeAndWait(searching, "100%", predictions, false);
        // The keyboard's search key opens the results, whose requests get the same answer; in their own
        // search box the predictions collapse the same way.
        searching.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity) instanceof SearchFragment && activity.findViewById(R.id.search_header_search_view) != null;
            }
        });
        EditText header = (EditText) activity.findViewById(R.id.search_header_search_view);
        ListView headerPredictions = (ListView) activity.findViewById(R.id.predicted_results_list);
        typeAndWait(header, "comet", headerPredictions, true);
        typeAndWait(header, "100%", headerPredictions, false);
    }

    @Test
    public void playlists_playAllExpandAndShare() throws Exception {
        final SimpsonsActivity activity = launch("x-fxnow://simpsonsworld/playlists");
        assertTrue(shown(activity) instanceof BrowseFragment);
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        final View[] playlistRow = new View[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first row holding a playlist's tiles.
                for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    if (row != null && row.findViewById(R.id.browse_list_item_recycler_view) != null) {
                        playlistRow[0] = row;
                        return true;
                    }
                }
                return false;
            }
        });
        View row = playlistRow[0];

        // Play all: the first tile of a playlist row starts playback of the playlist's first video.
        RecyclerView tiles = (RecyclerView) row.findViewById(R.id.browse_list_item_recycler_view);
        RecyclerView.ViewHolder playAll = tiles.getAdapter().createViewHolder(tiles, tiles.getAdapter().getItemViewType(0));
        tiles.getAdapter().bindViewHolder(playAll, 0);
        playAll.itemView.performClick();
        Intent play = nextVideoStarted();
        assertEquals(VodLoadingActivity.class.getName(), play.getComponent().getClassName());
        assertNotNull(play.getStringExtra(VodLoadingActivity.EXTRA_VIDEO_GUID));

        // Expand: the row opens the expanded playlist, whose tiles offer the share dialog.
        row.findViewById(R.id.browse_list_item_expand).performClick();
        Intent expand = nextStarted();
        assertTrue(expand.getComponent().getClassName().contains("ExpandedPlaylist"));
        final ExpandedPlaylistActivity expanded =
                Robolectric.buildActivity(ExpandedPlaylistActivity.class, expand).setup().get();
        final ListView videos = (ListView) expanded.findViewById(R.id.expanded_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videos.getAdapter().getCount() > videos.getHeaderViewsCount() + videos.getFooterViewsCount();
            }
        });
        View videoRow = videos.getAdapter().getView(videos.getHeaderViewsCount(), null, videos);
        // A playlist read waits on the DAO session's collection lock. While this (main) thread holds it,
        // the dialog's playlist is still loading when the user picks the playlist option and taps Okay.
        IdentityScope<?, ?> collections = ReflectionHelpers.getField(
                FXNowApplication.getInstance().getFxComponent().getDaoSession().getCollectionDao(), "identityScope");
        final SimpsonsShareDialog[] dialog = new SimpsonsShareDialog[1];
        collections.lock();
        try {
            videoRow.findViewById(R.id.expanded_list_item_share_icon).performClick();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    dialog[0] = (SimpsonsShareDialog) expanded.getSupportFragmentManager().findFragmentByTag("SimpsonsShareDialog");
                    return dialog[0] != null && dialog[0].getView() != null
                            && dialog[0].getView().findViewById(R.id.share_dialog_okay_button).isEnabled();
                }
            });
            dialog[0].getView().findViewById(R.id.share_dialog_playlist_button).performClick();
            dialog[0].getView().findViewById(R.id.share_dialog_okay_button).performClick();
            idle();
            assertTrue(dialog[0].isAdded() && dialog[0].getDialog().isShowing());
        } finally {
            collections.unlock();
        }
        // Once the playlist has arrived (no season/episode line), Okay shares it and closes the dialog.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog[0].getView().findViewById(R.id.share_dialog_season_episode).getVisibility() == View.GONE;
            }
        });
        dialog[0].getView().findViewById(R.id.share_dialog_okay_button).performClick();
        idle();
        assertFalse(dialog[0].isAdded());
    }
}
