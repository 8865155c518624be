/*
 * Maps an XML search response with Simple: the R entries of the RES element become Result objects,
 * and each one gathers its name/value attribute pairs into a map when build() runs. Once the whole
 * response is read, check() removes results that lack the keys their type needs. Callers then run
 * parseForRowTypes to sort the remaining results into one list per row type, and fetch a list with
 * getListForType. A Result answers every question from its map, caches its type checks and
 * production year, and parses the images_androidtv JSON with Gson on each call.
 */
package com.valvalio.fxnow.data.api.dtos;

import android.net.Uri;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.tv.TVSearchFragment;
import com.valvalio.fxnow.util.DateUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.google.gson.Gson;
import com.squareup.phrase.Phrase;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Validate;

@Root(name = "GSP", strict = false)
public class GlobalSearchResponse {

    /**
     * Reads the R children of the RES element. With required = false an absent RES leaves this
     * null, which both parseForRowTypes and check allow for.
     */
    @ElementList(required = false, entry="R", name="RES")
    private List<Result> resultList;

    /**
     * Filled only by parseForRowTypes; until it runs, each of these is null and getListForType
     * returns null.
     */
    private List<Result> mShows;
    private List<Result> mFxEpisodes;
    private List<Result> mMovies;
    private List<Result> mFxClips;
    private List<Result> mSimpsonsEpisodes;
    private List<Result> mPlaylists;
    private List<Result> mSimpsonsClips;

    public List<Result> getResults() {
        return resultList;
    }

    /**
     * Breaks the search results into their respective lists
     */
    public void parseForRowTypes() {
        // Fresh lists are made on every call, so a second call rebuilds them rather than adding
        // duplicates, and a null resultList still leaves them empty rather than null.
        mShows = new ArrayList<>();
        mFxEpisodes = new ArrayList<>();
        mMovies = new ArrayList<>();
        mFxClips = new ArrayList<>();
        mSimpsonsEpisodes = new ArrayList<>();
        mPlaylists = new ArrayList<>();
        mSimpsonsClips = new ArrayList<>();

        if (resultList == null) {
            return;
        }
        // A result goes into the first list whose type check passes, and a type that matches none
        // is dropped. Episodes and clips whose show_id equals the fixed id string go to
        // mSimpsonsEpisodes or mSimpsonsClips, and all others go to mFxEpisodes or mFxClips.
        for (Result result: resultList) {
            if (result.isEpisode()) {
                if ("9aad7da1-093f-40f5-b371-fec4122f0d86".equals(result.getShowId())) {
                    mSimpsonsEpisodes.add(result);
                } else {
                    mFxEpisodes.add(result);
                }
            } else if (result.isMovie()) {
                mMovies.add(result);
            } else if (result.isClip()) {
                if ("9aad7da1-093f-40f5-b371-fec4122f0d86".equals(result.getShowId())) {
                    mSimpsonsClips.add(result);
                } else {
                    mFxClips.add(result);
                }
            } else if (result.isShow()) {
                mShows.add(result);
            } else if (result.isPlaylist()) {
                mPlaylists.add(result);
            }
        }
    }

    /**
     * Needs parseForRowTypes first. Returns the list itself, not a copy, and an unlisted RowType
     * returns null.
     */
    public List<Result> getListForType(TVSearchFragment.RowType type) {
        List<Result> results;
        switch (type) {

            case FX_EPISODE: {
                results = mFxEpisodes;
                break;
            }
            case FX_CLIP: {
                results = mFxClips;
                break;
            }
            case MOVIE: {
                results = mMovies;
                break;
            }
            case SHOW: {
                results = mShows;
                break;
            }
            case SIMPSONS_EPISODE: {
                results = mSimpsonsEpisodes;
                break;
            }
            case SIMPSONS_CLIP: {
                results = mSimpsonsClips;
                break;
            }
            case PLAYLIST: {
                results = mPlaylists;
                break;
            }
            default: {
                results = null;
            }
        }
        return results;
    }

