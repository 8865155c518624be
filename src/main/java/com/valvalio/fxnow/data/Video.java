/*
 * Holds one video's catalogue row and the helpers the app needs around it: greenDAO persists the
 * fields, and Gson reads the JSON keys named in the annotations. newInstance and updateInstance
 * copy a VideoDTO into the row, keep existing values where the DTO is empty, and write stream
 * URLs, ad ids and hero images into the slots for the current device class. The show, long
 * description and trailer relations and the related-video list load lazily through a DaoSession.
 * That session must be attached with __setDaoSession before any of them, or delete, update,
 * refresh or getGuestStars, is called. The remaining methods pick a stream by SmilType, build
 * resized image URLs from the application's resize template, and assemble display strings and
 * analytics maps from the same fields.
 */
package com.valvalio.fxnow.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoUrls;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.GuestStarDao;
import com.valvalio.fxnow.data.dao.LongDescriptionDao;
import com.valvalio.fxnow.data.dao.ShowDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.data.dao.VideoGuestStarRelationDao;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.valvalio.fxnow.util.DataUtils;
import com.valvalio.fxnow.util.DateUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.StringsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.google.gson.annotations.SerializedName;
import com.squareup.phrase.Phrase;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.Query;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stream URLs and their matching freewheel ids are stored in eight parallel slots each, indexed by
 * quality (hd or sd), by device class (Tv or not) and by commentary track; getVideoUrl,
 * hasUrlForSmilType, getBestAvailableSmilType and getFreewheelId all read the slots through that
 * same mapping.
 */
public class Video {

    private static final String TAG = Video.class.getSimpleName();

    /**
     * Key into the per-language maps of both aspect-ratio URL sets; updateInstance ignores any
     * other language entry.
     */
    public static final String ENGLISH = "en_US";
    public static final String STARRING = "Starring ";

    public static final String TYPE_MOVIE = "movie";
    public static final String TYPE_MOVIE_TRAILER = "movie-trailer";
    /**
     * updateInstance stores this value as TYPE_CLIP instead, so a row filled from a DTO never
     * carries it and isClip covers both.
     */
    public static final String TYPE_MOVIE_CLIP = "movie-clip";
    public static final String TYPE_CLIP = "clip";
    public static final String TYPE_EPISODE = "episode";
    /**
     * Joins the movie and trailer type values with a percent-encoded vertical bar, so the string
     * is already in URL-encoded form.
     */
    public static final String TYPE_MOVIE_AND_TRAILERS = "movie%7Cmovie-trailer";

    /**
     * updateInstance compares chaptersStructure against this value ignoring case; a match sets
     * isC3 to true and anything else sets it to false.
     */
    private static final String C3_CHAPTERS_STRUCTURE = "dual";


    /**
     * Keeps a video only when it is non-null and isExpired reports false, so rows with an
     * expirationDate of 0 always pass.
     */
    public static final CollectionsUtils.IPredicate<Video> EXPIRATION_FILTER = new CollectionsUtils.IPredicate<Video>() {
        @Override public boolean apply(Video video) {
            return video != null && !video.isExpired();
        }
    };

    /**
     * Formats the air date as month and day with no zero padding, for example month 3 day 7
     * becomes "3/7"; used by getEpisodeExtendedDetail.
     */
    private static final DateFormat DAY_MONTH_FORMAT = new SimpleDateFormat("M/d", Locale.US);
    /**
     * Parses the raw airDate string in year-month-day form before getEpisodeExtendedDetail
     * reformats it.
     */
    private static final DateFormat AIR_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Orders videos by ascending availableDate by subtracting the unboxed values; for 100 and 250
     * the result is -150, so the first video sorts earlier.
     */
    public static Comparator<Video> DATE_COMPARATOR = new Comparator<Video>() {
        @Override
        public int compare(Video lhs, Video rhs) {
            return lhs.getAvailableDate() - rhs.getAvailableDate();
        }
    };

