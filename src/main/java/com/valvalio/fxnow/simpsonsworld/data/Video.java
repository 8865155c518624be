/*
 * Holds one video's metadata as a greenDAO active entity, built from a VideoDTO by newInstance,
 * which hands off to updateInstance to copy non-empty DTO fields and to choose the thumbnail,
 * poster and 1280x720 image URLs. Relations (dialogue, long description, show, collections,
 * related videos) and the cast and guest-star join queries go through the DaoSession passed to
 * __setDaoSession. Until a session is attached, any relation that still needs loading, both join
 * queries and delete/update/refresh throw DaoException. The remaining methods derive display and
 * analytics strings from the stored fields, and several of them rely on the defaults
 * updateInstance writes, such as season 0 and episode -1.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ThumbnailDTO;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.simpsonsworld.data.dao.CastMemberDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.DialogueDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.GuestStarDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.LongDescriptionDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.RelatedVideoDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.ShowDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoCastMemberRelationDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoCollectionDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoGuestStarRelationDao;
import com.valvalio.fxnow.simpsonsworld.utils.NumberUtils;
import com.valvalio.fxnow.util.DataUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.StringsUtils;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.Query;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Video base properties, generally extracted from the Dtos. It may
 * be extended by Android specific properties
 * <p/>
 */
public class Video {

    /**
     * Locale key for the per-locale video URL maps; updateInstance reads only this entry for the
     * 4:3 and 16:9 URLs.
     */
    public static final String ENGLISH = "en_US";
    /**
     * Values compared against the type field; isMovie, getConcatTitle, getTrackingInfo,
     * getLinkTrackingInfo and getCastSubtitle branch on them.
     */
    public static final String TYPE_MOVIE = "movie";
    public static final String TYPE_EPISODE = "episode";
    public static final String TYPE_CLIP = "clip";
    private static final String TAG = Video.class.getSimpleName();

    /**
     * Sort {@link Video} objects by the {@link Video#getSeasonNumber()}
     */
    public static final Comparator<Video> SEASON_COMPARATOR = new Comparator<Video>() {
        @Override
        public int compare(Video lhs, Video rhs) {
            // Both seasons are unboxed from Integer, so a null season throws NullPointerException
            // here; updateInstance stores 0 when the DTO has no season, which keeps DTO-built
            // videos comparable.
            int lSeason = lhs.getSeasonNumber();
            int rSeason = rhs.getSeasonNumber();
            // The nested ternary returns exactly -1, 0 or 1 and, unlike subtracting the two
            // values, cannot overflow.
            return (lSeason < rSeason ? -1 : (lSeason == rSeason ? 0 : 1));
        }
    };

    /**
     * Sort {@link Video} objects by season, then by {@link Video#getEpisode()}
     */
    public static final Comparator<Video> EPISODE_COMPARATOR = new Comparator<Video>() {
        @Override
        public int compare(Video lhs, Video rhs) {
            // Season decides first and episode only breaks ties: S2E10 vs S3E1 gives -1 from the
            // seasons alone, while S2E3 vs S2E10 ties on season and then 3 < 10 gives -1.
            // updateInstance stores -1 for a missing episode, so such videos sort before episode 1
            // of the same season.
            int seasonCompare = SEASON_COMPARATOR.compare(lhs, rhs);
            if (seasonCompare == 0) {
                int lEpisode = lhs.getEpisode();
                int rEpisode = rhs.getEpisode();
                seasonCompare = (lEpisode < rEpisode ? -1 : (lEpisode == rEpisode ? 0 : 1));
            }
            return seasonCompare;
        }
    };

    private static String GUID_KEY = "[GUID]";
    /**
     * Builds a raw WHERE clause selecting videos whose guid appears as RelatedGuid in
     * related_video rows whose Guid equals GUID_KEY. The literal placeholder sits inside quotes,
     * so a real guid string must be substituted for it before the clause can match anything.
     */
    private static String sRelatedVideosQueryString = String.format("WHERE %s IN (SELECT %s FROM %s WHERE %s = '%s')",
            VideoDao.Properties.Guid.columnName,
            RelatedVideoDao.Properties.RelatedGuid.columnName,
            "related_video", RelatedVideoDao.Properties.Guid.columnName, GUID_KEY);

