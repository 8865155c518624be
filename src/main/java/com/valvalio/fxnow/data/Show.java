/*
 * Holds one show's metadata as a greenDAO entity, filled from a ShowDto by newInstance and
 * updateInstance. After __setDaoSession attaches it to a DaoSession, it can lazily load its
 * seasons and videos by guid and can delete, update or refresh itself through its own DAO. Image
 * fields keep raw URLs picked for the device class. The width-taking getters pass those URLs
 * through a resize template. getLatestFullEpisode and the identical* helpers build on the lazily
 * loaded video list, so they need an attached session unless that list is already loaded.
 */
package com.valvalio.fxnow.data;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.dtos.ShowDto;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.SeasonDao;
import com.valvalio.fxnow.data.dao.ShowDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.phrase.Phrase;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Represents one 'show' at FX.
 */
public class Show {

    /**
     * Key passed to the season and video queries; newInstance takes it from the DTO's id.
     */
    private String guid;
    private String title;
    private String availabilityMessage;
    /**
     * updateInstance stores 0 here when the DTO's weight text is empty, so mapped shows never hold
     * null.
     */
    private Integer featuredWeight;
    private Integer feedOrder;
    private String genre;
    private String network;
    private Boolean isOriginal;
    /**
     * May be null; getFullEpisodeCount turns null into 0.
     */
    private Integer playableEpisodes;
    /**
     * Derived, not copied: updateInstance sets it from whether the DTO's playable clip count is
     * above zero.
     */
    private Boolean hasExtras;
    private String showcode;
    private String tuneInText;
    private String featuredReason;
    private String slug;
    private String description;
    private String poster;
    /**
     * The list and detail hero URLs depend on the device type checked in updateInstance, so the
     * same DTO can give different values on a TV, a tablet or a phone.
     */
    private String listHero;
    private String detailHero;
    private String featuredImage;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ShowDao myDao;

    /**
     * Null means not yet loaded; the reset methods set it back to null to force a new query.
     */
    private List<Season> seasonList;
    private List<Video> videoList;

    public Show() {
    }

    /** Minimal constructor taking only the guid. */
    public Show(String guid) {
        this.guid = guid;
    }