    /**
     * Orders by name with String.compareTo, which compares UTF-16 code units, so all uppercase
     * initials sort before lowercase ones.
     */
    public static Comparator<Video> ALPHABETICAL_COMPARATOR = new Comparator<Video>() {
        @Override
        public int compare(Video lhs, Video rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    };

    /**
     * Primary key of the row: VideoDao.load, the related-videos query, the guest-star join,
     * identicalVideoLists and the tracking ids all use it.
     */
    private String guid;
    private String airDate;
    private String slug;
    private String uID;
    private String description;
    private Integer duration;
    private String category;
    /**
     * Filled from the JSON key cast_crew; getStarringSafe turns null into an empty string.
     */
    @SerializedName("cast_crew")
    private String starring;
    private Integer episode;
    @SerializedName("fullEpisode")
    private Boolean isFulEpisode;
    @SerializedName("img_url")
    private String imageUrl;
    private String name;
    private String network;
    private String genre;
    private Integer featuredWeight;
    private Integer feedOrder;
    /**
     * Seconds value used for ordering by DATE_COMPARATOR.
     */
    private Integer availableDate;
    /**
     * Epoch seconds; isExpired treats 0 as never expiring and multiplies anything else by 1000
     * before comparing with the current time.
     */
    private Integer expirationDate;
    private Integer playCount30;
    private Integer playCountDay;
    private Integer playCountYear;
    private String rating;
    private Boolean requiresAuth;
    @SerializedName("show_id")
    private String showId;
    private String showCode;
    private String type;
    /**
     * updateInstance sets this to true or false on every call; getTrackingInfo and
     * getHeartbeatTrackingInfo unbox it to choose between "c3" and "clean".
     */
    private Boolean isC3;
    @SerializedName("year_released")
    private String yearReleased;
    /**
     * First of the eight stream URL slots; updateInstance writes only the Tv or the non-Tv half,
     * depending on the device it runs on.
     */
    private String hdVideoUrl;
    private String hdTvVideoUrl;
    private String hdCommentaryVideoUrl;
    private String hdTvCommentaryVideoUrl;
    private String sdVideoUrl;
    private String sdTvVideoUrl;
    private String sdCommentaryVideoUrl;
    private String sdTvCommentaryVideoUrl;
    /**
     * Ad ids parallel to the URL slots above, written together with the URL of the same slot.
     */
    private String hdFreewheelId;
    private  String hdTvFreewheelId;
    private String hdCommentaryFreewheelId;
    private String hdTvCommentaryFreewheelId;
    private String sdFreewheelId;
    private  String sdTvFreewheelId;
    private String sdCommentaryFreewheelId;
    private String sdTvCommentaryFreewheelId;
    private String thumbnailImage;
    private String posterImage;
    /**
     * Image path chosen per device class on import: the Tv, tablet or phone variant of the movie
     * detail image.
     */
    private String detailHeroImage;
    /**
     * Image path chosen per device class on import from the Tv, tablet or phone menu variant.
     */
    private String listHeroImage;
    /**
     * Set to this video's own guid when the DTO carries a long description, so the LongDescription
     * row is looked up by the video's guid.
     */
    private String longDescriptionId;

    @SerializedName("season")
    private Integer seasonNumber;

    /**
     * Foreign key that getTrailer loads through VideoDao; setTrailer rewrites it from the target's
     * guid.
     */
    private String trailerGuid;

    /**
     * Transient, so Java serialization and Gson skip it; it stays null until __setDaoSession runs,
     * and every relation getter throws DaoException while it is null.
     */
    private transient DaoSession daoSession;

    /**
     * Cached Show plus the showId it was loaded for; getShow reloads whenever the two no longer
     * line up.
     */
    private Show show;
    private String show__resolvedKey;

    /**
     * Cached long description with the key it was resolved for, kept in step inside synchronized
     * blocks.
     */
    private LongDescription longDescription;
    private String longDescription__resolvedKey;

    /**
     * Cached trailer entity with the trailerGuid it was loaded for.
     */
    private Video trailer;
    private String trailer__resolvedKey;

    /**
     * Null until the first getRelatedVideos call and again after resetRelatedVideos; edits to the
     * list are not written back to the database.
     */
    private List<Video> relatedVideos;

    public Video() {
    }

    /**
     * Used by newInstance, which then fills the remaining fields from the DTO.
     */
    public Video(String guid) {
        this.guid = guid;
    }

    /**
     * Sets every persisted column in one call; the relation caches, the session and myDao stay
     * null until the entity is attached.
     */
    public Video(String guid, String airDate, String slug, String uID, String description, Integer duration, String category, String starring, Integer episode, Boolean isFulEpisode, String imageUrl, String name, String network, String genre, Integer featuredWeight, Integer feedOrder, Integer availableDate, Integer expirationDate, Integer playCount30, Integer playCountDay, Integer playCountYear, String rating, Boolean requiresAuth, String showId, String showCode, String type, Boolean isC3, String yearReleased, String hdVideoUrl, String hdTvVideoUrl, String hdCommentaryVideoUrl, String hdTvCommentaryVideoUrl, String sdVideoUrl, String sdTvVideoUrl, String sdCommentaryVideoUrl, String sdTvCommentaryVideoUrl, String hdFreewheelId, String hdTvFreewheelId, String hdCommentaryFreewheelId, String hdTvCommentaryFreewheelId, String sdFreewheelId, String sdTvFreewheelId, String sdCommentaryFreewheelId, String sdTvCommentaryFreewheelId, String thumbnailImage, String posterImage, String detailHeroImage, String listHeroImage, String longDescriptionId, Integer seasonNumber, String trailerGuid) {
        this.guid = guid;
        this.airDate = airDate;
        this.slug = slug;
        this.uID = uID;
        this.description = description;
        this.duration = duration;
        this.category = category;
        this.starring = starring;
        this.episode = episode;
        this.isFulEpisode = isFulEpisode;
        this.imageUrl = imageUrl;
        this.name = name;
        this.network = network;
        this.genre = genre;
        this.featuredWeight = featuredWeight;
        this.feedOrder = feedOrder;
        this.availableDate = availableDate;
        this.expirationDate = expirationDate;
        this.playCount30 = playCount30;
        this.playCountDay = playCountDay;
        this.playCountYear = playCountYear;
        this.rating = rating;
        this.requiresAuth = requiresAuth;
        this.showId = showId;
        this.showCode = showCode;
        this.type = type;
        this.isC3 = isC3;
        this.yearReleased = yearReleased;
        this.hdVideoUrl = hdVideoUrl;
        this.hdTvVideoUrl = hdTvVideoUrl;
        this.hdCommentaryVideoUrl = hdCommentaryVideoUrl;
        this.hdTvCommentaryVideoUrl = hdTvCommentaryVideoUrl;
        this.sdVideoUrl = sdVideoUrl;
        this.sdTvVideoUrl = sdTvVideoUrl;
        this.sdCommentaryVideoUrl = sdCommentaryVideoUrl;
        this.sdTvCommentaryVideoUrl = sdTvCommentaryVideoUrl;
        this.hdFreewheelId = hdFreewheelId;
        this.hdTvFreewheelId = hdTvFreewheelId;
        this.hdCommentaryFreewheelId = hdCommentaryFreewheelId;
        this.hdTvCommentaryFreewheelId = hdTvCommentaryFreewheelId;
        this.sdFreewheelId = sdFreewheelId;
        this.sdTvFreewheelId = sdTvFreewheelId;
        this.sdCommentaryFreewheelId = sdCommentaryFreewheelId;
        this.sdTvCommentaryFreewheelId = sdTvCommentaryFreewheelId;
        this.thumbnailImage = thumbnailImage;
        this.posterImage = posterImage;
        this.detailHeroImage = detailHeroImage;
        this.listHeroImage = listHeroImage;
        this.longDescriptionId = longDescriptionId;
        this.seasonNumber = seasonNumber;
        this.trailerGuid = trailerGuid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so delete, update and refresh
        // throw afterwards.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVideoDao() : null;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAirDate() {
        return airDate;
    }

    public void setAirDate(String airDate) {
        this.airDate = airDate;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getUID() {
        return uID;
    }

    public void setUID(String uID) {
        this.uID = uID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStarring() {
        return starring;
    }

    public void setStarring(String starring) {
        this.starring = starring;
    }

    /**
     * updateInstance stores 0 when the DTO has no episode, and getSnEpString, getConcatTitle and
     * the tracking maps treat 0 as no episode.
     */
    public Integer getEpisode() {
        return episode;
    }

    public void setEpisode(Integer episode) {
        this.episode = episode;
    }

    public Boolean getIsFulEpisode() {
        return isFulEpisode;
    }

    public void setIsFulEpisode(Boolean isFulEpisode) {
        this.isFulEpisode = isFulEpisode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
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

    public Integer getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(Integer availableDate) {
        this.availableDate = availableDate;
    }

    public Integer getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Integer expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Integer getPlayCount30() {
        return playCount30;
    }

    public void setPlayCount30(Integer playCount30) {
        this.playCount30 = playCount30;
    }

    public Integer getPlayCountDay() {
        return playCountDay;
    }

    public void setPlayCountDay(Integer playCountDay) {
        this.playCountDay = playCountDay;
    }

    public Integer getPlayCountYear() {
        return playCountYear;
    }

    public void setPlayCountYear(Integer playCountYear) {
        this.playCountYear = playCountYear;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Boolean getRequiresAuth() {
        return requiresAuth;
    }

    public void setRequiresAuth(Boolean requiresAuth) {
        this.requiresAuth = requiresAuth;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getShowCode() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A Boolean that only the constructors or setIsC3 can leave null; updateInstance always stores
     * a definite value.
     */
    public Boolean getIsC3() {
        return isC3;
    }

    public void setIsC3(Boolean isC3) {
        this.isC3 = isC3;
    }

    public String getYearReleased() {
        return yearReleased;
    }

    public void setYearReleased(String yearReleased) {
        this.yearReleased = yearReleased;
    }

    public String getHdVideoUrl() {
        return hdVideoUrl;
    }

    public void setHdVideoUrl(String hdVideoUrl) {
        this.hdVideoUrl = hdVideoUrl;
    }

    public String getHdTvVideoUrl() {
        return hdTvVideoUrl;
    }

    public void setHdTvVideoUrl(String hdTvVideoUrl) {
        this.hdTvVideoUrl = hdTvVideoUrl;
    }

    public String getHdCommentaryVideoUrl() {
        return hdCommentaryVideoUrl;
    }

    public void setHdCommentaryVideoUrl(String hdCommentaryVideoUrl) {
        this.hdCommentaryVideoUrl = hdCommentaryVideoUrl;
    }

    public String getHdTvCommentaryVideoUrl() {
        return hdTvCommentaryVideoUrl;
    }

    public void setHdTvCommentaryVideoUrl(String hdTvCommentaryVideoUrl) {
        this.hdTvCommentaryVideoUrl = hdTvCommentaryVideoUrl;
    }

    public String getSdVideoUrl() {
        return sdVideoUrl;
    }

    public void setSdVideoUrl(String sdVideoUrl) {
        this.sdVideoUrl = sdVideoUrl;
    }

    public String getSdTvVideoUrl() {
        return sdTvVideoUrl;
    }

    public void setSdTvVideoUrl(String sdTvVideoUrl) {
        this.sdTvVideoUrl = sdTvVideoUrl;
    }

    public String getSdCommentaryVideoUrl() {
        return sdCommentaryVideoUrl;
    }

    public void setSdCommentaryVideoUrl(String sdCommentaryVideoUrl) {
        this.sdCommentaryVideoUrl = sdCommentaryVideoUrl;
    }

    public String getSdTvCommentaryVideoUrl() {
        return sdTvCommentaryVideoUrl;
    }

    public void setSdTvCommentaryVideoUrl(String sdTvCommentaryVideoUrl) {
        this.sdTvCommentaryVideoUrl = sdTvCommentaryVideoUrl;
    }

    public String getHdFreewheelId() {
        return hdFreewheelId;
    }

    public void setHdFreewheelId(String hdFreewheelId) {
        this.hdFreewheelId = hdFreewheelId;
    }

    public String getHdTvFreewheelId() {
        return hdTvFreewheelId;
    }

    public void setHdTvFreewheelId(String hdTvFreewheelId) {
        this.hdTvFreewheelId = hdTvFreewheelId;
    }

    public String getHdCommentaryFreewheelId() {
        return hdCommentaryFreewheelId;
    }

    public void setHdCommentaryFreewheelId(String hdCommentaryFreewheelId) {
        this.hdCommentaryFreewheelId = hdCommentaryFreewheelId;
    }

    public String getHdTvCommentaryFreewheelId() {
        return hdTvCommentaryFreewheelId;
    }

    public void setHdTvCommentaryFreewheelId(String hdTvCommentaryFreewheelId) {
        this.hdTvCommentaryFreewheelId = hdTvCommentaryFreewheelId;
    }

    public String getSdFreewheelId() {
        return sdFreewheelId;
    }

    public void setSdFreewheelId(String sdFreewheelId) {
        this.sdFreewheelId = sdFreewheelId;
    }

    public String getSdTvFreewheelId() {
        return sdTvFreewheelId;
    }

    public void setSdTvFreewheelId(String sdTvFreewheelId) {
        this.sdTvFreewheelId = sdTvFreewheelId;
    }

    public String getSdCommentaryFreewheelId() {
        return sdCommentaryFreewheelId;
    }

    public void setSdCommentaryFreewheelId(String sdCommentaryFreewheelId) {
        this.sdCommentaryFreewheelId = sdCommentaryFreewheelId;
    }

    public String getSdTvCommentaryFreewheelId() {
        return sdTvCommentaryFreewheelId;
    }

    public void setSdTvCommentaryFreewheelId(String sdTvCommentaryFreewheelId) {
        this.sdTvCommentaryFreewheelId = sdTvCommentaryFreewheelId;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public String getDetailHeroImage() {
        return detailHeroImage;
    }

    public void setDetailHeroImage(String detailHeroImage) {
        this.detailHeroImage = detailHeroImage;
    }

    public String getListHeroImage() {
        return listHeroImage;
    }

    public void setListHeroImage(String listHeroImage) {
        this.listHeroImage = listHeroImage;
    }

    public String getLongDescriptionId() {
        return longDescriptionId;
    }

    public void setLongDescriptionId(String longDescriptionId) {
        this.longDescriptionId = longDescriptionId;
    }

    /**
     * updateInstance stores 0 when the DTO has no season, which the display and tracking helpers
     * treat as no season.
     */
    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public String getTrailerGuid() {
        return trailerGuid;
    }

    public void setTrailerGuid(String trailerGuid) {
        this.trailerGuid = trailerGuid;
    }

    /** To-one relationship, resolved on first access. */
    public LongDescription getLongDescription() {
        // Reads the current foreign key first so a later change of longDescriptionId causes a
        // fresh load on the next call.
        String __key = this.longDescriptionId;
        // Reloads when nothing has been resolved yet or the cached key is not the same reference
        // as the current id.
        if (longDescription__resolvedKey == null || longDescription__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LongDescriptionDao targetDao = daoSession.getLongDescriptionDao();
            // The loaded value is cached even when no row exists for the key, so a missing
            // description is not queried again until the key changes.
            LongDescription longDescriptionNew = targetDao.load(__key);
            // Updates the entity and its resolved key together so another thread never sees one
            // without the other.
            synchronized (this) {
                longDescription = longDescriptionNew;
            	longDescription__resolvedKey = __key;
            }
        }
        return longDescription;
    }

    public void setLongDescription(LongDescription longDescription) {
        synchronized (this) {
            this.longDescription = longDescription;
            // Derives the foreign key from the target's video guid and marks it resolved, so the
            // next get returns this object without a database read; null clears both.
            longDescriptionId = longDescription == null ? null : longDescription.getVideoGuid();
            longDescription__resolvedKey = longDescriptionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Show getShow() {
        // Same lazy pattern as getLongDescription, keyed by showId and loaded through ShowDao.
        String __key = this.showId;
        if (show__resolvedKey == null || show__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShowDao targetDao = daoSession.getShowDao();
            // Throws DaoException above before this point when the entity is detached; getHeader,
            // getDetailHero, getConcatTitle and the tracking maps all reach this load.
            Show showNew = targetDao.load(__key);
            synchronized (this) {
                show = showNew;
            	show__resolvedKey = __key;
            }
        }
        return show;
    }

    public void setShow(Show show) {
        synchronized (this) {
            this.show = show;
            // Stores the show's guid as showId and marks it resolved; passing null clears the
            // link.
            showId = show == null ? null : show.getGuid();
            show__resolvedKey = showId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Video getTrailer() {
        // Same lazy pattern, keyed by trailerGuid and loaded from the video table itself.
        String __key = this.trailerGuid;
        if (trailer__resolvedKey == null || trailer__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            Video trailerNew = targetDao.load(__key);
            synchronized (this) {
                trailer = trailerNew;
            	trailer__resolvedKey = __key;
            }
        }
        return trailer;
    }

    public void setTrailer(Video trailer) {
        synchronized (this) {
            this.trailer = trailer;
            // Copies the trailer's guid into trailerGuid and marks it resolved; null clears the
            // link.
            trailerGuid = trailer == null ? null : trailer.getGuid();
            trailer__resolvedKey = trailerGuid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Video> getRelatedVideos() {
        // First call runs the related-videos query for this guid; later calls return the cached
        // list until resetRelatedVideos clears it.
        if (relatedVideos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            List<Video> relatedVideosNew = targetDao._queryVideo_RelatedVideos(guid);
            synchronized (this) {
                // Checked again under the lock so that when two threads race on the first load,
                // both return the list that was stored first.
                if(relatedVideos == null) {
                    relatedVideos = relatedVideosNew;
                }
            }
        }
        return relatedVideos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRelatedVideos() {
        relatedVideos = null;
    }

    /** Used for active entity operations. */
    private transient VideoDao myDao;

    /**
     * Deletes the database row for this entity's key through the attached VideoDao; throws
     * DaoException when detached.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Writes every current field back to the row for this guid; throws DaoException when detached.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Overwrites this object's fields with the values stored in the database; throws DaoException
     * when detached.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Starts from a bare entity with only the guid set, so every field the DTO leaves empty stays
     * null, apart from those updateInstance always overwrites.
     */
    public static Video newInstance(@NonNull VideoDTO dtoVideo) {
        Video video = new Video(dtoVideo.guid);
        return updateInstance(video, dtoVideo);
    }

    /**
     * Merges a DTO into an existing entity and returns that same instance. Empty strings and null
     * wrappers leave the current value in place, but episode, seasonNumber, type and isC3 are
     * overwritten on every call, and the image fields whenever an images object is present. Device
     * checks go through FXNowApplication.getInstance(), so the application object must exist
     * first.
     */
    public static Video updateInstance(Video video, @NonNull VideoDTO dtoVideo) {
        if (!TextUtils.isEmpty(dtoVideo.airDate)) {
            video.setAirDate(dtoVideo.airDate);
        }
        if (!TextUtils.isEmpty(dtoVideo.slug)) {
            video.setSlug(dtoVideo.slug);
        }
        if (!TextUtils.isEmpty(dtoVideo.uID)) {
            video.setUID(dtoVideo.uID);
        }
        if (!TextUtils.isEmpty(dtoVideo.description)) {
            video.setDescription(dtoVideo.description);
        }

        // The 4:3 URL set fills the sd slots; only the English entry is read.
        if (dtoVideo.video_urls != null && dtoVideo.video_urls.fourThree != null
                && dtoVideo.video_urls.fourThree.get(ENGLISH) != null) {
            final VideoUrls.LanguageUrls urls = dtoVideo.video_urls.fourThree.get(ENGLISH);
            // The freewheel id is copied only together with a non-empty URL, even when the id
            // itself is empty or null.
            if (!TextUtils.isEmpty(urls.video_url)) {
                // Only the slot for the running device class is written, so a row imported on a
                // phone keeps whatever its Tv slots held before.
                if (UiUtils.isTV(FXNowApplication.getInstance())) {
                    video.setSdTvVideoUrl(urls.video_url);
                    video.setSdTvFreewheelId(urls.freewheelId);
                } else {
                    video.setSdVideoUrl(urls.video_url);
                    video.setSdFreewheelId(urls.freewheelId);
                }
            }
            // The commentary stream and its id follow the same device rule, in the separate
            // commentary slots.
            if (!TextUtils.isEmpty(urls.video_url_commentary)) {
                if (UiUtils.isTV(FXNowApplication.getInstance())) {
                    video.setSdTvCommentaryVideoUrl(urls.video_url_commentary);
                    video.setSdTvCommentaryFreewheelId(urls.freewheelId_commentary);
                } else {
                    video.setSdCommentaryVideoUrl(urls.video_url_commentary);
                    video.setSdCommentaryFreewheelId(urls.freewheelId_commentary);
                }
            }

        }

        // The 16:9 URL set fills the hd slots with the same per-device and commentary rules as the
        // sd block above.
        if (dtoVideo.video_urls != null && dtoVideo.video_urls.sixteenNine != null
                && dtoVideo.video_urls.sixteenNine.get(ENGLISH) != null) {
            final VideoUrls.LanguageUrls urls = dtoVideo.video_urls.sixteenNine.get(ENGLISH);
            if (!TextUtils.isEmpty(urls.video_url)) {
                if (UiUtils.isTV(FXNowApplication.getInstance())) {
                    video.setHdTvVideoUrl(urls.video_url);
                    video.setHdTvFreewheelId(urls.freewheelId);
                } else {
                    video.setHdVideoUrl(urls.video_url);
                    video.setHdFreewheelId(urls.freewheelId);
                }
            }
            if (!TextUtils.isEmpty(urls.video_url_commentary)) {
                if (UiUtils.isTV(FXNowApplication.getInstance())) {
                    video.setHdTvCommentaryVideoUrl(urls.video_url_commentary);
                    video.setHdTvCommentaryFreewheelId(urls.freewheelId_commentary);
                } else {
                    video.setHdCommentaryVideoUrl(urls.video_url_commentary);
                    video.setHdCommentaryFreewheelId(urls.freewheelId_commentary);
                }
            }
        }

        if (!TextUtils.isEmpty(dtoVideo.trailerGUID)) {
            video.setTrailerGuid(dtoVideo.trailerGUID);
        }
        if (dtoVideo.duration != null) {
            video.setDuration(dtoVideo.duration);
        }
        // A missing episode becomes 0 instead of keeping the old value, so later display code
        // never unboxes null here.
        if (dtoVideo.episode != null) {
            video.setEpisode(dtoVideo.episode);
        } else {
            video.setEpisode(0);
        }
        if (dtoVideo.fullEpisode != null) {
            video.setIsFulEpisode(dtoVideo.fullEpisode);
        }
        if (dtoVideo.requiresAuth != null) {
            video.setRequiresAuth(dtoVideo.requiresAuth);
        }
        // Stores the escaped form of the image URL; if escaping throws, the failure is logged and
        // imageUrl keeps its previous value.
        if (!TextUtils.isEmpty(dtoVideo.img_url)) {
            try {
                video.setImageUrl(DataUtils.getEscapedUrl(dtoVideo.img_url));
            } catch (final Exception e) {
                Lumberjack.w("VideoDao", "Cannot encode image URL: " + dtoVideo.img_url);
            }
        }
        // Only the link to the long description is set here; the text itself is not stored by this
        // method.
        if (!TextUtils.isEmpty(dtoVideo.longDescription)) {
            video.setLongDescriptionId(dtoVideo.guid);
        }
        if (!TextUtils.isEmpty(dtoVideo.name)) {
            video.setName(dtoVideo.name);
        }
        if (!TextUtils.isEmpty(dtoVideo.network)) {
            video.setNetwork(dtoVideo.network);
        }
        if (!TextUtils.isEmpty(dtoVideo.genre)) {
            video.setGenre(dtoVideo.genre);
        }
        if (!TextUtils.isEmpty(dtoVideo.year_released)) {
            video.setYearReleased(dtoVideo.year_released);
        }
        if (dtoVideo.featuredWeight != null) {
            video.setFeaturedWeight(dtoVideo.featuredWeight);
        }
        if (dtoVideo.availableDate != null) {
            video.setAvailableDate(dtoVideo.availableDate);
        }
        if (dtoVideo.expirationDate != null) {
            video.setExpirationDate(dtoVideo.expirationDate);
        }
        if (dtoVideo.playCount30 != null) {
            video.setPlayCount30(dtoVideo.playCount30);
        }
        if (dtoVideo.playCountDay != null) {
            video.setPlayCountDay(dtoVideo.playCountDay);
        }
        if (dtoVideo.playCountYear != null) {
            video.setPlayCountYear(dtoVideo.playCountYear);
        }
        // A missing season becomes 0, the same rule as for episode.
        if (dtoVideo.season != null) {
            video.setSeasonNumber(dtoVideo.season);
        } else {
            video.setSeasonNumber(0);
        }
        if (!TextUtils.isEmpty(dtoVideo.show_id)) {
            video.setShowId(dtoVideo.show_id);
        }
        if (!TextUtils.isEmpty(dtoVideo.showcode)) {
            video.setShowCode(dtoVideo.showcode);
        }
        // Takes the rating of the first entry only; an empty or null list leaves the old rating.
        if (dtoVideo.ratings != null && !dtoVideo.ratings.isEmpty()) {
            video.setRating(dtoVideo.ratings.get(0).rating);
        }
        if (!TextUtils.isEmpty(dtoVideo.cast_crew)) {
            video.setStarring(dtoVideo.cast_crew);
        }
        // Folds the movie clip type into plain clip; any other type, null included, is copied as
        // given.
        if (TYPE_MOVIE_CLIP.equals(dtoVideo.type)) {
            video.setType(TYPE_CLIP);
        } else {
            video.setType(dtoVideo.type);
        }
        // isC3 is recomputed on every update, so a DTO without chaptersStructure resets it to
        // false.
        if (!TextUtils.isEmpty(dtoVideo.chaptersStructure) && C3_CHAPTERS_STRUCTURE.equalsIgnoreCase(dtoVideo.chaptersStructure)) {
            video.setIsC3(true);
        } else {
            video.setIsC3(false);
        }
        // Uses the first row name as the category; further entries are ignored.
        if (dtoVideo.win8VideoRow != null && dtoVideo.win8VideoRow.size() > 0) {
            video.setCategory(dtoVideo.win8VideoRow.get(0));
        }
        // When images is present, each image field is overwritten, even with null; when it is
        // absent, all image fields keep their values.
        if (dtoVideo.images != null) {
            video.setThumbnailImage(dtoVideo.images.thumbnail_16x9);
            video.setPosterImage(dtoVideo.images.poster_2x3);
            // The Tv check runs first, so a device that reports both Tv and tablet gets the Tv
            // variant.
            if (UiUtils.isTV(FXNowApplication.getInstance())) {
                video.setDetailHeroImage(dtoVideo.images.movie_detail);
            } else if (UiUtils.isTablet(FXNowApplication.getInstance())) {
                video.setDetailHeroImage(dtoVideo.images.movie_detail_4x3);
            } else {
                video.setDetailHeroImage(dtoVideo.images.movie_detail_2x3);
            }
            if (UiUtils.isTV(FXNowApplication.getInstance())) {
                video.setListHeroImage(dtoVideo.images.movie_menu);
            } else if (UiUtils.isTablet(FXNowApplication.getInstance())) {
                video.setListHeroImage(dtoVideo.images.movie_menu_4x3);
            } else {
                video.setListHeroImage(dtoVideo.images.movie_menu_2x3);
            }
        }

        return video;
    }

    /**
     * Fills the application's resize template with the url and width keys; returns null without
     * touching the template when no list hero is stored.
     */
    public String getListHero(final int width) {
        return TextUtils.isEmpty(getListHeroImage()) ? null : Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase()).put("url", getListHeroImage()).put("width", width).format().toString();
    }

    /**
     * Only movies use their own detail image, and on Tv the stored path is returned without
     * resizing; other types with an image, or movies without one, fall through.
     */
    public String getDetailHero(int width) {
        if (isMovie() && !TextUtils.isEmpty(getDetailHeroImage())) {
            return UiUtils.isTV(FXNowApplication.getInstance()) ? getDetailHeroImage() : Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase()).put("url", getDetailHeroImage()).put("width", width).format().toString();
        }

        // Episodes otherwise take the show's hero through Show.getDetailHero, which needs the
        // entity attached so getShow can load; every other type returns null.
        if (isEpisode()) {
            // Episodes of this one show use their own thumbnail instead of the show's hero image
            return "9aad7da1-093f-40f5-b371-fec4122f0d86".equals(getShowId()) ? getThumbnailImage() : getShow().getDetailHero(FXNowApplication.getInstance().getApplicationContext(), width);
        }

        return null;
    }

    /**
     * Resizes the poster through the same url and width template; null when no poster path is
     * stored.
     */
    public String getPoster(final int width) {
        return TextUtils.isEmpty(getPosterImage()) ? null : Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase()).put("url", getPosterImage()).put("width", width).format().toString();
    }

    /**
     * Resizes the 16:9 thumbnail the same way; null when none is stored.
     */
    public String getThumbnail(final int width) {
        return TextUtils.isEmpty(getThumbnailImage()) ? null : Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase()).put("url", getThumbnailImage()).put("width", width).format().toString();
    }

    /**
     * Returns the sd slot for the given context's device class, which may be null when that class
     * was never imported.
     */
    public String getSDVideoUrl(Context context) {
        return UiUtils.isTV(context) ? getSdTvVideoUrl() : getSdVideoUrl();
    }

    @Nullable
    public String getVideoUrl(Context context, SmilChapter.SmilType smilType) {
        boolean tv = UiUtils.isTV(context);
        String videoUrl = null;
        switch(smilType) {
            case HD:
                videoUrl = tv ? getHdTvVideoUrl() : getHdVideoUrl();
                break;
            case HD_COMMENTARY:
                videoUrl = tv ? getHdTvCommentaryVideoUrl() : getHdCommentaryVideoUrl();
                break;
            case SD:
                videoUrl = tv ? getSdTvVideoUrl() : getSdVideoUrl();
                break;
            case SD_COMMENTARY:
                videoUrl = tv ? getSdTvCommentaryVideoUrl() : getSdCommentaryVideoUrl();
                break;
        }
        return videoUrl;
    }

    /**
     * Falls back across the stored URLs for the given device class. A commentary request first
     * tries its own quality and then the other commentary quality, and with neither present it
     * drops to plain playback of the same quality. A plain sd request returns SD when an sd URL
     * exists and HD otherwise. HD is returned without checking that an hd URL exists. Example:
     * SD_COMMENTARY on a phone with only hdCommentaryVideoUrl set returns HD_COMMENTARY.
     */
    public SmilChapter.SmilType getBestAvailableSmilType(Context context, SmilChapter.SmilType smilType) {
        boolean tv = UiUtils.isTV(context);

        if(smilType.isCommentary()) {
            if(smilType.isHd()) {
                String hdCommentary = tv ? getHdTvCommentaryVideoUrl() : getHdCommentaryVideoUrl();
                String sdCommentary = tv ? getSdTvCommentaryVideoUrl() : getSdCommentaryVideoUrl();

                if(!TextUtils.isEmpty(hdCommentary)) {
                    return SmilChapter.SmilType.HD_COMMENTARY;
                } else if(!TextUtils.isEmpty(sdCommentary)) {
                    return SmilChapter.SmilType.SD_COMMENTARY;
                } else {
                    // No commentary stream at all, so the HD request continues as plain HD and
                    // returns HD below.
                    smilType = SmilChapter.SmilType.HD;
                }
            } else {
                String hdCommentary = tv ? getHdTvCommentaryVideoUrl() : getHdCommentaryVideoUrl();
                String sdCommentary = tv ? getSdTvCommentaryVideoUrl() : getSdCommentaryVideoUrl();

                // An sd commentary request prefers the sd commentary stream and accepts hd
                // commentary second.
                if(!TextUtils.isEmpty(sdCommentary)) {
                    return SmilChapter.SmilType.SD_COMMENTARY;
                } else if(!TextUtils.isEmpty(hdCommentary)) {
                    return SmilChapter.SmilType.HD_COMMENTARY;
                } else {
                    // With no commentary stream, an sd request continues as plain SD and gets the
                    // sd check below.
                    smilType = SmilChapter.SmilType.SD;
                }
            }
        }

        // Only sd requests reach a URL check here; an HD request skips straight to the final
        // return.
        if(!smilType.isHd()) {
            String sdStream = tv ? getSdTvVideoUrl() : getSdVideoUrl();
            if(!TextUtils.isEmpty(sdStream)) {
                return SmilChapter.SmilType.SD;
            }
        }

        return SmilChapter.SmilType.HD;
    }

    /**
     * Uses the same slot mapping as getVideoUrl and reports true only for a non-empty URL.
     */
    public boolean hasUrlForSmilType(Context context, SmilChapter.SmilType smilType) {
        boolean tv = UiUtils.isTV(context);
        String url = null;
        switch(smilType) {
            case HD:
                url = tv ? getHdTvVideoUrl() : getHdVideoUrl();
                break;
            case HD_COMMENTARY:
                url = tv ? getHdTvCommentaryVideoUrl() : getHdCommentaryVideoUrl();
                break;
            case SD:
                url = tv ? getSdTvVideoUrl() : getSdVideoUrl();
                break;
            case SD_COMMENTARY:
                url = tv ? getSdTvCommentaryVideoUrl() : getSdCommentaryVideoUrl();
                break;
        }
        return !TextUtils.isEmpty(url);
    }

    /**
     * True when either commentary slot for the context's device class holds a URL.
     */
    public boolean hasCommentary(Context context) {
        return hasUrlForSmilType(context, SmilChapter.SmilType.SD_COMMENTARY) || hasUrlForSmilType(context, SmilChapter.SmilType.HD_COMMENTARY);
    }

    private String firstNonEmpty(String initial, String... strings) {
        String test = initial;
        for(String string : strings){
            if(!TextUtils.isEmpty(test)) {
                break;
            } else {
                test = string;
            }
        }
        return test;
    }

    /**
     * Lists all eight slots regardless of device class, passing each through nullToPretty so
     * missing ones still show in the log line.
     */
    public String getUrlLog(){
        return String.format("SD=\"%s\", SD_TV=\"%s\", HD=\"%s\", HD_TV=\"%s\", SD_COMM=\"%s\", SD_COMM_TV=\"%s\", HD_COMM=\"%s\", HD_COMM_TV=\"%s\"",
                StringsUtils.nullToPretty(getSdVideoUrl()),
                StringsUtils.nullToPretty(getSdTvVideoUrl()),
                StringsUtils.nullToPretty(getHdVideoUrl()),
                StringsUtils.nullToPretty(getHdTvVideoUrl()),
                StringsUtils.nullToPretty(getSdCommentaryVideoUrl()),
                StringsUtils.nullToPretty(getSdTvCommentaryVideoUrl()),
                StringsUtils.nullToPretty(getHdCommentaryVideoUrl()),
                StringsUtils.nullToPretty(getHdTvCommentaryVideoUrl()));
    }

    /**
     * Defaults to the plain hd id for the given device class.
     */
    public String getFreewheelId(Context context) {

        return getFreewheelId(context, SmilChapter.SmilType.HD);
    }

    /**
     * Picks the ad id with the same commentary, quality and device split as the URL slots; for
     * example SD_COMMENTARY off Tv returns sdCommentaryFreewheelId.
     */
    public String getFreewheelId(Context context, SmilChapter.SmilType smilType) {
        boolean isCommentary = smilType.isCommentary();
        boolean isHd = smilType.isHd();
        if(UiUtils.isTV(context)) {
            return isCommentary ? (isHd ? getHdTvCommentaryFreewheelId() : getSdTvCommentaryFreewheelId()) : isHd ? getHdTvFreewheelId() : getSdTvFreewheelId();
        } else {
            return isCommentary ? (isHd ? getHdCommentaryFreewheelId() : getSdCommentaryFreewheelId()) : isHd ? getHdFreewheelId() : getSdFreewheelId();
        }
    }
    /**
     * A null type makes this and the other type checks below return false.
     */
    public boolean isMovie() {

        return TYPE_MOVIE.equals(type);
    }

    public boolean isClip() {

        return TYPE_CLIP.equals(type);
    }

    public boolean isEpisode() {

        return TYPE_EPISODE.equals(type);
    }

    public boolean isMovieTrailer() {

        return TYPE_MOVIE_TRAILER.equals(type);
    }

    /**
     * True for clips and movie trailers; since imported movie clips are stored as clips, they
     * count as short form too.
     */
    public boolean isShortForm(){

        return isClip() || isMovieTrailer();
    }

    /**
     * Drives the split between movie-style and episode-style text in getHeader, getDetail,
     * getConcatTitle and getLinkName.
     */
    public boolean isMovieOrTrailer(){

        return isMovie() || isMovieTrailer();
    }

    /**
     * Movies and trailers show their own name; other types show the show title when the show loads
     * and fall back to the name otherwise. For those types getShow is called, so a detached entity
     * throws DaoException.
     */
    public String getHeader() {

        return isMovieOrTrailer() ? name : getShow() != null ? getShow().getTitle() : name;
    }

    /**
     * Builds a one-line summary: movies and trailers start with their name, other types with the
     * episode-title resource and the season/episode text, and a network line follows when a
     * network is set. The final trim drops the leading space when an episode has no name.
     */
    public String getDetail(Context context) {

        StringBuilder sb = new StringBuilder();
        if(isMovieOrTrailer()) {
            sb.append(getName());
        } else {
            if(!TextUtils.isEmpty(getName())) {
                sb.append(context.getString(R.string.featured_episode_title, getName()));
            }
            // getSnEpString returns an empty string when either number is 0 or less, so in that
            // case only a blank is appended.
            if(!TextUtils.isEmpty(getEpisode().toString()) && !TextUtils.isEmpty(getSeasonNumber().toString())) {
                sb.append(" ").append(getSnEpString());
            }
        }
        if(!TextUtils.isEmpty(getNetwork())) {
            // The divider is inserted only when text precedes it, so a nameless movie starts
            // directly with the network text.
            if(sb.length() > 0) {
                sb.append(context.getString(R.string.featured_network_divider));
            }
            sb.append(context.getString(R.string.featured_network, getNetwork()));
        }
        return sb.toString().trim();
    }

    /**
     * Parses airDate in year-month-day form and fills the episode resource with whole minutes, the
     * rating and a month/day date; if parsing fails the error is logged and the movie variant
     * without a date is returned.
     */
    public String getEpisodeExtendedDetail(Context context){

        Date date = null;
        try {
            date = AIR_DATE_FORMAT.parse(getAirDate());
        } catch (ParseException e) {
            Lumberjack.e(TAG, "Error parsing Airdate:" + getAirDate());
        }
        if(date != null){

            // Duration is in seconds and divided by 60 with integer division, so 1325 seconds
            // shows as 22 minutes.
            return context.getString(R.string.episode_description_ex,
                    Integer.toString(getDuration() / 60),
                    getRating(),
                    DAY_MONTH_FORMAT.format(date));
        } else{

            return getMovieExtendedDetail(context);
        }
    }

    /**
     * Fills the movie resource with whole minutes from the duration in seconds and the rating
     * string.
     */
    public String getMovieExtendedDetail(Context context){

        return context.getString(R.string.movie_description_ex,
                Integer.toString(getDuration() / 60),
                getRating());
    }

    @NonNull
    public String getStarringSafe() {

        return starring == null ? "" : starring;
    }

    /**
     * Throws DaoException when detached, and otherwise runs a new query on every call with no
     * caching.
     */
    public List<GuestStar> getGuestStars() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        GuestStarDao guestStarDao = daoSession.getGuestStarDao();

        // greenDAO prefixes this raw SQL with a select on the guest star table aliased T; the join
        // goes through the video_gueststar relation table to the video row whose guid is bound to
        // the single placeholder.
        Query<GuestStar> guestStarQuery = guestStarDao.queryRawCreate(
                " LEFT JOIN video_gueststar UC ON T." + GuestStarDao.Properties.Id.columnName + "=UC." + VideoGuestStarRelationDao.Properties.GuestStarId.columnName +
                        " LEFT JOIN video U ON UC." + VideoGuestStarRelationDao.Properties.VideoId.columnName + "=U." + VideoDao.Properties.Guid.columnName +
                        " WHERE U." + VideoDao.Properties.Guid.columnName + "=?", getGuid());
        return guestStarQuery.list();
    }

    /**
     * Treats duration as seconds and formats it as hours, minutes and seconds in UTC so no
     * time-zone offset is added; 3725 gives "01:02:05", and a null duration gives an empty string.
     */
    public String getFormattedDuration() {
        final String format;
        if (duration == null)
            format = "";
        else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            format = simpleDateFormat.format(new Date(duration * 1000));
        }
        return format;
    }

    /**
     * Reparses airDate with the shared DateUtils format and returns it as zero-padded
     * month/day/year; an unparseable date logs a stack trace and yields an empty string.
     */
    public String getFormattedAirDate() {
        String formattedDate = "";
        try{
            Date date = DateUtils.AIR_DATE_FORMAT.parse(airDate);
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            formattedDate = df.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Same parsing as getFormattedAirDate, but the output has year, month, day and a time part
     * joined with no separator, for example "yyyyMMdd" directly followed by "HH:mm:ss"; failures
     * give an empty string.
     */
    public String getNielsenAirDate() {
        String formattedDate = "";
        try{
            Date date = DateUtils.AIR_DATE_FORMAT.parse(airDate);
            DateFormat df = new SimpleDateFormat("yyyyMMddHH:mm:ss", Locale.US);
            formattedDate = df.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Joins six fields with vertical bars: show title, video name, season, episode, formatted air
     * date and duration in seconds. With show "S", name "N", season 2 and episode 5 the result
     * starts "S|N|s2|e5|". Movies, trailers and videos whose show does not load use their own name
     * first and the placeholder season and episode texts.
     */
    public String getConcatTitle() {
        String concatForm = "%s|%s|%s|%s|%s|%s",
                concatTitle, showTitle, season, episodeNum;
        if (!isMovieOrTrailer() && getShow() != null) {
            showTitle = getShow().getTitle();
            // Null and 0 both count as no season; otherwise the number gets an "s" prefix, the
            // same rule as the episode's "e" prefix below.
            season = (seasonNumber == null || seasonNumber == 0) ? "no season" : "s" + seasonNumber.toString();
            episodeNum = (episode == null || episode == 0) ? "no episode" : "e" + episode.toString();
        } else {
            showTitle = getName();
            season = "no season";
            episodeNum = "no episode";
        }
        // Null strings become empty through nullToEmpty, but duration is passed as is, so a null
        // duration prints as "null".
        concatTitle = String.format(concatForm,
                StringsUtils.nullToEmpty(showTitle),
                StringsUtils.nullToEmpty(getName()),
                StringsUtils.nullToEmpty(season),
                StringsUtils.nullToEmpty(episodeNum),
                StringsUtils.nullToEmpty(getFormattedAirDate()),
                duration);
        return concatTitle;
    }

    /**
     * Uses the app's default season/episode format resource.
     */
    public String getSnEpString() {
        return getSnEpString(R.string.season_episode_format);
    }

    /**
     * Fills the given format resource with the season and then the episode number only when both
     * are above 0, for example 3 and 4; otherwise returns an empty string.
     */
    public String getSnEpString(final int stringFormat) {
        return getSeasonNumber() != null && getEpisode() != null && getSeasonNumber() > 0 && getEpisode() > 0 ? String.format(FXNowApplication.getInstance().getString(stringFormat), getSeasonNumber(), getEpisode()) : "";
    }

    /**
     * Builds the analytics map for playback start from the current user, the device id and this
     * video's fields. Values come from getConcatTitle and getShow, so the entity must be attached,
     * and isC3 and requiresAuth are unboxed.
     */
    public HashMap<String, Object> getTrackingInfo(Context context) {
        final User user = FXNowApplication.getInstance().getCurrentUser();
        HashMap<String, Object> trackingData = new HashMap<>();

        // Anything that is neither a clip nor a movie trailer is reported as long-form.
        trackingData.put("video.format", (!isClip() && !isMovieTrailer()) ? "long-form" : "short-form");
        trackingData.put("video.type", type);
        trackingData.put("video.videotype", getIsC3() ? "c3" : "clean");
        trackingData.put("video.playerId", "Android AvPlayer");
        String deviceId = AnalyticsUtils.getDeviceId(context);
        trackingData.put("video.embeddedHost", deviceId);
        String mvpd;
        // The provider id is reported only when the user has a selected provider; otherwise the
        // placeholder text is used.
        if (user != null && user.getSelectedProvider() != null) {
            mvpd = user.getSelectedProvider().getId();
        } else {
            mvpd = "not authenticated";
        }
        trackingData.put("video.mvpd", mvpd);
        // Reports true whenever a current user object exists, even one without a selected
        // provider.
        trackingData.put("video.userAuthenticated", String.valueOf(user != null));
        trackingData.put("video.concatTitle", getConcatTitle());
        String id;
        // For movies every occurrence of the "mobile-" prefix text is removed from the guid, so
        // "mobile-abc" is reported as "abc"; other types report the guid unchanged.
        if ("movie".equals(type)) {
            id = getGuid().replace("mobile-", "");
        } else {
            id = getGuid();
        }
        // The same id is sent under both the fsid and wpr keys.
        trackingData.put("video.fsid", id);
        trackingData.put("video.wpr", id);

        String lowerCaseNetwork;
        // The network is lowercased for both source and network keys, with a placeholder when none
        // is set.
        if(TextUtils.isEmpty(getNetwork())) {
            lowerCaseNetwork = "no network name";
        } else {
            lowerCaseNetwork = getNetwork().toLowerCase();
        }
        trackingData.put("video.source", lowerCaseNetwork);
        trackingData.put("video.network", lowerCaseNetwork);
        // Name and duration are joined with a vertical bar, for example "N|1325".
        trackingData.put("video.title", String.format("%s|%s", getName(), getDuration()));
        // Falls back to the video's own name when the show does not load.
        trackingData.put("video.show", getShow() == null ? getName() : getShow().getTitle());
        trackingData.put("video.season", seasonNumber == null || seasonNumber == 0 ? "no season" : seasonNumber.toString());
        trackingData.put("video.episode", episode == null || episode == 0 ? "no episode" : episode.toString());
        // requiresAuth chooses between the entitled and public labels.
        trackingData.put("video.contentSubscriptionType", requiresAuth ? "entitled" : "public");
        trackingData.put("video.rating", getRating());

        return trackingData;
    }

    /**
     * Builds the heartbeat variant of the tracking map with lowercase key names. It adds genre and
     * caption options, reports the raw guid as wpr, uses "no show name" when the show is missing,
     * and labels the subscription type locked or unlocked. It has no fsid or userAuthenticated
     * key.
     */
    public HashMap<String, String> getHeartbeatTrackingInfo(Context context) {
        final User user = FXNowApplication.getInstance().getCurrentUser();

        HashMap<String, String> trackingData = new HashMap<>();
        trackingData.put("video.concattitle", getConcatTitle());
        trackingData.put("video.genre", genre);
        trackingData.put("video.type", type);
        trackingData.put("video.videotype", getIsC3() ? "c3" : "clean");
        trackingData.put("video.format", (!isClip() && !isMovieTrailer()) ? "long-form" : "short-form");
        trackingData.put("video.rating", rating);
        String lowerCaseNetwork;
        // Reads the network field directly, with the same lowercase and placeholder rule as
        // getTrackingInfo.
        if(TextUtils.isEmpty(network)) {
            lowerCaseNetwork = "no network name";
        } else {
            lowerCaseNetwork = network.toLowerCase();
        }
        trackingData.put("video.source", lowerCaseNetwork);
        trackingData.put("video.network", lowerCaseNetwork);
        trackingData.put("video.playerid", "Android AvPlayer");
        // Prints name and duration through %s, so null values appear as "null".
        trackingData.put("video.title", String.format("%s|%s", name, duration));
        trackingData.put("video.wpr", guid);
        trackingData.put("video.closedcaptionoptions", AnalyticsUtils.getCaptionOptions(context));
        trackingData.put("video.show", getShow() == null ? "no show name" : getShow().getTitle());
        trackingData.put("video.season", seasonNumber == null || seasonNumber == 0 ? "no season" : seasonNumber.toString());
        trackingData.put("video.episode", episode == null || episode == 0 ? "no episode" : episode.toString());
        trackingData.put("video.embeddedhost", AnalyticsUtils.getDeviceId(context));
        String mvpd;
        if (user != null && user.getSelectedProvider() != null) {
            mvpd = user.getSelectedProvider().getId();
        } else {
            mvpd = "not authenticated";
        }
        trackingData.put("video.mvpd", mvpd);
        trackingData.put("video.contentsubscriptiontype", requiresAuth ? "locked" : "unlocked");

        return trackingData;
    }

    /**
     * Produces "S2/E5" style text, prefixed with "Clip from " for clips; the numbers are printed
     * as stored, so 0 or null appear literally.
     */
    public String getLinkTrackingInfo() {

        return type.equals("clip") ? "Clip from S" + seasonNumber + "/E" + episode : "S" + seasonNumber + "/E" + episode;
    }

    /**
     * Movies and trailers use the header alone; other types append the video name, for example
     * "Show/Pilot".
     */
    public String getLinkName() {

        return isMovieOrTrailer() ? getHeader() : getHeader() + "/" + getName();
    }

    /**
     * Quotes the name for episodes and clips and returns an empty string for every other type.
     */
    public String getCastSubtitle() {

        return isEpisode() || isClip() ? String.format("\"%s\"", getName()) : "";
    }

    /**
     * An expirationDate of 0 means the video never expires; any other value is read as epoch
     * seconds and compared with the current time.
     */
    public boolean isExpired() {

        final boolean expired;

        if (getExpirationDate() == 0) {
            expired = false;
        } else {
            // Converts to long before multiplying by 1000, since a seconds value such as
            // 2,000,000,000 becomes 2,000,000,000,000 milliseconds, which is beyond the int range.
            final long milliseconds = Long.parseLong(getExpirationDate().toString()) * 1000;
            final Calendar expirationDate = Calendar.getInstance();
            expirationDate.setTimeInMillis(milliseconds);
            final Calendar now = Calendar.getInstance();

            // Expired only when the expiry instant lies strictly before now.
            expired = expirationDate.before(now);
        }
        return expired;
    }

    /**
     * Matches three network codes ignoring case and picks the dark-background or small logo; a
     * null or unrecognised network keeps the default small logo.
     */
    @NonNull
    public Drawable getNetworkIcon(Context context, boolean onDarkBackground) {
        int resDrawable = R.drawable.logo_fx_small;
        if(network != null) {
            if(network.compareToIgnoreCase("FX") == 0) {
                resDrawable = onDarkBackground ? R.drawable.logo_fx_tv : R.drawable.logo_fx_small;
            } else if(network.compareToIgnoreCase("FXX") == 0) {
                resDrawable = onDarkBackground ? R.drawable.logo_fxx_tv : R.drawable.logo_fxx_small;
            } else if(network.compareToIgnoreCase("FXM") == 0) {
                resDrawable = onDarkBackground ? R.drawable.logo_fxm_tv : R.drawable.logo_fxm_small;
            }
        }
        return ContextCompat.getDrawable(context, resDrawable);
    }
    /**
     * Same code matching as getNetworkIcon, but always with the medium logos; unmatched networks
     * get the default medium logo.
     */
    @NonNull
    public Drawable getMediumNetworkIcon(Context context) {
        int resDrawable = R.drawable.logo_fx_medium;
        if(network != null) {
            if(network.compareToIgnoreCase("FX") == 0) {
                resDrawable = R.drawable.logo_fx_medium;
            } else if(network.compareToIgnoreCase("FXX") == 0) {
                resDrawable = R.drawable.logo_fxx_medium;
            } else if(network.compareToIgnoreCase("FXM") == 0) {
                resDrawable = R.drawable.logo_fxm_medium;
            }
        }
        return ContextCompat.getDrawable(context, resDrawable);
    }

    /**
     * Compares two lists by guid only, ignoring order and every other field; two null lists are
     * equal, one null list is not, and lists of different sizes are unequal.
     */
    public static boolean identicalVideoLists(List<Video> a, List<Video> b) {
        if(a == null && b == null) {
            return true;
        }
        if(a == null || b == null) {
            return false;
        }

        if(a.size() != b.size()) {
            return false;
        }

        for(Video videoA : a) {
            boolean foundEquivalent = false;
            for(Video videoB : b) {
                // Calls equals on the guid of the element from b, so each element needs a non-null
                // guid.
                if(videoB.getGuid().equals(videoA.getGuid())) {
                    foundEquivalent = true;
                    break;
                }
            }
            if(!foundEquivalent) {
                return false;
            }
        }
        return true;
    }

}