    /**
     * Primary key. updateInstance also stores it as dialogueId and longDescriptionId, and the
     * to-many queries filter on it.
     */
    private String guid;
    private String airDate;
    private String slug;
    private String description;
    /**
     * Length in seconds, as getFormattedDuration multiplies it by 1000 to get milliseconds.
     */
    private Integer duration;
    private String category;
    @SerializedName("cast_crew")
    private String starring;
    private Integer episode;
    private String freewheelId;
    @SerializedName("fullEpisode")
    private Boolean isFulEpisode;
    @SerializedName("img_url")
    private String imageUrl;
    private String mpxId;
    private String name;
    private String network;
    private String genre;
    private Integer featuredWeight;
    /**
     * Both dates are seconds since the epoch; isExpired multiplies expirationDate by 1000 before
     * comparing it with the clock.
     */
    private Integer availableDate;
    private Integer expirationDate;
    private Integer playCount30;
    private Integer playCountDay;
    private Integer playCountYear;
    private String rating;
    @SerializedName("show_id")
    private String showId;
    private String thumbnailUrl;
    private String posterUrl;
    private String largestThumbnailUrl;
    private String type;
    @SerializedName("year_released")
    private String yearReleased;
    /**
     * Abbreviated for display by getWatchingCountString, where null shows as "0".
     */
    private Integer watchCount;
    private String androidVideoUrl;
    /**
     * English playback URLs for the 16:9 and 4:3 encodes, filled from the DTO's video_urls maps.
     */
    private String sixteenNineVideo;
    private String fourThreeVideo;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient VideoDao myDao;


    /**
     * Foreign key for the dialogue row. The __resolvedKey field records which id the cached
     * dialogue was loaded for, and getDialogue reloads when the two no longer match.
     */
    private String dialogueId;
    private Dialogue dialogue;
    private String dialogue__resolvedKey;

    private String longDescriptionId;
    private LongDescription longDescription;
    private String longDescription__resolvedKey;

    /**
     * The show is keyed by showId directly, so there is no separate show id field for this
     * relation.
     */
    private Show show;
    private String show__resolvedKey;

    /**
     * 0 stands for "no season" in getConcatTitle and getTrackingInfo; updateInstance writes it
     * when the DTO has none.
     */
    @SerializedName("season")
    private Integer seasonNumber;

    /**
     * Null means not yet queried. The getters fill these lists on first access, and the reset
     * methods set them back to null to force a fresh query.
     */
    private List<VideoCollection> videoCollectionList;

    private List<RelatedVideo> relatedVideoList;


    /**
     * No-argument constructor; Gson can create instances through it and then fill fields by
     * reflection.
     */
    public Video() {
    }

    public Video(String guid) {
        this.guid = guid;
    }