    /**
     * Validate the list to remove invalid results
     */
    @Validate
    public void check() {
        if (resultList != null && resultList.size() != 0) {
            // Invalid entries are gathered first and removed afterwards, because removing inside
            // the for-each loop would break the iteration.
            List<Result> removeList = new ArrayList<>();
            for (Result result: resultList) {
                if (!result.isValid()) {
                    removeList.add(result);
                }
            }

            resultList.removeAll(removeList);
        }
    }

    /**
     * One name/value pair taken from the N and V attributes; build() folds these pairs into the
     * map of Result.
     */
    public static class MT {

        @Attribute(name = "N")
        private String name;

        @Attribute(name = "V")
        private String value;

    }

    @Root(strict = false)
    public static class Result {

        private static final String TAG = Result.class.getSimpleName();

        /**
         * Cached answers of the is* type checks; null means not yet computed, and once set each
         * keeps its value.
         */
        private Boolean mIsShow;
        private Boolean mIsEpisode;
        private Boolean mIsMovie;
        private Boolean mIsClip;
        private Boolean mIsPlaylist;

        /**
         * Year cached by getProductionYear for episodes; it is set to 0 after a parse failure, so
         * parsing is not retried.
         */
        private Integer mProductionYear;

        /**
         * Keyed by attribute name, filled once by build() and read by the accessors below.
         */
        private final Map<String, String> mMap = new HashMap<>();

        @ElementList(inline=true, required = false)
        private List<MT> list;

        /**
         * Keys looked up in mMap; the value under images_androidtv is itself a JSON string.
         */
        private static final String ID = "_id";
        private static final String TYPE = "type";
        private static final String TITLE = "title";
        private static final String NAME = "name";
        private static final String SHOW_TITLE = "show_title";
        private static final String UID = "uID";
        private static final String AIR_DATE = "airDate";
        private static final String DURATION = "duration";
        private static final String GUID = "guid";
        private static final String YEAR_RELEASED = "year_released";
        private static final String IMAGES = "images_androidtv";
        private static final String SHOW_ID = "show_id";
        private static final String RESIZE_PARAMETER_FORMAT = "?resize=%d:%d";

        private static final String VIDEO_MP4 = "video/mp4";

        @Commit
        public void build() {
            if (list != null && list.size() != 0) {
                for (MT entry: list) {
                    if (!TextUtils.isEmpty(entry.name) && !TextUtils.isEmpty(entry.value)
                            && !mMap.containsKey(entry.name)) {
                        mMap.put(entry.name, entry.value);
                    }
                }
            }
        }

        /**
         * Tests only presence, never format. A playlist needs _id and title; any other type needs
         * name. A show then needs _id and images_androidtv, and the rest need guid and duration
         * plus, for a movie, year_released, uID and images_androidtv; for an episode, show_title,
         * airDate and uID; for a clip, show_title and airDate. An unrecognised type stays invalid.
         */
        public boolean isValid() {

            boolean isValid = false;

            // Testing type first means the is* calls below find a non-null value to lower-case.
            if (!TextUtils.isEmpty(mMap.get(TYPE))) {

                if (isPlaylist()) {

                    isValid = !TextUtils.isEmpty(mMap.get(ID)) && !TextUtils.isEmpty(mMap.get(TITLE));

                } else if (!TextUtils.isEmpty(mMap.get(NAME))) {

                    if (isShow()) {

                        isValid = !TextUtils.isEmpty(mMap.get(ID)) && !TextUtils.isEmpty(mMap.get(IMAGES));

                    } else {

                        if (!TextUtils.isEmpty(mMap.get(GUID)) && !TextUtils.isEmpty(mMap.get(DURATION))) {

                            if (isMovie()) {

                                isValid = !TextUtils.isEmpty(mMap.get(YEAR_RELEASED))
                                        && !TextUtils.isEmpty(mMap.get(UID))
                                        && !TextUtils.isEmpty(mMap.get(IMAGES));
                            } else if (isEpisode()) {

                                isValid = !TextUtils.isEmpty(mMap.get(SHOW_TITLE))
                                        && !TextUtils.isEmpty(mMap.get(AIR_DATE))
                                        && !TextUtils.isEmpty(mMap.get(UID));
                            } else if (isClip()) {

                                isValid = !TextUtils.isEmpty(mMap.get(SHOW_TITLE))
                                        && !TextUtils.isEmpty(mMap.get(AIR_DATE));
                            }
                        }
                    }
                }
            }

            return isValid;
        }