    /**
     * Parameter order differs from field order: guid comes last, after featuredImage, so
     * positional callers must match this exact order.
     */
    public Show(String title, String availabilityMessage, Integer featuredWeight, Integer feedOrder, String genre, String network, Boolean isOriginal, Integer playableEpisodes, Boolean hasExtras, String showcode, String tuneInText, String featuredReason, String slug, String description, String poster, String listHero, String detailHero, String featuredImage, String guid) {
        this.title = title;
        this.availabilityMessage = availabilityMessage;
        this.featuredWeight = featuredWeight;
        this.feedOrder = feedOrder;
        this.genre = genre;
        this.network = network;
        this.isOriginal = isOriginal;
        this.playableEpisodes = playableEpisodes;
        this.hasExtras = hasExtras;
        this.showcode = showcode;
        this.tuneInText = tuneInText;
        this.featuredReason = featuredReason;
        this.slug = slug;
        this.description = description;
        this.poster = poster;
        this.listHero = listHero;
        this.detailHero = detailHero;
        this.featuredImage = featuredImage;
        this.guid = guid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session; passing null detaches the entity, and delete, update and
        // refresh then throw DaoException.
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

    public Boolean getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(Boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public Integer getPlayableEpisodes() {
        return playableEpisodes;
    }

    public void setPlayableEpisodes(Integer playableEpisodes) {
        this.playableEpisodes = playableEpisodes;
    }

    public Boolean getHasExtras() {
        return hasExtras;
    }

    public void setHasExtras(Boolean hasExtras) {
        this.hasExtras = hasExtras;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getListHero() {
        return listHero;
    }

    public void setListHero(String listHero) {
        this.listHero = listHero;
    }

    public String getDetailHero() {
        return detailHero;
    }

    public void setDetailHero(String detailHero) {
        this.detailHero = detailHero;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Season> getSeasonList() {
        if (seasonList == null) {
            // Throws only when the list is not loaded yet; once loaded, the cached list is
            // returned even if the session is gone.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SeasonDao targetDao = daoSession.getSeasonDao();
            // The query runs outside the lock, so two first callers may both query, but the check
            // below keeps only the first list stored.
            List<Season> seasonListNew = targetDao._queryShow_SeasonList(guid);
            // Double-checked assignment: a list set by another thread in the meantime wins, and
            // this thread's result is dropped.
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
        // The next getSeasonList re-queries, so it needs an attached session again.
        seasonList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Video> getVideoList() {
        if (videoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            // Same lazy, double-checked load as the season list, keyed by guid.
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
        // myDao is set only by __setDaoSession with a non-null session.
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
        // The guid comes from the DTO's id; every other field is filled by updateInstance.
        Show show = new Show(showDto.id);
        updateInstance(show, showDto);
        return show;
    }

    /** Update fields on the Show object with supplied data. */
    public static void updateInstance(Show show, ShowDto showDto) {
        // Overwrites the mapped fields in place, so it can also refresh an existing show from a
        // newer DTO.
        show.setAvailabilityMessage(showDto.availability_message);
        // missing weight defaults to 0.
        if (TextUtils.isEmpty(showDto.featured_weight)) {
            show.setFeaturedWeight(0);
        } else {
            // Parses the weight text, e.g. "5" gives 5; text that is not an integer makes
            // Integer.parseInt throw NumberFormatException.
            show.setFeaturedWeight(Integer.parseInt(showDto.featured_weight));
        }
        show.setGenre(showDto.genre);
        // Needs a non-null, non-empty network list; only entry 0 is kept.
        show.setNetwork(showDto.network.get(0)); // takes the first network.
        show.setTitle(showDto.name);
        show.setShowcode(showDto.showcode);
        show.setTuneInText(showDto.tunein_text);
        show.setFeaturedReason(showDto.featured_reason);
        show.setSlug(showDto.slug);
        show.setIsOriginal(showDto.original);
        show.setDescription(showDto.meta_description);
        show.setPlayableEpisodes(showDto.playable_episodes);
        // For example, 3 clips give true and 0 clips give false.
        show.setHasExtras(showDto.playable_clips > 0);

        // set images.
        if (showDto.images != null) {
            show.setPoster(showDto.images.poster_2x3);
            // Different aspect ratio on the images depending on the device.
            if (UiUtils.isTV(FXNowApplication.getInstance())) {
                show.setListHero(showDto.images.series_menu);
                show.setDetailHero(showDto.images.series_detail);
                show.setFeaturedImage(showDto.images.featured_4x3);
            } else if (UiUtils.isTablet(FXNowApplication.getInstance())) {
                show.setListHero(showDto.images.series_menu_4x3);
                show.setDetailHero(showDto.images.series_menu_4x3);
                show.setFeaturedImage(showDto.images.featured_4x3);
            } else {
                show.setListHero(showDto.images.series_menu_2x3);
                show.setDetailHero(showDto.images.series_detail_2x3);
                show.setFeaturedImage(showDto.images.featured_2x3);
            }
        }
    }

    /** Returns the number of playable episodes, or 0 if unknown. */
    public int getFullEpisodeCount() {
        // Unboxes the stored count, mapping null to 0, so callers always get a primitive.
        return this.getPlayableEpisodes() == null ? 0 : this.getPlayableEpisodes();
    }

    /** Returns the resized 2x3 poster URL, or "missing image" if there is no poster. */
    public String getPoster(int width) {
        // Unlike the other width getters, this one returns the literal text "missing image"
        // instead of null when there is no poster.
        if (TextUtils.isEmpty(getPoster())) {
            return "missing image";
        } else {
            // Fills the application's resize template with the raw URL and the requested width to
            // build the sized image URL.
            return Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase())
                .put("url", getPoster())
                .put("width", width)
                .format().toString();
        }
    }

    public String getListHero(int width){
        // Returns null when there is no list hero, so callers must check before loading an image.
        if (TextUtils.isEmpty(getListHero())) {
            return null;
        }
        return Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase())
            .put("url", getListHero())
            .put("width", width)
            .format().toString();
    }

    public String getDetailHero(Context context, int width){
        if (TextUtils.isEmpty(getDetailHero())) {
            return null;
        }
        // Reads the template from the string resource through the given context, not from the
        // application getter the other image methods use.
        return Phrase.from(context, R.string.resize_image_phrase)
            .put("url", getDetailHero())
            .put("width", width)
            .format().toString();
    }
    public String getFeaturedImage(int width){
        if (TextUtils.isEmpty(getFeaturedImage())) {
            return null;
        }
        return Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase())
            .put("url", getFeaturedImage())
            .put("width", width)
            .format().toString();
    }
    /** returns the latest full episode, or null if none. */
    public Video getLatestFullEpisode() {
        // Counters start at 0, so a full episode wins only with season above 0, or with season 0
        // and episode above 0. For example, among (1,3), (2,1) and (2,4), the result is (2,4).
        Video latest = null;
        int latestSeason = 0;
        int latestEpisode = 0;
        // Called for its side effect of loading videoList; the loop below reads the field
        // directly.
        getVideoList();
        for (Video video : this.videoList) {
            if (video.getIsFulEpisode()){
                Integer season = video.getSeasonNumber();
                Integer episode = video.getEpisode();
                // Strict comparisons mean that, among videos with the same season and episode, the
                // first one in list order is kept.
                if (season > latestSeason
                    || (season == latestSeason && episode > latestEpisode)) {
                    latestSeason = season;
                    latestEpisode = episode;
                    latest = video;
                }
            }
        }
        return latest;
    }

    /**
     * Tests if two shows are identical: either both null,
     * or both non-null with identical video lists.
     */
    public static boolean identicalShows(Show lhs, Show rhs) {
        if (lhs == null && rhs == null) {
            return true;
        }

        if (lhs == null || rhs == null) {
            return false;
        }

        // Shows count as identical when their video lists are; titles and other fields are not
        // compared. Both video lists are loaded, which can query the database.
        return Video.identicalVideoLists(lhs.getVideoList(), rhs.getVideoList());
    }

    /**
     * Tests whether two lists of shows have the same size and every show in the first
     * list has an identical show in the second list.
     */
    public static boolean identicalShowLists(List<Show> lhs, List<Show> rhs)
    {
        if (lhs == null && rhs == null) {
            return true;
        }

        if (lhs == null || rhs == null) {
            return false;
        }

        // A size mismatch rejects the lists early, before the nested search.
        if (lhs.size() != rhs.size()) {
            return false;
        }

        // Each left-hand show scans the whole right-hand list, so the cost grows with the product
        // of the two sizes.
        for (Show show : lhs) {
            //for each show, try and find it on the right hand side
            boolean match = false;
            for (Show matchShow : rhs) {
                if (identicalShows(show, matchShow)) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                return false;
            }
        }

        return true;
    }
}
