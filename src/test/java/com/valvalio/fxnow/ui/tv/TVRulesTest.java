/*
 * Tests, under Robolectric with the television qualifier, three TV screen rules: the search
 * fragment ignores short queries, a late answer to an older search does not overwrite newer
 * results, and the curated row puts its every-clip tile ahead of its videos. Before each test,
 * setUp switches the UiModeManager to television and starts the server. After each test,
 * finishBackgroundWork lets that test's requests end. The search tests run the TV start through
 * loadToHome, then launch TVSearchActivity and drive its fragment directly. The late-answer test
 * also swaps in a search client whose network holds back one query. titlesShown flattens the
 * result rows into a list of titles for the checks.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.tv.CuratedRowAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.ApiModule;
import com.valvalio.fxnow.data.api.ApiModule_ProvideSearchRetrofitFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideSearchServiceFactory;
import com.valvalio.fxnow.data.api.SearchClient_Factory;
import com.valvalio.fxnow.data.api.dtos.GlobalSearchResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.InterruptedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import static com.valvalio.fxnow.AppRunner.*;
import static com.valvalio.fxnow.ui.tv.TVTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rules and branches of the TV screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "television")
public class TVRulesTest {

    /**
     * Runs before each test, so the UiModeManager already reports television when the first screen
     * is built.
     */
    @Before
    public void setUp() throws Exception {
        startInTvMode();
    }

    /** A test's background requests end inside that test. */
    @After
    public void finishBackgroundWork() throws Exception {
        AppRunner.finishBackgroundWork(10000);
    }

    /** Fewer than three letters start no search: the rows stay empty. */
    @Test
    public void shortQueryStartsNoSearch() throws Exception {
        // Only the side effects of the start are needed here (the filled database and config), so
        // the returned home intent is ignored.
        loadToHome();
        // The explicit class name gives an ACTION_MAIN intent that targets the search screen;
        // get() returns the launched activity.
        TVSearchActivity activity = launch(TVSearchActivity.class, new Intent(Intent.ACTION_MAIN)
                .setClassName("com.valvalio.fxnow", TVSearchActivity.class.getName())).get();
        // The platform fragment manager is used, so the fragment is looked up by its container id
        // rather than through a support manager.
        TVSearchFragment fragment = (TVSearchFragment) activity.getFragmentManager().findFragmentById(R.id.search_fragment);
        // "ha" has two letters, one short of the three-letter minimum.
        fragment.onQueryTextChange("ha");
        // Two seconds of main-looper time would let a search posted with a delay run, so empty
        // rows afterwards mean no search was started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, fragment.getResultsAdapter().size());
    }

    /** An answer for an earlier query that comes after the next query was sent does not fill the rows. */
    @Test
    public void lateAnswerForEarlierQueryIsDropped() throws Exception {
        loadToHome();
        TVSearchActivity activity = launch(TVSearchActivity.class, new Intent(Intent.ACTION_MAIN)
                .setClassName("com.valvalio.fxnow", TVSearchActivity.class.getName())).get();
        // The field is final because the lambdas passed to waitUntil read it.
        final TVSearchFragment fragment = (TVSearchFragment) activity.getFragmentManager().findFragmentById(R.id.search_fragment);
        // The search client is built by the program's own factories; its network holds the "holiday" answer until released.
        final CountDownLatch release = new CountDownLatch(1);
        // Only requests whose URL contains "holiday" block, for at most 30 s, until the latch is
        // released; the "orbit" request passes straight through. An interrupt becomes an
        // InterruptedIOException because an interceptor may throw only I/O exceptions.
        final OkHttpClient slow = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().toString().contains("holiday")) {
                try {
                    release.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            return chain.proceed(chain.request());
        }).build();
        // The generated factory chain builds the Retrofit instance from the application and the
        // slow client, then the search service, then the client, which replaces the fragment's
        // own.
        ApiModule module = new ApiModule();
        fragment.mSearchClient = SearchClient_Factory.create(ApiModule_ProvideSearchServiceFactory.create(module,
                ApiModule_ProvideSearchRetrofitFactory.create(module, RuntimeEnvironment::getApplication, () -> slow))).get();

        // "holiday" is sent, then "orbit" is typed and sent, and "orbit" is answered first
        fragment.onQueryTextChange("holiday");
        // A 250 ms idle lets the "holiday" search leave the main looper before the second query
        // replaces it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        fragment.onQueryTextChange("orbit");
        // Only the "orbit" answer can fill the rows while "holiday" is still held.
        waitUntil(() -> fragment.getResultsAdapter().size() > 0);
        assertEquals(Arrays.asList("The Long Orbit"), titlesShown(fragment));

        // the late "holiday" answer arrives
        release.countDown();
        // No running calls on the slow client's dispatcher means the held "holiday" call has
        // completed. finishBackgroundWork then lets its result be delivered before the rows are
        // checked again.
        waitUntil(() -> slow.dispatcher().runningCallsCount() == 0);
        AppRunner.finishBackgroundWork(10000);
        assertEquals(Arrays.asList("The Long Orbit"), titlesShown(fragment));
    }

    /** The titles in the search result rows, row by row. */
    private static List<String> titlesShown(TVSearchFragment fragment) {
        // Each result row is expected to be a ListRow whose items are GlobalSearchResponse.Result;
        // any other item type fails the cast.
        List<String> titles = new ArrayList<>();
        ObjectAdapter rows = fragment.getResultsAdapter();
        for (int i = 0; i < rows.size(); i++) {
            ObjectAdapter row = ((ListRow) rows.get(i)).getAdapter();
            for (int j = 0; j < row.size(); j++) {
                titles.add(((GlobalSearchResponse.Result) row.get(j)).getTitle());
            }
        }
        return titles;
    }

    /** In the every-clip row the first tile is the every-clip tile and the videos follow it in order. */
    @Test
    public void everyClipRowPutsVideosAfterItsTile() {
        // The activity is built without setup, so no lifecycle method runs; it serves only as a
        // Context for the adapter and views.
        TVMainActivity context = Robolectric.buildActivity(TVMainActivity.class).get();
        Video first = new Video();
        first.setGuid("clip-a");
        first.setType("movie");
        first.setName("First Clip");
        SparseArray<CuratedRowAdapter.CuratedRow> rows = new SparseArray<>();
        // Row 0 holds one video and a null second argument.
        rows.put(0, new CuratedRowAdapter.CuratedRow(Arrays.asList(first), null));

        CuratedRowAdapter curated = new CuratedRowAdapter(context, 2, 0, true);
        // Selecting row 0 gives the adapter one video to show after its tile.
        curated.setCuratedRowData(rows, 0, true);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) curated;
        // Two items: the every-clip tile plus the single video.
        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(context);
        // View type 2 is used for both holders, and the same layout binds either the tile or a
        // video.
        RecyclerView.ViewHolder tile = adapter.onCreateViewHolder(parent, 2);
        adapter.onBindViewHolder(tile, 0);
        assertEquals(context.getString(R.string.tv_sw_every_clip_ever),
                ((TextView) tile.itemView.findViewById(R.id.curated_tv_row_item_title)).getText().toString());
        RecyclerView.ViewHolder video = adapter.onCreateViewHolder(parent, 2);
        // Position 1 is the first video, shifted by one because the tile sits at position 0.
        adapter.onBindViewHolder(video, 1);
        assertEquals("First Clip",
                ((TextView) video.itemView.findViewById(R.id.curated_tv_row_item_title)).getText().toString());
    }
}