        /**
         * Requires a type value in mMap; case is ignored, so Episode and EPISODE both match.
         */
        public boolean isEpisode() {

            if (mIsEpisode == null) {
                mIsEpisode = mMap.get(TYPE).toLowerCase(Locale.ROOT).equals("episode");
            }
            return mIsEpisode;
        }

        public boolean isMovie() {

            if (mIsMovie == null) {
                mIsMovie = mMap.get(TYPE).toLowerCase(Locale.ROOT).equals("movie");
            }
            return mIsMovie;
        }

        public boolean isClip() {

            if (mIsClip == null) {
                mIsClip = mMap.get(TYPE).toLowerCase(Locale.ROOT).equals("clip");
            }
            return mIsClip;
        }

        public boolean isShow() {

            if (mIsShow == null) {
                mIsShow = mMap.get(TYPE).toLowerCase().equals("show");
            }
            return mIsShow;
        }

        public boolean isPlaylist() {

            if (mIsPlaylist == null) {
                mIsPlaylist = mMap.get(TYPE).toLowerCase(Locale.ROOT).equals("playlist");
            }
            return mIsPlaylist;
        }

        public String getGuid() {
            return mMap.get(GUID);
        }

        public String getShowId() {
            return mMap.get(SHOW_ID);
        }

        public String getId() {

            return mMap.get(ID);
        }

        public String getUId() {

            return mMap.get(UID);
        }

        public String getType() {

            return mMap.get(TYPE);
        }

        /**
         * Which key holds the title depends on the type: name for movies and shows, show_title for
         * episodes and clips, title for playlists, otherwise null.
         */
        public String getTitle() {

            String title = null;
            if (isMovie() || isShow()) {
                title = mMap.get(NAME);
            } else if (isEpisode() || isClip()) {
                title = mMap.get(SHOW_TITLE);
            } else if (isPlaylist()) {
                title = mMap.get(TITLE);
            }
            return title;
        }

        /**
         * Movies give year_released, and episodes and clips give their own name; other types give
         * null.
         */
        public String getSubTitle() {

            if (isMovie()) {
                return mMap.get(YEAR_RELEASED);
            } else if (isEpisode() || isClip()) {
                return mMap.get(NAME);
            }
            return null;
        }

        /**
         * An episode's year comes from airDate parsed with DateUtils.AIR_DATE_FORMAT, computed
         * once and cached, and a failed parse is logged and yields 0. Other types parse
         * year_released, so "1999" gives 1999, and they return 0 when it is empty.
         */
        public int getProductionYear() {
            int year = 0;
            if (isEpisode()) {
                if (mProductionYear == null) {
                    try {
                        String dataInUtcFormat = mMap.get(AIR_DATE);
                        Date date = DateUtils.AIR_DATE_FORMAT.parse(dataInUtcFormat);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        mProductionYear = calendar.get(Calendar.YEAR);
                    } catch (ParseException e) {
                        Lumberjack.d(TAG, "Could not parse airDate");
                        mProductionYear = 0;
                    }
                }
                year = mProductionYear;
            } else if (!TextUtils.isEmpty(mMap.get(YEAR_RELEASED))) {
                year = Integer.valueOf(mMap.get(YEAR_RELEASED));
            }
            return year;
        }