    /**
     * Takes every persisted column in order. The relation objects, the cached lists and the
     * session stay unset, so relations resolve lazily only after __setDaoSession.
     */
    public Video(String guid, String airDate, String slug, String description, Integer duration, String category, String starring, Integer episode, String freewheelId, Boolean isFulEpisode, String imageUrl, String mpxId, String name, String network, String genre, Integer featuredWeight, Integer availableDate, Integer expirationDate, Integer playCount30, Integer playCountDay, Integer playCountYear, String rating, String showId, String thumbnailUrl, String posterUrl, String largestThumbnailUrl, String type, String yearReleased, Integer watchCount, String androidVideoUrl, String sixteenNineVideo, String fourThreeVideo, String dialogueId, String longDescriptionId, Integer seasonNumber) {
        this.guid = guid;
        this.airDate = airDate;
        this.slug = slug;
        this.description = description;
        this.duration = duration;
        this.category = category;
        this.starring = starring;
        this.episode = episode;
        this.freewheelId = freewheelId;
        this.isFulEpisode = isFulEpisode;
        this.imageUrl = imageUrl;
        this.mpxId = mpxId;
        this.name = name;
        this.network = network;
        this.genre = genre;
        this.featuredWeight = featuredWeight;
        this.availableDate = availableDate;
        this.expirationDate = expirationDate;
        this.playCount30 = playCount30;
        this.playCountDay = playCountDay;
        this.playCountYear = playCountYear;
        this.rating = rating;
        this.showId = showId;
        this.thumbnailUrl = thumbnailUrl;
        this.posterUrl = posterUrl;
        this.largestThumbnailUrl = largestThumbnailUrl;
        this.type = type;
        this.yearReleased = yearReleased;
        this.watchCount = watchCount;
        this.androidVideoUrl = androidVideoUrl;
        this.sixteenNineVideo = sixteenNineVideo;
        this.fourThreeVideo = fourThreeVideo;
        this.dialogueId = dialogueId;
        this.longDescriptionId = longDescriptionId;
        this.seasonNumber = seasonNumber;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; myDao then becomes null and delete, update and refresh
        // throw.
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

    public Integer getEpisode() {
        return episode;
    }

    public void setEpisode(Integer episode) {
        this.episode = episode;
    }

    public String getFreewheelId() {
        return freewheelId;
    }

    public void setFreewheelId(String freewheelId) {
        this.freewheelId = freewheelId;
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

    public String getMpxId() {
        return mpxId;
    }

    public void setMpxId(String mpxId) {
        this.mpxId = mpxId;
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

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getLargestThumbnailUrl() {
        return largestThumbnailUrl;
    }

    public void setLargestThumbnailUrl(String largestThumbnailUrl) {
        this.largestThumbnailUrl = largestThumbnailUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYearReleased() {
        return yearReleased;
    }

    public void setYearReleased(String yearReleased) {
        this.yearReleased = yearReleased;
    }

    public Integer getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(Integer watchCount) {
        this.watchCount = watchCount;
    }

    public String getAndroidVideoUrl() {
        return androidVideoUrl;
    }

    public void setAndroidVideoUrl(String androidVideoUrl) {
        this.androidVideoUrl = androidVideoUrl;
    }

    public String getSixteenNineVideo() {
        return sixteenNineVideo;
    }

    public void setSixteenNineVideo(String sixteenNineVideo) {
        this.sixteenNineVideo = sixteenNineVideo;
    }

    public String getFourThreeVideo() {
        return fourThreeVideo;
    }

    public void setFourThreeVideo(String fourThreeVideo) {
        this.fourThreeVideo = fourThreeVideo;
    }

    public String getDialogueId() {
        return dialogueId;
    }

    public void setDialogueId(String dialogueId) {
        this.dialogueId = dialogueId;
    }

    public String getLongDescriptionId() {
        return longDescriptionId;
    }

    public void setLongDescriptionId(String longDescriptionId) {
        this.longDescriptionId = longDescriptionId;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Dialogue getDialogue() {
        String __key = this.dialogueId;
        // The key check uses identity (!=), so the load is skipped only when dialogueId is the
        // same String object cached at the last resolve or set.
        if (dialogue__resolvedKey == null || dialogue__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DialogueDao targetDao = daoSession.getDialogueDao();
            // The load runs outside the lock, so two threads can both query; the synchronized
            // block only makes the object and its key change together, and the last writer wins.
            Dialogue dialogueNew = targetDao.load(__key);
            synchronized (this) {
                dialogue = dialogueNew;
                dialogue__resolvedKey = __key;
            }
        }
        return dialogue;
    }

    public void setDialogue(Dialogue dialogue) {
        synchronized (this) {
            this.dialogue = dialogue;
            // Keeps the foreign key in step with the assigned object and marks it resolved, so the
            // next getDialogue returns this object without a query, even on a detached entity.
            dialogueId = dialogue == null ? null : dialogue.getVideoGuid();
            dialogue__resolvedKey = dialogueId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LongDescription getLongDescription() {
        String __key = this.longDescriptionId;
        if (longDescription__resolvedKey == null || longDescription__resolvedKey!= __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LongDescriptionDao targetDao = daoSession.getLongDescriptionDao();
            LongDescription longDescriptionNew = targetDao.load(__key);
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
            // Same rule as setDialogue: the id comes from the description's video guid and is
            // marked resolved at once.
            longDescriptionId = longDescription == null ? null : longDescription.getVideoGuid();
            longDescription__resolvedKey = longDescriptionId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Show getShow() {
        String __key = this.showId;
        if (show__resolvedKey == null || show__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShowDao targetDao = daoSession.getShowDao();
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
            // The show's own guid becomes showId, so later getShow calls return this object unless
            // showId is reassigned.
            showId = show == null ? null : show.getGuid();
            show__resolvedKey = showId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<VideoCollection> getVideoCollectionList() {
        if (videoCollectionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoCollectionDao targetDao = daoSession.getVideoCollectionDao();
            // Loads every collection linked to this video's guid; the list is a snapshot, and
            // adding to it persists nothing.
            List<VideoCollection> videoCollectionListNew = targetDao._queryVideo_VideoCollectionList(guid);
            synchronized (this) {
                // Checked again under the lock, so when two threads race, the first list stored is
                // kept and the other result is discarded.
                if (videoCollectionList == null) {
                    videoCollectionList = videoCollectionListNew;
                }
            }
        }
        return videoCollectionList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetVideoCollectionList() {
        videoCollectionList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RelatedVideo> getRelatedVideoList() {
        if (relatedVideoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RelatedVideoDao targetDao = daoSession.getRelatedVideoDao();
            // Loads the related-video rows keyed by this video's guid; call resetRelatedVideoList
            // to see later database changes.
            List<RelatedVideo> relatedVideoListNew = targetDao._queryVideo_RelatedVideoList(guid);
            synchronized (this) {
                if (relatedVideoList == null) {
                    relatedVideoList = relatedVideoListNew;
                }
            }
        }
        return relatedVideoList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetRelatedVideoList() {
        relatedVideoList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so a Video built with new, or from a DTO,
        // must be attached before it can be deleted, updated or refreshed.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** convenience method **/
    public static Video newInstance(VideoDTO dtoVideo) {
        // Only the guid is set here; updateInstance never writes guid, so the DTO's guid fixes the
        // entity's identity.
        Video video = new Video(dtoVideo.guid);
        return updateInstance(video, dtoVideo);
    }

    /**
     * Merges a DTO into an existing video and returns the same instance. Most fields change only
     * when the DTO value is non-null or non-empty, so a partial DTO keeps earlier values. Episode,
     * season and type are always written, and thumbnail fields only when the DTO has thumbnails.
     */
    public static Video updateInstance(Video video, VideoDTO dtoVideo) {

        // Copy props from the videoDto
        if (!TextUtils.isEmpty(dtoVideo.airDate)) {
            video.setAirDate(dtoVideo.airDate);
        }
        // Only the presence of dialogue text matters here; the dialogue row is keyed by the
        // video's guid, matching setDialogue, which takes the id from getVideoGuid.
        if (!TextUtils.isEmpty(dtoVideo.dialogue)) {
            video.setDialogueId(dtoVideo.guid);
        }
        if (!TextUtils.isEmpty(dtoVideo.slug)) {
            video.setSlug(dtoVideo.slug);
        }
        if (!TextUtils.isEmpty(dtoVideo.description)) {
            video.setDescription(dtoVideo.description);
        }
        if (dtoVideo.video_urls != null) {
            // Reads only the en_US entry of the 4:3 map; the 16:9 block below does the same.
            if (dtoVideo.video_urls.fourThree != null &&
                    !TextUtils.isEmpty(dtoVideo.video_urls.fourThree.get(ENGLISH).video_url)) {
                video.setFourThreeVideo(dtoVideo.video_urls.fourThree.get(ENGLISH).video_url);
            }
        }
        if (dtoVideo.video_urls != null) {
            if (dtoVideo.video_urls.sixteenNine != null &&
                    !TextUtils.isEmpty(dtoVideo.video_urls.sixteenNine.get(ENGLISH).video_url)) {
                video.setSixteenNineVideo(dtoVideo.video_urls.sixteenNine.get(ENGLISH).video_url);
            }
        }
        if (dtoVideo.duration != null) {
            video.setDuration(dtoVideo.duration);
        }
        // -1 marks a missing episode number, and EPISODE_COMPARATOR sorts such videos before
        // numbered ones in the same season.
        if (!TextUtils.isEmpty(dtoVideo.episode)) {
            video.setEpisode(NumberUtils.parseInteger(dtoVideo.episode));
        } else {
            video.setEpisode(-1);
        }
        if (!TextUtils.isEmpty(dtoVideo.freewheelId)) {
            video.setFreewheelId(dtoVideo.freewheelId);
        }
        if (dtoVideo.fullEpisode != null) {
            video.setIsFulEpisode(dtoVideo.fullEpisode);
        }
        if (!TextUtils.isEmpty(dtoVideo.img_url)) {
            // If escaping fails, a warning is logged and any earlier imageUrl stays in place.
            try {
                video.setImageUrl(DataUtils.getEscapedUrl(dtoVideo.img_url));
            } catch (Exception e) {
                Lumberjack.w("VideoDao",
                        "Cannot encode image URL: " + dtoVideo.img_url);
            }
        }
        if (!TextUtils.isEmpty(dtoVideo.longDescription)) {
            // Like dialogueId, the long description is keyed by this video's guid rather than by
            // the DTO text.
            video.setLongDescriptionId(dtoVideo.guid);
        }
        if (!TextUtils.isEmpty(dtoVideo.mpxId)) {
            video.setMpxId(dtoVideo.mpxId);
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
        if (dtoVideo.featuredWeight != null && !TextUtils.isEmpty(dtoVideo.genre)) {
            video.setGenre(dtoVideo.genre);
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
        // Writing 0 instead of leaving null keeps SEASON_COMPARATOR from failing on unboxing.
        if (dtoVideo.season != null) {
            video.setSeasonNumber(dtoVideo.season);
        } else {
            video.setSeasonNumber(0);
        }
        if (!TextUtils.isEmpty(dtoVideo.show_id)) {
            video.setShowId(dtoVideo.show_id);
        }
        // Only the first rating in the list is kept.
        if (dtoVideo.ratings != null && !dtoVideo.ratings.isEmpty()) {
            video.setRating(dtoVideo.ratings.get(0).rating);
        }
        if (!TextUtils.isEmpty(dtoVideo.cast_crew)) {
            video.setStarring(dtoVideo.cast_crew);
        }
        // Overwritten unconditionally, even with null. isMovie() just below calls type.equals, so
        // the thumbnail step needs a non-null type.
        video.setType(dtoVideo.type);

        // Video Category and thumbnail assignment
        if (dtoVideo.win8VideoRow.size() > 0) {
            video.setCategory(dtoVideo.win8VideoRow.get(0));
        }
        if (dtoVideo.thumbnails != null && dtoVideo.thumbnails.size() > 0) {
            // Movies get a poster resized to 438x642 and the exact 990x492 image as thumbnail;
            // other types get the best fit for the tile width. Both kinds then look for an exact
            // 1280x720 image.
            if (video.isMovie()) {
                video.posterUrl = getPosterUrlByAspectRatio(dtoVideo.thumbnails);
                video.thumbnailUrl = getMovieThumbnail(dtoVideo.thumbnails);
            } else {
                // This branch runs only when isMovie() is false, and type was just copied from
                // dtoVideo.type, so the flag passed here is false.
                video.thumbnailUrl = getBestFitThumbnail(dtoVideo.thumbnails, dtoVideo.type.equals(Video.TYPE_MOVIE));
            }
            video.largestThumbnailUrl = getLargestThumbnail(dtoVideo.thumbnails);
        }
        return video;
    }

    /** Pick a thumbnail that best fits the tile size, ideally 16:9 **/
    private static String getBestFitThumbnail(List<ThumbnailDTO> thumbnails, boolean isMovie) {
        // Needs the application-wide Context from FXNowApplication to read the tile dimension, so
        // this must run after the application instance exists.
        Context mContext = FXNowApplication.getInstance();

        // Target width in pixels for the current screen, taken from the large episode tile
        // dimension.
        int desiredWidth = mContext.getResources().getDimensionPixelSize(R.dimen.episode_tile_width_large);
        int currentMinWidthDifference = Integer.MAX_VALUE;
        int currentMaxWidth = Integer.MIN_VALUE;
        ThumbnailDTO bestFitThumbnail = null;

        for (ThumbnailDTO thumbnail : thumbnails) {
            // Candidates are thumbnails labeled 16:9 and, when isMovie is set, also any landscape
            // or square image (height <= width).
            if (thumbnail.displayAspectRatio.equals("16:9") || (isMovie && thumbnail.height <= thumbnail.width)) {
                int widthDifference = Math.abs(desiredWidth - thumbnail.width);

                // For non-movies, a strictly closer width wins. Example: with a desired width of
                // 400 and candidates 640, 320 and 480, 640 (diff 240) is chosen, then 320 (diff
                // 80); 480 ties at 80 and falls through to the branch below.
                if (!isMovie && widthDifference < currentMinWidthDifference) {
                    // Found a thumbnail width that is more similar in size than previous discovered ones
                    currentMinWidthDifference = widthDifference;
                    bestFitThumbnail = thumbnail;
                } else if (thumbnail.width > currentMaxWidth) {
                    // We always prioritize the largest thumbnail with android included.
                    // If there are no thumbnails with android we keep the first candidate found.
                    if (thumbnail.url.contains("android")
                            || bestFitThumbnail == null) {
                        if (thumbnail.url.contains("android")) {
                            currentMaxWidth = thumbnail.width;
                        } else {
                            // When the first pick has no "android" URL, the max width stays at
                            // Integer.MIN_VALUE, so any later "android" candidate of any width
                            // replaces it.
                            currentMaxWidth = Integer.MIN_VALUE;
                        }
                        bestFitThumbnail = thumbnail;
                    }
                }
            }
        }

        // Returns null when no thumbnail passed the filter, leaving thumbnailUrl null.
        return bestFitThumbnail == null ? null : bestFitThumbnail.url;
    }

    /** gets movie poster image - based on the aspect ratio**/
    private static String getPosterUrlByAspectRatio(List<ThumbnailDTO> thumbnails) {
        Context context = FXNowApplication.getInstance();
        // Fixed 438x642 poster size; its ratio of about 0.682 selects the thumbnail, and the same
        // numbers become the resize request.
        int width = 438;
        int height = 642;
        String url = ThumbnailDTO.getThumbnailUrlWithAspectRatio(thumbnails,
                (float) width / height);

        return buildImageUrl(context, url, width, height);
    }

    /** Finds image with the right movie ratio **/
    private static String getMovieThumbnail(List<ThumbnailDTO> thumbnails) {
        for (ThumbnailDTO thumbnail : thumbnails) {
            // Matches only exact 990x492 dimensions and returns the first such thumbnail;
            // otherwise null.
            if (thumbnail.height == 492 && thumbnail.width == 990) {
                return thumbnail.url;
            }
        }
        return null;
    }

    private static String getLargestThumbnail(List<ThumbnailDTO> thumbnails) {
        for (ThumbnailDTO thumbnail : thumbnails) {
            // Matches only exact 1280x720 dimensions, not the widest image; the first match wins,
            // and none gives null.
            if (thumbnail.height == 720 && thumbnail.width == 1280) {
                return thumbnail.url;
            }
        }
        return null;
    }

    /** Builds url with parameters **/
    public static String buildImageUrl(Context context, String url, int width, int height) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Scales by screen density and truncates: 438x642 at density 1.5 gives 657x963, and at 2.0
        // gives 876x1284.
        int scaledWidth = (int) (width * metrics.density);
        int scaledHeight = (int) (height * metrics.density);

        // A null url is formatted as the text "null" followed by the resize query.
        return String.format("%s?resize=%d:%d", url, scaledWidth, scaledHeight);
    }

    public boolean isMovie() {
        return type.equals(TYPE_MOVIE);
    }

    public String getHeader() {
        if (isMovie()) {
            // Movies use their own name; other types need an attached session, because getShow may
            // have to query.
            return name;
        } else {
            return getShow().getTitle();
        }
    }

    public Map<String, List<CastMember>> getCastMembers() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        CastMemberDao castMemberDao = daoSession.getCastMemberDao();
        // greenDAO puts the cast-member SELECT before this clause and aliases that table as T; the
        // joins keep only cast members linked to this guid through video_castmember.
        Query<CastMember> query = castMemberDao.queryRawCreate(
                " LEFT JOIN video_castmember UC ON T."
                        + CastMemberDao.Properties.Id.columnName
                        + "=UC."
                        + VideoCastMemberRelationDao.Properties.CastCrewId.columnName
                        + " LEFT JOIN video U ON UC."
                        + VideoCastMemberRelationDao.Properties.VideoId.columnName
                        + "=U."
                        + VideoDao.Properties.Guid.columnName + " WHERE U."
                        + VideoDao.Properties.Guid.columnName + "=?", getGuid());

        List<CastMember> castMemberList = query.list();

        // Groups the results by role while keeping query order within each role; a null role is a
        // valid HashMap key and collects its own list.
        Map<String, List<CastMember>> roleListMap = new HashMap<String, List<CastMember>>();
        for (CastMember castMember : castMemberList) {
            String role = castMember.getRole();
            if (!roleListMap.containsKey(role)) {
                roleListMap.put(role, new ArrayList<CastMember>());
            }
            roleListMap.get(role).add(castMember);
        }

        return roleListMap;
    }

    public List<GuestStar> getGuestStars() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        GuestStarDao guestStarDao = daoSession.getGuestStarDao();
        // Same join pattern as getCastMembers, over video_gueststar; the list comes back
        // ungrouped.
        Query<GuestStar> query2 = guestStarDao.queryRawCreate(
                " LEFT JOIN video_gueststar UC ON T."
                        + GuestStarDao.Properties.Id.columnName
                        + "=UC."
                        + VideoGuestStarRelationDao.Properties.GuestStarId.columnName
                        + " LEFT JOIN video U ON UC."
                        + VideoGuestStarRelationDao.Properties.VideoId.columnName
                        + "=U."
                        + VideoDao.Properties.Guid.columnName + " WHERE U."
                        + VideoDao.Properties.Guid.columnName + "=?", getGuid());

        return query2.list();
    }

    /**
     * Truncates rather than rounds: 999 gives "999", 1999 gives "1.9K", 56789 gives "56K", 2345678
     * gives "2.3M" and 12345678 gives "12M".
     */
    public String getWatchingCountString() {
        String nFollowersStr;
        if (watchCount == null) {
            nFollowersStr = "0";
        } else if (watchCount < 1000) {
            nFollowersStr = String.valueOf(watchCount);
        } else if (watchCount < 10000) {
            int dec = watchCount / 1000;
            // The first digit after the thousands becomes the single decimal: 1234 % 1000 = 234,
            // and 234 / 100 = 2, giving "1.2K".
            int rem = (watchCount % 1000) / 100;
            nFollowersStr = String.format("%s.%sK", dec, rem);
        } else if (watchCount < 1000000) {
            int dec = watchCount / 1000;
            nFollowersStr = String.format("%sK", dec);
        } else if (watchCount < 10000000) {
            int dec = watchCount / 1000000;
            int rem = (watchCount % 1000000) / 100000;
            nFollowersStr = String.format("%s.%sM", dec, rem);
        } else {
            int dec = watchCount / 1000000;
            nFollowersStr = String.format("%sM", dec);
        }
        return nFollowersStr;
    }

    public String getFormattedDuration() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        // Formatting in UTC keeps the device's time-zone offset from shifting the elapsed time.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // 3725 seconds gives "01:02:05". HH wraps after 24 hours, so 90000 seconds shows as
        // "01:00:00". The multiplication is done in int and wraps for durations above 2147483
        // seconds, and a null duration throws on unboxing.
        return simpleDateFormat.format(new Date(duration * 1000));
    }

    public String getFormattedAirDate() {
        Date date;
        String formatted = "";
        try {
            // Expects year-month-day input and reformats it as month/day/year.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(airDate);
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            formatted = df.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatted;
    }

    public String getConcatTitle() {
        String format = "%s|%s|%s|%s|%s|%s";
        String showTitle;
        String season;
        String episode;

        // Movies put their own name in the title slot and never show season or episode.
        if (getType().equals(Video.TYPE_MOVIE)) {
            showTitle = getName();
            season = "no season";
            episode = "no episode";
        } else {
            showTitle = getShow().getTitle();
            // Null and 0 both count as missing, but the -1 default from updateInstance does not,
            // so an unnumbered episode yields "e-1".
            season = (seasonNumber != null && seasonNumber != 0) ? "s" + seasonNumber.toString() : "no season";
            episode = (this.episode != null && this.episode != 0) ? "e" + this.episode.toString() : "no episode";
        }
        // Six pipe-separated parts (title, name, season, episode, air date, duration), for example
        // "Title|Name|s3|e7|<air date>|00:22:10", with nulls replaced by empty strings.
        return String.format(format, StringsUtils.nullToEmpty(showTitle), StringsUtils.nullToEmpty(getName()),
                StringsUtils.nullToEmpty(season), StringsUtils.nullToEmpty(episode),
                StringsUtils.nullToEmpty(getFormattedAirDate()), StringsUtils.nullToEmpty(getFormattedDuration()));
    }

    public HashMap<String, Object> getTrackingInfo(Context context) {
        // A null user means nobody is signed in through the pass manager, which several values
        // below depend on.
        User user = AdobePassManager.getInstance(context).getUser();
        HashMap<String, Object> info = new HashMap<String, Object>();
        // Only clips count as short-form; episodes, movies and any other type are long-form.
        String type = getType().equals(Video.TYPE_CLIP) ? "short-form" : "long-form";

        info.put("video.format", type);
        info.put("video.type", this.type);
        info.put("video.playerId", "Android AvPlayer");
        info.put("video.embeddedHost", "FXNOW Android");
        // The provider id is read only when a user exists; otherwise an empty string is sent.
        info.put("video.mvpd", user != null ? user.getSelectedProvider().getId() : "");
        info.put("video.userAuthenticated", String.valueOf(user != null));
        info.put("video.concatTitle", getConcatTitle());

        // For movies, String.replace removes every "mobile-" in the guid, not only a leading one.
        String FSID = this.type.equals(Video.TYPE_MOVIE) ? guid.replace("mobile-", "") : guid;
        info.put("video.fsid", FSID);
        info.put("video.wpr", FSID);

        info.put("video.source", network);
        info.put("video.network", network);

        info.put("video.title", String.format("%s|%s", name, getFormattedDuration()));

        // Falls back to the video name when no show resolves; getShow can query the database here,
        // and it requires an attached session.
        info.put("video.show", getShow() == null ? getName() : getShow().getTitle());
        info.put("video.season", seasonNumber != null && seasonNumber != 0 ? seasonNumber.toString() : "no season");
        info.put("video.episode", this.episode != null && this.episode != 0 ? this.episode.toString() : "no episode");

        // Only clips watched with no signed-in user are reported as public; everything else is
        // entitled.
        info.put("video.contentSubscriptionType", (user == null && "clip".equals(this.type)) ? "public" : "entitled");

        info.put("video.rating", this.getRating());
        return info;
    }

    public String getLinkTrackingInfo() {
        // Season 3, episode 7 gives "S3/E7", or "Clip from S3/E7" for clips; a null value prints
        // as "null".
        return this.type.equals(Video.TYPE_CLIP) ?
                "Clip from S" + this.seasonNumber + "/E" + this.episode :
                "S" + this.seasonNumber + "/E" + this.episode;
    }

    public String getCastSubtitle(){
        if(getType().equalsIgnoreCase(Video.TYPE_EPISODE)){
            // An episode named N in season 3, number 7, gives "\"N\" Ep.7 Sn.3". Movies and other
            // types fall through to an empty string.
            return String.format("\"%s\" Ep.%d Sn.%d", getName(), getEpisode(), getSeasonNumber());
        } else if(getType().equalsIgnoreCase(Video.TYPE_CLIP)){
            return getName();
        }

        return "";
    }

    public boolean isExpired() {

        long epsiodeExpiryMillis;
        // Seconds are widened to long before the multiplication by 1000, so the millisecond value
        // cannot overflow.
        epsiodeExpiryMillis = Long.parseLong(expirationDate.toString()) * 1000;

        Calendar epsiodeExpiryTime = Calendar.getInstance();
        epsiodeExpiryTime.setTimeInMillis(epsiodeExpiryMillis);

        Calendar currentTime = Calendar.getInstance();
        // Uses strict before: an expirationDate of 0 (the epoch) is always expired, while a time
        // still in the future is not.
        return epsiodeExpiryTime.before(currentTime);
    }

    public Drawable getNetworkIcon(Context context){
        // Compares case-insensitively against the three network codes; a null or unmatched network
        // falls back to the FX logo.
        if(network != null){
            if(network.compareToIgnoreCase("FX") == 0){
                return context.getResources().getDrawable(R.drawable.logo_fx_small);
            } else if(network.compareToIgnoreCase("FXX") == 0){
                return context.getResources().getDrawable(R.drawable.logo_fxx_small);
            } else if(network.compareToIgnoreCase("FXM") == 0){
                return context.getResources().getDrawable(R.drawable.logo_fxm_small);
            }
        }

        return context.getResources().getDrawable(R.drawable.logo_fx_small);
    }
}
