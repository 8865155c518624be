/*
 * Exercises the data layer end to end against the stub server. Each test builds producers over the
 * application's DaoSession and a SimpsonsFapiClient, lets them fetch and store, then reads the
 * stored rows back through the loaders or the DAOs. Producers report asynchronously through
 * DataTestSupport.Result listeners, whose await drives the main looper until a callback arrives,
 * so database assertions come only after await returns. Set-up loads the FAPI config before any
 * producer runs, and the @After hook drains the AsyncTask pool and the main looper. Some tests
 * swap in a client whose OkHttp interceptors rewrite or fail the server's answers.
 */
package com.valvalio.fxnow.data;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.producers.CharacterLandingProducer;
import com.valvalio.fxnow.data.api.producers.CollectionsProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.FeatureProducer;
import com.valvalio.fxnow.data.api.producers.HomeFeedProducer;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.data.api.producers.ScheduleProducer;
import com.valvalio.fxnow.data.api.producers.ShowProducer;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.loaders.CharacterLandingLoader;
import com.valvalio.fxnow.data.loaders.EpisodesLoader;
import com.valvalio.fxnow.data.loaders.FeatureLoader;
import com.valvalio.fxnow.data.loaders.MovieLoader;
import com.valvalio.fxnow.data.loaders.PlaylistsLoader;
import com.valvalio.fxnow.data.loaders.ScheduleLoader;
import com.valvalio.fxnow.data.loaders.SeasonEpisodesLoader;
import com.valvalio.fxnow.data.loaders.ShowsLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The catalogue goes from the server through the producers into the database and back out through the loaders. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CatalogueTest {
    /**
     * Set afresh in setUp for every test; the session and client are shared by every producer a
     * test builds, so all writes land in the database the loaders read.
     */
    private FXNowApplication mApp;
    private DaoSession mDaoSession;
    private SimpsonsFapiClient mFapiClient;

    @Before
    public void setUp() throws Exception {
        // Must come first: the server has to be running and the FAPI config set on the application
        // before the client built next is used.
        mApp = DataTestSupport.start();
        mDaoSession = mApp.getFxComponent().getDaoSession();
        mFapiClient = DataTestSupport.fapiClient(mApp);
    }

    /** A test's background requests end inside that test. */
    @After
    public void finishBackgroundWork() throws Exception {
        // Ten seconds is only an upper bound; the wait returns as soon as the pool is empty and
        // the main looper is idle.
        AppRunner.finishBackgroundWork(10000);
    }

    @Test
    public void catalogueIsStoredAndReadBackThroughTheLoaders() throws Exception {
        // All producers are started before any result is awaited, so their requests overlap; each
        // gets its own Result because a Result keeps one outcome, and a shared one would hold only
        // whichever producer answered last.
        DataTestSupport.Result shows = new DataTestSupport.Result();
        new ShowProducer(mDaoSession, mFapiClient).produce(shows);
        DataTestSupport.Result features = new DataTestSupport.Result();
        new FeatureProducer(mDaoSession, mFapiClient).produce(features);
        DataTestSupport.Result episodes = new DataTestSupport.Result();
        new EpisodeProducer(mDaoSession, mFapiClient, mApp.getFxComponent().getMaxSeason()).produceEpisodesForSeason(1, episodes);
        DataTestSupport.Result collections = new DataTestSupport.Result();
        new CollectionsProducer(mDaoSession, mFapiClient).produce(collections);
        DataTestSupport.Result schedule = new DataTestSupport.Result();
        new ScheduleProducer(mDaoSession, mFapiClient).produceTwoWeeks(schedule);
        DataTestSupport.Result characters = new DataTestSupport.Result();
        new CharacterLandingProducer(mDaoSession, mFapiClient).produce(characters);
        // No listener is passed here, so the movies are not awaited with the others; the last
        // check of this test polls the loader instead.
        new MovieProducer(mDaoSession, mFapiClient).produce();

        // The && chain stops at the first false, so the results after a failed producer are not
        // awaited.
        assertTrue(shows.await() && features.await() && episodes.await() && collections.await()
                && schedule.await() && characters.await());

        assertFalse(new ShowsLoader(mApp).loadInBackground().isEmpty());
        assertFalse(new FeatureLoader(mApp).loadInBackground().isEmpty());
        // Only season 1 was produced above; every returned episode must carry season number 1, so
        // the loader must filter by season rather than return all stored episodes.
        EpisodesLoader.Season season = new SeasonEpisodesLoader(mApp, 1).loadInBackground();
        assertEquals(1, season.getSeasonNumber());
        assertFalse(season.getEpisodes().isEmpty());
        for (Video episode : season.getEpisodes()) {
            assertEquals(Integer.valueOf(1), episode.getSeasonNumber());
        }
        assertFalse(new PlaylistsLoader(mApp).loadInBackground().isEmpty());
        // The true argument selects the east feed, which the schedule test below asserts of every
        // entry it returns.
        assertFalse(new ScheduleLoader(mApp, true).loadInBackground().isEmpty());
        assertFalse(new CharacterLandingLoader(mApp).loadInBackground().getCharacters().isEmpty());
        final MovieLoader movies = new MovieLoader(mApp);
        // Movies have no result listener, so this polls the loader, running the main looper
        // between tries, for up to 60 s until stored movies appear.
        AppRunner.waitUntil(() -> !movies.loadInBackground().isEmpty());
    }

    @Test
    public void refreshingASeasonReplacesItsEpisodesAndRaisesTheMaxSeason() throws Exception {
        // Max season starts at 1 so that producing season 3 must raise it; afterwards it is
        // expected to be exactly 3.
        mApp.getFxComponent().getMaxSeason().set(1);
        EpisodeProducer producer = new EpisodeProducer(mDaoSession, mFapiClient, mApp.getFxComponent().getMaxSeason());
        // A season 3 episode the server does not return, stored beforehand; it must be gone after
        // the refresh, so the producer replaces a season's episodes rather than merging new ones
        // in.
        Video stale = new Video("stale-episode");
        stale.setShowId("9aad7da1-093f-40f5-b371-fec4122f0d86");
        stale.setSeasonNumber(3);
        stale.setIsFulEpisode(true);
        mDaoSession.getVideoDao().insertOrReplace(stale);

        DataTestSupport.Result result = new DataTestSupport.Result();
        producer.produceEpisodesForSeason(3, result);

        assertTrue(result.await());
        assertEquals(3, mApp.getFxComponent().getMaxSeason().get());
        EpisodesLoader.Season season = new SeasonEpisodesLoader(mApp, 3).loadInBackground();
        assertFalse(season.getEpisodes().isEmpty());
        for (Video episode : season.getEpisodes()) {
            assertFalse("stale-episode".equals(episode.getGuid()));
        }
    }

    @Test
    public void freshInstallReadsEverySeasonFromTheBundledDatabase() throws Exception {
        // Nothing is produced in this test, so every season up to the max season the application
        // starts with must already be in the bundled database.
        for (int number = 1; number <= mApp.getFxComponent().getMaxSeason().get(); number++) {
            assertFalse(new SeasonEpisodesLoader(mApp, number).loadInBackground().getEpisodes().isEmpty());
        }
    }

    @Test
    public void playlistKeepsTheServersOrderWhateverWasStoredBefore() throws Exception {
        // The playlist's first video is not stored yet; the others are.
        mDaoSession.getVideoDao().deleteByKey("simpsons-s01e03");
        // The producer must still place the re-fetched s01e03 where the server lists it, first,
        // not after the two videos that were already stored.
        DataTestSupport.Result collections = new DataTestSupport.Result();
        new CollectionsProducer(mDaoSession, mFapiClient).produce(collections);
        assertTrue(collections.await());

        List<String> order = new ArrayList<>();
        // Loaded straight through the DAO rather than a loader, so the order checked is what the
        // producer stored.
        for (Video video : mDaoSession.getCollectionDao().load("playlist-holiday").getVideos()) {
            order.add(video.getGuid());
        }
        assertEquals(Arrays.asList("simpsons-s01e03", "simpsons-s01e01", "simpsons-s01-clip1"), order);
    }

    @Test
    public void homeFeedKeepsBothItemsThatLinkTheSameVideo() throws Exception {
        // The server's home feed promotes the first episode a second time, under another headline.
        SimpsonsFapiClient client = DataTestSupport.fapiClient(mApp, chain -> {
            // Lets the real request through, then rewrites only the /homepage answer; responses
            // for every other path are returned untouched.
            okhttp3.Response answer = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("/homepage")) {
                return answer;
            }
            // The content type is read before string() consumes the body, and is reused for the
            // rebuilt body.
            MediaType type = answer.body().contentType();
            JsonObject feed = JsonParser.parseString(answer.body().string()).getAsJsonObject();
            JsonArray items = feed.getAsJsonArray("homepage").get(0).getAsJsonObject().getAsJsonArray("feed_content");
            // deepCopy keeps the copy apart from the first item, so changing its headline leaves
            // the original as it was; the copy links the same video under a second headline.
            JsonObject again = items.get(0).getAsJsonObject().deepCopy();
            again.addProperty("headline", "Watch it again");
            items.add(again);
            // A new ResponseBody is needed because string() has already consumed the original.
            return answer.newBuilder().body(ResponseBody.create(type, feed.toString())).build();
        });
        DataTestSupport.Result result = new DataTestSupport.Result();
        new HomeFeedProducer(mDaoSession, client).produce(result);
        assertTrue(result.await());

        List<String> headlines = new ArrayList<>();
        // Only items linking s01e01 are gathered; sorting makes the check independent of the order
        // the DAO returns rows, and both headlines must be present, so the producer must not drop
        // an item because its video is already linked.
        for (FeedContent item : mDaoSession.getFeedContentDao().loadAll()) {
            if ("simpsons-s01e01".equals(item.getLink())) {
                headlines.add(item.getHeadline());
            }
        }
        Collections.sort(headlines);
        assertEquals(Arrays.asList("Start from the beginning", "Watch it again"), headlines);
    }

    @Test
    public void anotherShowsSeasonStaysOutOfTheSimpsonsSeasons() throws Exception {
        DataTestSupport.Result other = new DataTestSupport.Result();
        // hl-s01e01 belongs to another show; producing it as a single video must store the video
        // without adding a season row for that show.
        new EpisodeProducer(mDaoSession, mFapiClient, mApp.getFxComponent().getMaxSeason()).produceSingleVideo("hl-s01e01", other);
        assertTrue(other.await());
        assertNotNull(mDaoSession.getVideoDao().load("hl-s01e01"));
        // the section's season row lists the season table whole
        for (Season season : mDaoSession.getSeasonDao().loadAll()) {
            assertEquals("9aad7da1-093f-40f5-b371-fec4122f0d86", season.getGuid());
        }
    }

    @Test
    public void singleVideoLookupTellsAnEmptyResultApart() throws Exception {
        // A one-element array lets the anonymous listener record which callback fired; waitUntil
        // polls it while running the main looper.
        final String[] outcome = new String[1];
        EpisodeProducer producer = new EpisodeProducer(mDaoSession, mFapiClient, mApp.getFxComponent().getMaxSeason());
        // This listener has a third outcome besides success and failure, and an unknown guid must
        // end in onEmptyResult, not onFailure.
        producer.produceSingleVideo("no-such-video", new EpisodeProducer.OnSingleVideoResultListener() {
            @Override
            public void onEmptyResult() {
                outcome[0] = "empty";
            }

            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onFailure() {
                outcome[0] = "failure";
            }
        });
        AppRunner.waitUntil(() -> outcome[0] != null);
        assertEquals("empty", outcome[0]);
    }

    @Test
    public void moviesThatFailToArriveAreReportedAsAFailure() throws Exception {
        DataTestSupport.Result stored = new DataTestSupport.Result();
        // A normal request first, showing the genre can be stored at all, so the failures below
        // cannot be put down to the genre itself.
        new MovieProducer(mDaoSession, mFapiClient).produceForGenre("drama", stored);
        assertTrue(stored.await());

        // the server answers with an error, then cannot be reached
        SimpsonsFapiClient erring = DataTestSupport.fapiClient(mApp, chain -> chain.proceed(chain.request()).newBuilder().code(500).build());
        DataTestSupport.Result result = new DataTestSupport.Result();
        new MovieProducer(mDaoSession, erring).produceForGenre("drama", result);
        assertFalse(result.await());

        // Throwing IOException from the interceptor fails the call before any request is sent, as
        // a refused connection would; the producer must turn that into onFailure as well.
        SimpsonsFapiClient unreachable = DataTestSupport.fapiClient(mApp, chain -> {
            throw new IOException("connection refused");
        });
        result = new DataTestSupport.Result();
        new MovieProducer(mDaoSession, unreachable).produceForGenre("drama", result);
        assertFalse(result.await());
    }

    @Test
    public void scheduleEntriesAreSortedIntoTheirFeed() throws Exception {
        DataTestSupport.Result result = new DataTestSupport.Result();
        new ScheduleProducer(mDaoSession, mFapiClient).produceTwoWeeks(result);
        assertTrue(result.await());

        for (Schedule east : new ScheduleLoader(mApp, true).loadInBackground()) {
            assertEquals("east", east.getTimeZone());
            assertNotNull(east.getStartTime());
            // An entry may end exactly when it starts; only an end earlier than its start fails.
            assertTrue(!east.getEndTime().before(east.getStartTime()));
            // the live cards read both numbers of every entry that is not a "Movie"
            assertTrue("Movie".equals(east.getType()) || east.getEpisodeNumber() != null && east.getSeasonNumber() != null);
        }
    }
}
