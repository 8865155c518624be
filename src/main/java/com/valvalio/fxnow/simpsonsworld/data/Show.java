/*
 * Holds one show's metadata as a greenDAO entity that is attached to a database session through
 * __setDaoSession. Its season and video lists are loaded lazily by guid the first time they are
 * read, and are cached until reset. newInstance and updateInstance copy network data from a
 * ShowDto into the entity. The buildImageUrl family turns the show's slug, a FapiConfig base URL
 * and device density into poster and backplate image URLs. identicalShows treats two shows as
 * equal when their video lists hold matching guids.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ShowDto;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.SeasonDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.ShowDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.phrase.Phrase;

import de.greenrobot.dao.DaoException;

import java.util.Iterator;
import java.util.List;

public class Show {

    /**
     * Neither newInstance nor updateInstance sets this, so it only changes through the long
     * constructor or its setter.
     */
    private Integer feedOrder;

    /**
     * May be null; getFullEpisodeCount turns null into 0. updateInstance leaves it untouched.
     */
    private Integer playableEpisodes;

    /**
     * updateInstance stores 0 here when the DTO value is null or empty, so entities built from a
     * DTO never hold null.
     */
    private Integer featuredWeight;

    private String title;

    private String availabilityMessage;

    private String genre;

    private String network;

    private String showcode;

    private String tuneInText;

    private String featuredReason;

    private String slug;

    /**
     * Acts as the key passed to the season and video queries, so it must be set before either list
     * is first read.
     */
    private String guid;

    /**
     * Transient and null while the entity is detached; __setDaoSession sets it together with myDao
     * so the two stay consistent.
     */
    private transient DaoSession daoSession;

    private transient ShowDao myDao;

    /**
     * Null means not loaded yet or reset; the getter treats null as the cue to run a query.
     */
    private List<Season> seasonList;

    private List<Video> videoList;

    public Show() {
    }

    public Show(String guid) {
        this.guid = guid;
    }

    public Show(String title, String availabilityMessage, Integer featuredWeight, Integer feedOrder, String genre,
            String network, Integer playableEpisodes, String showcode, String tuneInText, String featuredReason,
            String slug, String guid) {
        this.title = title;
        this.availabilityMessage = availabilityMessage;
        this.featuredWeight = featuredWeight;
        this.feedOrder = feedOrder;
        this.genre = genre;
        this.network = network;
        this.playableEpisodes = playableEpisodes;
        this.showcode = showcode;
        this.tuneInText = tuneInText;
        this.featuredReason = featuredReason;
        this.slug = slug;
        this.guid = guid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both the session and the DAO, after which delete, update and
        // refresh throw DaoException.
        myDao = daoSession != null ? daoSession.getShowDao() : null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvailabilityMessage() {
        return availabilityMessage;
    }

    public void setAvailabilityMessage(String availabilityMessage) {
        this.availabilityMessage = availabilityMessage;
    }

    public Integer getFeaturedWeight() {
        return featuredWeight;
    }

    public void setFeaturedWeight(Integer featuredWeight) {
        this.featuredWeight = featuredWeight;
    }

    public Integer getFeedOrder() {
        return feedOrder;
    }

    public void setFeedOrder(Integer feedOrder) {
        this.feedOrder = feedOrder;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public Integer getPlayableEpisodes() {
        return playableEpisodes;
    }

    public void setPlayableEpisodes(Integer playableEpisodes) {
        this.playableEpisodes = playableEpisodes;
    }

    public String getShowcode() {
        return showcode;
    }

    public void setShowcode(String showcode) {
        this.showcode = showcode;
    }

    public String getTuneInText() {
        return tuneInText;
    }

    public void setTuneInText(String tuneInText) {
        this.tuneInText = tuneInText;
    }

    public String getFeaturedReason() {
        return featuredReason;
    }

    public void setFeaturedReason(String featuredReason) {
        this.featuredReason = featuredReason;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Season> getSeasonList() {
        // The query runs outside the lock, so two threads may both query. The synchronized
        // re-check keeps only the first result, and later calls return that same list.
        if (seasonList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SeasonDao targetDao = daoSession.getSeasonDao();
            // Uses the guid current at load time; if the guid changes later, the cached list stays
            // stale until resetSeasonList is called.
            List<Season> seasonListNew = targetDao._queryShow_SeasonList(guid);
            synchronized (this) {
                if(seasonList == null) {
                    seasonList = seasonListNew;
                }
            }
        }
        return seasonList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSeasonList() {
        seasonList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Video> getVideoList() {
        if (videoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            // Same lazy pattern as getSeasonList: query by guid, then store the result only if no
            // other thread stored one first.
            List<Video> videoListNew = targetDao._queryShow_VideoList(guid);
            synchronized (this) {
                if(videoList == null) {
                    videoList = videoListNew;
                }
            }
        }
        return videoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVideoList() {
        videoList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public static Show newInstance(ShowDto showDto) {
        // The guid comes from the DTO id and is set here because updateInstance never writes the
        // guid.
        Show show = new Show(showDto.id);

        updateInstance(show, showDto);

        return show;
    }

    /**
     * Overwrites the DTO-backed fields on an existing entity while keeping guid, feedOrder and
     * playableEpisodes. It does not persist anything; the caller must call update or insert.
     */
    public static void updateInstance(Show show, ShowDto showDto) {
        show.setAvailabilityMessage(showDto.availability_message);
        // Null or empty maps to 0; any other text goes to Integer.parseInt, which throws
        // NumberFormatException on non-numeric input.
        if(TextUtils.isEmpty(showDto.featured_weight)) {
            show.setFeaturedWeight(0);
        } else {
            show.setFeaturedWeight(Integer.parseInt(showDto.featured_weight));
        }
        show.setGenre(showDto.genre);
        // Keeps only the first entry of the DTO's network collection.
        show.setNetwork(showDto.network.get(0));
        show.setTitle(showDto.name);
        show.setShowcode(showDto.showcode);
        show.setTuneInText(showDto.tunein_text);
        show.setFeaturedReason(showDto.featured_reason);
        show.setSlug(showDto.slug);
    }

    public int getFullEpisodeCount() {
        // Null-safe: returns 0 when playableEpisodes has never been set.
        return getPlayableEpisodes() == null ? 0 : getPlayableEpisodes();
    }

    /*
    * tablet_allshows_keyartposter_<series-slug>.jpg?resize=220:324
    * series_menu_keyartposter_<series-slug>.jpg?resize=144:214
    * */
    public String getSeriesListPosterImageUri(Context context, FapiConfig fapiConfig) {
        // Tablets request the larger 220x324 dp poster; other devices request 144x214 dp.
        final boolean isTablet = UiUtils.isTablet(context);
        return buildImageUrl(context,
                fapiConfig,
                isTablet ? "tablet_allshows_keyartposter" : "series_menu_keyartposter",
                isTablet ? 220 : 144,
                isTablet ? 324 : 214);
    }

    // Width and height are given in dp and scaled to pixels for the resize parameter.
    public String buildImageUrl(Context context, FapiConfig fapiConfig, String identifier, int width, int height) {
        String imageUrl;

        // Without a config there is no base URL, so the method returns null, and every getter
        // built on it can return null as well.
        if(fapiConfig == null) {
            imageUrl = null;
        } else {
            String baseImageUrl = fapiConfig.getBaseImageUrl();

            final Resources r = context.getResources();
            final DisplayMetrics dm = r.getDisplayMetrics();

            // Converts dp to pixels with truncation. For example, at density 2.625 a 144 dp width
            // becomes 378 and a 214 dp height becomes 561 (561.75 cut down).
            width = (int) (width * dm.density);
            height = (int) (height * dm.density);

            // The slug appears twice, as a path folder and inside the file name. For a phone
            // poster at density 2.0 this gives base + slug +
            // "/android/android_series_menu_keyartposter_" + slug + ".jpg?resize=288:428".
            imageUrl = Phrase.from("{base}{slug}/android/android_{identifier}_{slug}.jpg?resize={width}:{height}")
                    .put("base", baseImageUrl)
                    .put("slug", slug)
                    .put("identifier", identifier)
                    .put("width", width)
                    .put("height", height)
                    .format().toString();
        }

        return imageUrl;
    }

    public String getSeriesListBackplateImageUri(Context context, FapiConfig fapiConfig) {
        final boolean isTablet = UiUtils.isTablet(context);
        // Backplate sizes are 912x386 dp on tablets and 360x364 dp on phones, scaled by density in
        // buildImageUrl.
        return buildImageUrl(context, fapiConfig, isTablet ? "tablet_allshows" : "series_menu",
                isTablet ? 912 : 360, isTablet ? 386 : 364);
    }

    public String getSeriesListBackplateImageUri(Context context) {
        // Reads the shared config from the application object; the cast requires the application
        // context to be an FXNowApplication, otherwise a ClassCastException is thrown.
        return getSeriesListBackplateImageUri(context, ((FXNowApplication) context.getApplicationContext()).getFapiConfig());
    }

    public String getSeriesDetailBackplateImageUri(Context context, FapiConfig fapiConfig) {
        final boolean isTablet = UiUtils.isTablet(context);
        // Detail backplates use 960x462 dp on tablets and 360x364 dp on phones.
        return buildImageUrl(context, fapiConfig, isTablet ? "tablet_series_detail" : "series_detail",
                isTablet ? 960 : 360, isTablet ? 462 : 364);
    }

    /**
     * Two nulls count as identical and exactly one null does not. Otherwise both shows must be
     * attached, or have loaded video lists, because getVideoList throws DaoException on a detached
     * entity with no cached list.
     */
    public static boolean identicalShows(Show show1, Show show2) {
        if(show1 == null && show2 == null) {
            return true;
        } else if(show1 == null || show2 == null) {
            return false;
        } else {
            List<Video> videos1 = show1.getVideoList();
            List<Video> videos2 = show2.getVideoList();

            // The check is equal list sizes plus every guid in the first list appearing somewhere
            // in the second; with duplicates, [a, a] against [a, b] still returns true.
            if(videos1.size() == videos2.size()) {
              for(Video video1 : videos1) {
                  boolean matched = false;
                  for(Video video2 : videos2) {
                      // Calls equals on the first video's guid, so a null guid there throws
                      // NullPointerException; the inner loop keeps scanning even after a match.
                      if(video1.getGuid().equals(video2.getGuid())) {
                          matched = true;
                      }
                  }

                  if(!matched) {
                      return false;
                  }
              }

                return true;
            } else {
                return false;
            }
        }
    }
}
