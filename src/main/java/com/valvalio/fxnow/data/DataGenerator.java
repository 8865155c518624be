/*
 * Builds a prefilled local database from remote API data and copies the finished database file to
 * external storage. It refuses to run unless the application reports that it is generating a
 * database. testCreatePrefilledDatabase is the single entry point. It waits for the database,
 * injects the API client and DAO session, then fetches and checks each season's videos and stores
 * videos, long descriptions, seasons and guest-star links. Later passes fill Android TV stream
 * URLs onto those stored Video rows and store character spotlights and listings. Data problems are
 * logged under the FAPI ERROR tag, while hard failures go to the caller's AssertionListener.
 */
package com.valvalio.fxnow.data;

import android.os.Environment;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.CharacterDTO;
import com.valvalio.fxnow.data.api.dtos.CharacterLandingResponse;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoImagesDTO;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.data.api.dtos.VideoUrls;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.GuestStarDao;
import com.valvalio.fxnow.data.dao.LongDescriptionDao;
import com.valvalio.fxnow.data.dao.SeasonDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.data.dao.VideoGuestStarRelationDao;
import com.valvalio.fxnow.util.Lumberjack;
import com.google.gson.Gson;
import com.squareup.phrase.Phrase;

import dagger.Lazy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DataGenerator {

    private final static String TAG = DataGenerator.class.getSimpleName();
    /**
     * Log tag for data-quality problems in the API responses, kept apart from TAG so those
     * messages can be filtered on their own.
     */
    private static final String FAPI_ERROR = "FAPI ERROR";

    /**
     * Seconds, not milliseconds: 14 × 86,400 = 1,209,600, matching the second-based expiration
     * dates compared in isAlmostExpired.
     */
    private static final int TWO_WEEKS = 1209600;

    /**
     * Inclusive upper bound of both season loops: the main fetch and each produceUrlsForTV pass
     * request seasons 1 through 28.
     */
    private static final int MAX_SEASON = 28;
    /**
     * With FOUR_THREE_MAX_SEASON this bounds where a 4x3 episode URL is expected: any season below
     * 20, and season 20 up to episode 9; missing 4x3 URLs outside that range are not reported.
     */
    private static final int FOUR_THREE_MAX_EPISODE = 9;
    private static final int FOUR_THREE_MAX_SEASON = 20;

    private final AssertionListener mAssertionListener;
    private final FXNowApplication mApplication;

    /**
     * Both injected fields stay null until injectDataGenerator runs in
     * testCreatePrefilledDatabase; the Lazy wrapper builds the client only on the first get() in
     * the season loop.
     */
    @Inject Lazy<SimpsonsFapiClient> mFapiClient;
    @Inject DaoSession mDaoSession;

    public DataGenerator(FXNowApplication application, AssertionListener assertionListener) {
        mApplication = application;
        // Guard against use outside database generation: construction fails with
        // IllegalStateException whenever isGeneratingDb is false.
        if (!application.isGeneratingDb()) {
            throw new IllegalStateException("This class should only be used from LocalDataGenerationTest, and" +
                    " only with the MockFXApplication");
        }
        mAssertionListener = assertionListener;
    }

    /**
     * Blocks the calling thread until the database exists, then runs the steps in a fixed order:
     * videos and long descriptions per season, then seasons, guest stars, TV URLs for episodes and
     * clips, characters, and finally the file copy and its existence check.
     */
    public void testCreatePrefilledDatabase() {

        //Wait until the database has been created
        while (!mApplication.isDatabaseCreated()) {
            try {
                // Polls once per second; an interrupt is printed and ignored, so the loop ends
                // only when isDatabaseCreated returns true.
                Lumberjack.v(TAG, "and I keep waiting for the database to be created");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Lumberjack.v(TAG, "starting to run the test");
        // Injection waits until the database exists, so the DaoSession is requested from its
        // provider only after creation.
        mApplication.getFxComponent().injectDataGenerator(this);

        VideoDao videoDao = mDaoSession.getVideoDao();
        LongDescriptionDao longDescriptionDao = mDaoSession.getLongDescriptionDao();

        List<Season> seasons = new ArrayList<>();
        // Maps each guest star name to the guids of the videos it appears in, accumulated across
        // all seasons so each name later becomes a single GuestStar row.
        HashMap<String,Set<String>> guestStars = new HashMap<>();

        // Collects every non-empty uID across all seasons, so checkFields flags duplicates across
        // the whole show and not only within one season.
        List<String> uids = new ArrayList<>();

        for (int i = 1; i <= MAX_SEASON; i++) {

            VideoResponse videoResponse = null;

            try {
                // An IOException leaves videoResponse null, which the check below reports as a
                // null or empty response for that season.
                videoResponse = mFapiClient.get().getAllVideosForSeason(i);

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (videoResponse == null || videoResponse.videos == null || videoResponse.videos.size() == 0) {
                mAssertionListener.assertTrue("Null / Empty video response for season " + i, false);
            }

            Season season = new Season(i);
            // Every season gets the same fixed show id that checkFields expects to find in each
            // video's show_id.
            season.setGuid("9aad7da1-093f-40f5-b371-fec4122f0d86");
            seasons.add(season);

            List<Video> videos = new ArrayList<>();
            List<LongDescription> longDescriptions = new ArrayList<>();

            for (VideoDTO videoDTO : videoResponse.videos) {

                // Validation only logs, so every video is still stored whatever checkFields finds.
                checkFields(videoDTO, uids);

                videos.add(Video.newInstance(videoDTO));
                longDescriptions.add(new LongDescription(videoDTO.guid, videoDTO.longDescription));

                guestStars = updateNameMap(guestStars, videoDTO.guestStars, videoDTO.guid);
            }

            // Videos and long descriptions are written in one transaction per season.
            // produceUrlsForTV later loads these rows and updates them.
            videoDao.insertInTx(videos);
            longDescriptionDao.insertInTx(longDescriptions);

        }

        SeasonDao seasonDao = mDaoSession.getSeasonDao();

        // Seasons and guest stars are written once, after every season has been collected.
        seasonDao.insertInTx(seasons);

        saveGuestStars(guestStars);

        // These passes must follow the video inserts: they only update rows that already exist and
        // log any video they cannot find.
        produceUrlsForTV("episode");

        produceUrlsForTV("clip");

        produceCharacterListing();

        // The source is the app's own database file. The copy is written under the same name at
        // the root of external storage.
        File dbFile=mApplication.getDatabasePath("simpsons_world.db");
        File exportDir=new File(Environment.getExternalStorageDirectory(), "simpsons_world.db");

        try {
            copy(dbFile, exportDir);

        } catch (IOException e) {
            // The exception itself is passed as the object, so the assertion fails whenever copy
            // throws.
            mAssertionListener.assertNull("Error writing to external storage", e);
        }

        mAssertionListener.assertTrue("External storage file should exist", exportDir.exists());
    }

    /**
     * Logs each problem it finds in one video and carries on. Apart from logging, its only side
     * effect is adding a first-seen uID to uIDs.
     */
    private void checkFields(VideoDTO videoDTO, List<String> uIDs) {

        if (videoDTO.video_urls == null) {
            Lumberjack.e(FAPI_ERROR, "Null video urls." + displayVideoInfo(videoDTO));
        } else {

            if (videoDTO.video_urls.sixteenNine == null ||
                    videoDTO.video_urls.sixteenNine.get("en_US") == null ||
                    TextUtils.isEmpty(videoDTO.video_urls.sixteenNine.get("en_US").video_url)) {

                Lumberjack.e(FAPI_ERROR, "Missing 16x9 video url." + displayVideoInfo(videoDTO));
            }

            if (videoDTO.video_urls.fourThree == null ||
                    videoDTO.video_urls.fourThree.get("en_US") == null ||
                    TextUtils.isEmpty(videoDTO.video_urls.fourThree.get("en_US").video_url)) {

                if ("episode".equals(videoDTO.type)) {

                    int episode = videoDTO.episode;
                    // && binds tighter than ||, so this is (season 20 and episode ≤ 9) or season <
                    // 20: season 20 episode 10 and season 21 are not logged, season 19 episode 30
                    // is.
                    if (videoDTO.season == FOUR_THREE_MAX_SEASON && episode <= FOUR_THREE_MAX_EPISODE ||
                            videoDTO.season < FOUR_THREE_MAX_SEASON) {
                        Lumberjack.e(FAPI_ERROR, "Missing 4x3 video url." + displayVideoInfo(videoDTO));
                    }
                }
            }
        }

        // Null or empty uIDs are skipped entirely, so they are never counted as duplicates.
        if (!TextUtils.isEmpty(videoDTO.uID)) {
            if (uIDs.contains(videoDTO.uID)) {
                Lumberjack.e(FAPI_ERROR, "Duplicate uID: " + videoDTO.uID);
            } else {
                uIDs.add(videoDTO.uID);
            }
        }

        checkImageFields(videoDTO);

        // A present value of 0 passes this null check and is then treated by isAlmostExpired as
        // having no expiry.
        if (videoDTO.expirationDate == null) {
            Lumberjack.e(FAPI_ERROR, "Null Expiration Date." + displayVideoInfo(videoDTO));
        } else if (isAlmostExpired(videoDTO.expirationDate)) {
            Lumberjack.e(FAPI_ERROR, "Almost expired date = " + videoDTO.expirationDate +
                    "." + displayVideoInfo(videoDTO));
        }

        if (!"9aad7da1-093f-40f5-b371-fec4122f0d86".equals(videoDTO.show_id)) {
            Lumberjack.e(FAPI_ERROR, "Show Id != Simpsons.Show_Id." + displayVideoInfo(videoDTO));
        }
    }

    /**
     * Only the first matching case is logged. A null images object gets the same message as an
     * empty thumbnail, and a URL containing %20 is reported with the thumbnail value included.
     */
    private void checkImageFields(VideoDTO videoDTO) {
        VideoImagesDTO videoImagesDTO = videoDTO.images;

        if ( videoImagesDTO == null ) {
            Lumberjack.e(FAPI_ERROR, "Null / Empty images.thumbnail_16x9." + displayVideoInfo(videoDTO));
        } else if ( TextUtils.isEmpty(videoImagesDTO.thumbnail_16x9) ) {
            Lumberjack.e(FAPI_ERROR, "Null / Empty images.thumbnail_16x9." + displayVideoInfo(videoDTO));
        } else if ( videoImagesDTO.thumbnail_16x9.contains("%20") ) {
            Lumberjack.e(FAPI_ERROR, "This thumbnail contains %20. " + videoImagesDTO.thumbnail_16x9 + displayVideoInfo(videoDTO));
        }
    }

    /**
     * Zero means no expiry and returns false. Otherwise, with now = 1,000,000 s, the cutoff is
     * 2,209,600, so 2,000,000 counts as almost expired and 3,000,000 does not.
     */
    private boolean isAlmostExpired(int expirationDate) {

        boolean almostExpired = false;

        if (expirationDate != 0) {

            long timeNow = Calendar.getInstance().getTimeInMillis() / 1000; //expiration dates are in seconds
            long twoWeeksFromNow = timeNow + TWO_WEEKS;

            if (expirationDate < twoWeeksFromNow) {
                almostExpired = true;
            }
        }

        return almostExpired;
    }

    /**
     * Builds the suffix appended to FAPI error messages; each missing guid, season or episode
     * prints as "unknown", e.g. " Guid = unknown. Season/Episode = 3/unknown".
     */
    private String displayVideoInfo(VideoDTO videoDTO) {

        String guid = TextUtils.isEmpty(videoDTO.guid) ? "unknown" : videoDTO.guid;
        String season = videoDTO.season == null ? "unknown" : String.valueOf(videoDTO.season);
        String episode = videoDTO.episode == null ? "unknown" : String.valueOf(videoDTO.episode);

        return " Guid = " + guid + ". Season/Episode = " + season + "/" + episode;
    }

    /**
     * Mutates nameMap in place and returns the same map. Names "A" in g1 and "A" in g2 give {A:
     * {g1, g2}}, and because each value is a HashSet, a repeated guid is held only once.
     */
    private HashMap<String, Set<String>> updateNameMap(HashMap<String, Set<String>> nameMap,
                                                       List<String> names, String guid) {

        for (String name : names) {
            if (nameMap.containsKey(name)) {
                nameMap.get(name).add(guid);
            } else {
                nameMap.put(name, new HashSet<String>());
                nameMap.get(name).add(guid);
            }
        }

        return nameMap;
    }

    /**
     * Works in two phases: insert one GuestStar per name so the DAO assigns ids, then read each
     * back to build VideoGuestStarRelation rows pairing that id with a video guid.
     */
    private void saveGuestStars(HashMap<String, Set<String>> nameMap) {

        //first, save each guestStar
        List<GuestStar> guestStars = new ArrayList<>();

        for (String name : nameMap.keySet()) {
            GuestStar guestStar = new GuestStar();
            guestStar.setName(name);

            guestStars.add(guestStar);
        }

        GuestStarDao guestStarDao = mDaoSession.getGuestStarDao();
        guestStarDao.insertInTx(guestStars);

        //now, iterate back through the HashMap creating an entry in the relation db for each of these
        List<VideoGuestStarRelation> guestStarRelations = new ArrayList<>();

        for (String name : nameMap.keySet()) {

            // The lookup by name works only because the insert above has already run. Names come
            // from map keys, so each was inserted once.
            GuestStar guestStar = guestStarDao.queryBuilder().where(GuestStarDao.Properties.Name.eq(name)).unique();

            if (guestStar != null) {
                for (String guid : nameMap.get(name)) {
                    VideoGuestStarRelation relation = new VideoGuestStarRelation();
                    relation.setGuestStarId(guestStar.getId());
                    relation.setVideoId(guid);
                    guestStarRelations.add(relation);
                }
            } else {
                Lumberjack.e(TAG, "WTF. Guest star should never be null here. NEVER! Name = " + name);
            }
        }

        VideoGuestStarRelationDao videoGuestStarRelationDao = mDaoSession.getVideoGuestStarRelationDao();
        videoGuestStarRelationDao.insertInTx(guestStarRelations);
    }

    /**
     * Fills SD (4x3) and HD (16x9) TV URLs, plus commentary variants, onto already stored videos
     * of one type. It makes one request per season and saves every matched video in one update at
     * the end.
     */
    private void produceUrlsForTV(String videoType) {

        // Uses its own OkHttpClient and Gson rather than the injected client, and parses only the
        // fields held in GenerationVideoResponse.
        OkHttpClient client = new OkHttpClient();

        Gson gson = new Gson();

        VideoDao videoDao = mDaoSession.getVideoDao();
        List<Video> videosToUpdate = new ArrayList<>();

        for (int i = 1; i <= MAX_SEASON; i++) {

            // Phrase fills the {type} and {season} placeholders, e.g. type "clip" and season 3
            // give filter[type]=clip&filter[season]=3.
            String url = Phrase.from("http://videos-api.example/androidtv/videos?limit=500&filter[show_id]=9aad7da1-093f-40f5-b371-fec4122f0d86&filter[type]={type}&filter[season]={season}&fields=video_urls,uID,guid,type,season,episode")
                    .put("type", videoType)
                    .put("season", i)
                    .format()
                    .toString();

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authentication", "androidtv:API_KEY_PLACEHOLDER")
                    .build();

            try {
                Response response = client.newCall(request).execute();

                String json = response.body().string();

                GenerationVideoResponse generationVideoResponse = gson.fromJson(json, GenerationVideoResponse.class);

                for (GenerationVideoResponse.GenerationVideoDTO videoDTO : generationVideoResponse.videos) {

                    Video video;
                    // Clips are matched by guid through the primary key and episodes by uID, so an
                    // episode whose uID was never stored is logged and skipped.
                    if (videoType.equals("clip")) {
                        video = videoDao.load(videoDTO.guid);
                    } else {
                        video = videoDao.queryBuilder().where(VideoDao.Properties.UID.eq(videoDTO.uID)).unique();
                    }

                    if (video == null) {
                        Lumberjack.e(FAPI_ERROR, "ANDROID TV : Contains a video not present on the other endpoint. " +
                                "Guid = " + videoDTO.guid + "; uID = " + videoDTO.uID);
                        continue;
                    }

                    if (videoDTO.video_urls != null && videoDTO.video_urls.fourThree != null &&
                            videoDTO.video_urls.fourThree.get("en_US") != null) {

                        VideoUrls.LanguageUrls videoUrls = videoDTO.video_urls.fourThree.get("en_US");

                        if (TextUtils.isEmpty(videoUrls.video_url)) {

                            // Same season/episode range as in checkFields; outside it, an empty
                            // 4x3 URL is expected and left silent.
                            if ((videoDTO.season == FOUR_THREE_MAX_SEASON && videoDTO.episode <= FOUR_THREE_MAX_EPISODE ||
                                    videoDTO.season < FOUR_THREE_MAX_SEASON) &&
                                    "episode".equals(videoDTO.type)) {
                                Lumberjack.e(FAPI_ERROR, "ANDROID TV : Missing 4x3 video url. Guid = " + videoDTO.guid);
                            }

                        } else {
                            video.setSdTvVideoUrl(videoUrls.video_url);
                            video.setSdTvFreewheelId(videoUrls.freewheelId);
                        }

                        // Commentary URLs are copied whenever they are present, even if the main
                        // URL was empty.
                        if (!TextUtils.isEmpty(videoUrls.video_url_commentary)) {
                            video.setSdTvCommentaryVideoUrl(videoUrls.video_url_commentary);
                            video.setSdTvCommentaryFreewheelId(videoUrls.freewheelId_commentary);
                        }
                    }

                    if (videoDTO.video_urls != null && videoDTO.video_urls.sixteenNine != null &&
                            videoDTO.video_urls.sixteenNine.get("en_US") != null) {

                        VideoUrls.LanguageUrls videoUrls = videoDTO.video_urls.sixteenNine.get("en_US");

                        if (TextUtils.isEmpty(videoUrls.video_url)) {
                            Lumberjack.e(FAPI_ERROR, "ANDROID TV : Missing 16x9 video url. Guid = " + videoDTO.guid);
                        } else {
                            video.setHdTvVideoUrl(videoUrls.video_url);
                            video.setHdTvFreewheelId(videoUrls.freewheelId);
                        }

                        if (!TextUtils.isEmpty(videoUrls.video_url_commentary)) {
                            video.setHdTvCommentaryVideoUrl(videoUrls.video_url_commentary);
                            video.setHdTvCommentaryFreewheelId(videoUrls.freewheelId_commentary);
                        }
                    }

                    // Added even when no URL was set, so updateInTx then writes the row back with
                    // its current values.
                    videosToUpdate.add(video);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // A failed request skips only that season; the loop goes on with the next one
                // after the failure is reported.
                mAssertionListener.assertTrue("Unable to produce season " + i + " " + videoType + "s for TV", false);
            }

        }

        videoDao.updateInTx(videosToUpdate);
    }

    /**
     * Stores character spotlights, their spotlight-to-character join rows and the per-letter
     * character list, all taken from the first landing entry of the API response.
     */
    private void produceCharacterListing() {
        CharacterLandingResponse landingDTO = null;

        try {
            landingDTO = mFapiClient.get().getCharacterLanding();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mAssertionListener.assertTrue("No CharacterLanding data returned",
                landingDTO != null && landingDTO.characterLandings != null && landingDTO.characterLandings.size() > 0);

        CharacterLandingResponse.CharacterLanding landing = landingDTO.characterLandings.get(0);

        mAssertionListener.assertTrue("CharacterLanding data returned, but no spotlights",
                landing.spotlights != null && landing.spotlights.size() > 0);

        List<CharacterSpotlight> characterSpotlights = new ArrayList<>(landing.spotlights.size());
        List<CharacterSpotlightCharacters> spotlightCharacters = new ArrayList<>();

        for (CharacterLandingResponse.Spotlight spotlight : landing.spotlights) {
            // Spotlights without characters are logged and left out, along with any join rows they
            // would have had.
            if (spotlight.characters != null && spotlight.characters.size() != 0) {

                CharacterSpotlight characterSpotlight = CharacterSpotlight.newInstance(spotlight);
                characterSpotlights.add(characterSpotlight);

                for (CharacterDTO dto : spotlight.characters) {
                    spotlightCharacters.add(new CharacterSpotlightCharacters(spotlight.id, dto.id));
                }
            } else {
                Lumberjack.e(FAPI_ERROR, "Spotlight (\"" + spotlight.header + "\") has no characters");
            }
        }

        mDaoSession.getCharacterSpotlightDao().insertInTx(characterSpotlights);
        mDaoSession.getCharacterSpotlightCharactersDao().insertInTx(spotlightCharacters);

        mAssertionListener.assertTrue("CharacterLanding data returned, but no character_list",
                landing.characterListings != null && landing.characterListings.size() > 0);

        List<Character> characters = new ArrayList<>();

        for (CharacterLandingResponse.CharacterList characterList : landing.characterListings) {

            // A letter with neither featured nor regular characters is skipped and adds no rows.
            if ((characterList.characterList == null || characterList.characterList.size() == 0) &&
                    (characterList.featuredCharacters == null || characterList.featuredCharacters.size() == 0)) {
                continue;
            }

            String letter = characterList.letter;

            // The index restarts at 0 for each letter and runs through featured characters first,
            // so 2 featured and 3 regular give positions 0–1 and then 2–4.
            int index = 0;

            if (characterList.featuredCharacters != null && characterList.featuredCharacters.size() > 0) {
                for (CharacterDTO dto : characterList.featuredCharacters) {
                    characters.add(Character.newInstance(dto, letter, index++));
                }
            }

            if (characterList.characterList != null && characterList.characterList.size() > 0) {
                for (CharacterDTO dto : characterList.characterList) {
                    characters.add(Character.newInstance(dto, letter, index++));
                }
            }
        }

        mDaoSession.getCharacterDao().insertInTx(characters);
    }

    /**
     * Nested finally blocks close the output stream and then the input stream, even when an
     * earlier step throws.
     */
    private void copy(File src, File dst) throws IOException {

        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();

                // Copies the whole source in one transfer, from position 0 for its full size.
                inChannel.transferTo(0, inChannel.size(), outChannel);

                outStream.flush();
                // Forces the written bytes to storage before the caller checks that the exported
                // file exists.
                outStream.getFD().sync();
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    /**
     * Receives failure reports from the generator, which does not throw on them itself; whether
     * work continues after a failed check depends on the implementation.
     */
    public interface AssertionListener {
        void assertTrue(String message, boolean condition);
        void assertNull(String message, Object object);
    }

    //Minimal video data read from the Android TV endpoint
    private static final class GenerationVideoResponse {

        public List<GenerationVideoDTO> videos;

        /**
         * Gson maps JSON keys straight onto these field names, which match the fields= list in the
         * TV request. season and episode are boxed, so an absent key leaves them null.
         */
        public static final class GenerationVideoDTO {
            public Integer season;
            public Integer episode;
            public String guid;
            public String uID;

            public VideoUrls video_urls;

            public String type;
        }
    }

}