        /**
         * The duration value is multiplied by 1000, so "90" gives 90000; a missing or non-numeric
         * value makes Long.valueOf throw NumberFormatException.
         */
        public long getDuration() {

            return Long.valueOf(mMap.get(DURATION)) * 1000L;
        }

        /**
         * Unlike getImageUrl, this always uses the 16x9 thumbnail, whatever the type. Spaces
         * become %20, so "a b.jpg" becomes "a%20b.jpg", before the URL, width and height are put
         * into the resize_gsa_image_phrase string resource.
         */
        public Uri getImageUri(int width, int height) {

            String url = getThumbnail();
            if (url == null) {
                return null;
            }
            url = url.replaceAll(" ", "%20");
            return Uri.parse(
                    Phrase.from(FXNowApplication.getInstance().getString(R.string.resize_gsa_image_phrase))
                            .put("url", url)
                            .put("width", width)
                            .put("height", height)
                            .format().toString());
        }

        /**
         * Shows take the show poster, movies the movie poster and every other type the thumbnail;
         * the result is null when that image is missing.
         */
        public String getImageUrl(int width, int height) {

            String url;
            if (isShow()) {
                url = getShowImage();
            } else if (isMovie()) {
                url = getMoviePoster();
            } else {
                url = getThumbnail();
            }

            if (url == null) {
                return null;
            }
            url = url.replaceAll(" ", "%20");
            return Phrase.from(FXNowApplication.getInstance().getString(R.string.resize_gsa_image_phrase))
                    .put("url", url)
                    .put("width", width)
                    .put("height", height)
                    .format().toString();
        }

        /**
         * Episodes pack guid and show_id as guid|show_id, so abc and s1 give abc|s1; other types
         * pass the guid alone.
         */
        public String getIntentExtraData() {

            if (isEpisode()) {
                return String.format("%s|%s", mMap.get(GUID), mMap.get(SHOW_ID));
            }
            return mMap.get(GUID);
        }

        /**
         * Returns the same constant for every type of result.
         */
        public String getMimeType() {

            return VIDEO_MP4;
        }

        /**
         * Null when images_androidtv is missing, or when its JSON has no poster_2x3 or an empty
         * one.
         */
        private String getMoviePoster() {

            String result = null;

            VideoImagesDTO images = getImagesDTO();
            if (images != null && !TextUtils.isEmpty(images.poster_2x3)) {
                result = images.poster_2x3;
            }
            return result;
        }

        private String getThumbnail() {

            String result = null;

            VideoImagesDTO images = getImagesDTO();
            if (images != null && !TextUtils.isEmpty(images.thumbnail_16x9)) {
                result = images.thumbnail_16x9;
            }
            return result;
        }

        /**
         * The images value is JSON with its quotes escaped as &quot;. They are restored before
         * parsing, so {&quot;a&quot;:1} becomes {"a":1}. It is parsed anew on every call.
         */
        private VideoImagesDTO getImagesDTO() {

            if (mMap.get(IMAGES) == null) {
                return null;
            }
            String JSON = mMap.get(IMAGES).replaceAll("&quot;", "\"");

            Gson gson = new Gson();
            return gson.fromJson(JSON, VideoImagesDTO.class);
        }

        /**
         * Unescapes and parses images_androidtv like getImagesDTO, but into ShowImagesDTO. It
         * reads mMap.get(IMAGES) without a null check, so it relies on the value being present,
         * which isValid requires for shows.
         */
        private String getShowImage() {

            String url = null;
            String JSON = mMap.get(IMAGES).replaceAll("&quot;", "\"");

            Gson gson = new Gson();
            ShowImagesDTO images = gson.fromJson(JSON, ShowImagesDTO.class);

            if (images != null && !TextUtils.isEmpty(images.poster_2x3)) {
                url = images.poster_2x3;
            }

            return url;
        }
    }
}
