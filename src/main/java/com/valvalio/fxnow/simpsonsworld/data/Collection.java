/*
 * Entity for a collection of videos keyed by a String id, with a lazily loaded to-many list of
 * VideoCollection join rows and active-entity delete, update and refresh that work only after
 * __setDaoSession has attached a session. The static newInstance and updateInstance copy fields
 * from an API DTO, taking the thumbnail URL from an entry tagged for both iphone and android
 * handset. getVideos follows each join row to its Video, and getLength, getDurationInSeconds and
 * getLinkTrackingName build on that list. getVideoType maps the type string to a localized label.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import android.content.Context;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.CollectionsResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ThumbnailDTO;
import com.valvalio.fxnow.simpsonsworld.data.dao.CollectionDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoCollectionDao;
import com.valvalio.fxnow.util.DataUtils;
import com.valvalio.fxnow.util.Lumberjack;

import de.greenrobot.dao.DaoException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Collection {

    /**
     * Values of type that getVideoType recognizes.
     */
    public static final String CLIPS = "clips";
    public static final String EPISODES = "episodes";
    private static final String TAG = Collection.class.getSimpleName();

    private String id;
    private String airdate;
    private String enddate;
    private String episodeSummary;
    private String eyebrow;
    private String heroImage;
    private String heroImageId;
    private Boolean rarities;
    private String rating;
    private String showId;
    private String subtitle;
    private String thumbnailUrl;
    private String title;
    private String type;
    private String updated;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CollectionDao myDao;

    /**
     * Null means not yet loaded; getVideoCollectionList fills it and resetVideoCollectionList
     * clears it.
     */
    private List<VideoCollection> videoCollectionList;

    public Collection() {
    }

    // Natural key constructor
    public Collection(String id) {
        this.id = id;
    }

    public Collection(String id, String airdate, String enddate, String episodeSummary, String eyebrow, String heroImage, String heroImageId, Boolean rarities, String rating, String showId, String subtitle, String thumbnailUrl, String title, String type, String updated) {
        this.id = id;
        this.airdate = airdate;
        this.enddate = enddate;
        this.episodeSummary = episodeSummary;
        this.eyebrow = eyebrow;
        this.heroImage = heroImage;
        this.heroImageId = heroImageId;
        this.rarities = rarities;
        this.rating = rating;
        this.showId = showId;
        this.subtitle = subtitle;
        this.thumbnailUrl = thumbnailUrl;
        this.title = title;
        this.type = type;
        this.updated = updated;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getCollectionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAirdate() {
        return airdate;
    }

    public void setAirdate(String airdate) {
        this.airdate = airdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getEpisodeSummary() {
        return episodeSummary;
    }

    public void setEpisodeSummary(String episodeSummary) {
        this.episodeSummary = episodeSummary;
    }

    public String getEyebrow() {
        return eyebrow;
    }

    public void setEyebrow(String eyebrow) {
        this.eyebrow = eyebrow;
    }

    public String getHeroImage() {
        return heroImage;
    }

    public void setHeroImage(String heroImage) {
        this.heroImage = heroImage;
    }

    public String getHeroImageId() {
        return heroImageId;
    }

    public void setHeroImageId(String heroImageId) {
        this.heroImageId = heroImageId;
    }

    public Boolean getRarities() {
        return rarities;
    }

    public void setRarities(Boolean rarities) {
        this.rarities = rarities;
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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<VideoCollection> getVideoCollectionList() {
        // A list already loaded is returned even when the entity has since been detached; only an
        // unloaded list needs a session.
        if (videoCollectionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoCollectionDao targetDao = daoSession.getVideoCollectionDao();
            // The query runs outside the lock; if two threads race, the first result assigned is
            // kept and the other is discarded, so every caller sees the same list instance.
            List<VideoCollection> videoCollectionListNew = targetDao._queryCollection_VideoCollectionList(id);
            synchronized (this) {
                if(videoCollectionList == null) {
                    videoCollectionList = videoCollectionListNew;
                }
            }
        }
        return videoCollectionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVideoCollectionList() {
        // The next getVideoCollectionList call queries again and picks up rows changed in the
        // database.
        videoCollectionList = null;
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

    public static Collection newInstance(CollectionsResponse.Collection dtoCollection) {
        // The DTO id becomes the natural key; every other field comes from updateInstance.
        Collection collection = new Collection(dtoCollection.id);
        return updateInstance(collection, dtoCollection);
    }

    /**
     * Overwrites the listed fields in place and returns the same object; id and updated are left
     * as they are, and thumbnailUrl changes only when a qualifying thumbnail is found.
     */
    public static Collection updateInstance(Collection collection, CollectionsResponse.Collection dtoCollection) {
        collection.setAirdate(dtoCollection.airdate);
        collection.setEnddate(dtoCollection.enddate);
        collection.setEpisodeSummary(dtoCollection.episodeSummary);
        collection.setEyebrow(dtoCollection.eyebrow);
        collection.setHeroImage(dtoCollection.heroImage);
        collection.setHeroImageId(dtoCollection.heroImageId);
        collection.setRarities(dtoCollection.rarities);
        collection.setRating(dtoCollection.rating);
        collection.setShowId(dtoCollection.showId);
        collection.setSubtitle(dtoCollection.subtitle);

        // Flags reset per thumbnail, and an entry qualifies once both tags appear among its
        // assetTypes, in any order or case. The break leaves only the inner loop, so the last
        // qualifying thumbnail wins: with A tagged [iphone, android handset] and B tagged [Android
        // Handset, IPHONE], B's URL is stored.
        if (dtoCollection.thumbnails != null && dtoCollection.thumbnails.size() > 0) {
            for (ThumbnailDTO thumbnail : dtoCollection.thumbnails) {
                boolean isIphoneAsset = false;
                boolean isAndroidAsset = false;
                for (String assetType : thumbnail.assetTypes) {
                    if (assetType.equalsIgnoreCase("iphone")) {
                        isIphoneAsset = true;
                    } else if (assetType.equalsIgnoreCase("android handset")) {
                        isAndroidAsset = true;
                    }
                    if (isIphoneAsset && isAndroidAsset) {
                        try {
                            // If escaping throws, the warning is logged and the previous
                            // thumbnailUrl stays.
                            collection.setThumbnailUrl(DataUtils.getEscapedUrl(thumbnail.url));
                        } catch (Exception e) {
                            Lumberjack.w("CollectionDao", "Unable to encode thumbnail URL: " + thumbnail.url);
                        }
                        break;
                    }
                }
            }
        }
        collection.setTitle(dtoCollection.title);
        collection.setType(dtoCollection.type);
        return collection;
    }

    /**
     * Orders collections by id ignoring case, so "abc" and "ABC" compare as equal.
     */
    public static final Comparator<Collection> ID_COMPARATOR = new Comparator<Collection>() {
        @Override
        public int compare(Collection lhs, Collection rhs) {
            return String.CASE_INSENSITIVE_ORDER.compare(lhs.id, rhs.id);
        }
    };

    public int getLength(){
        // getVideos builds a new list on each call, so this re-reads the relation and counts one
        // entry per join row.
        List<Video> videos = getVideos();

        return videos != null ? videos.size() : 0;
    }

    public int getDurationInSeconds(){
        List<Video> videos = getVideos();
        int totalDuration = 0;

        // A null duration adds zero, so the total is the sum of the known durations only.
        for(Video video : videos){
            Integer duration = video.getDuration();

            totalDuration += duration != null ? duration : 0;
        }

        return totalDuration;
    }

    public String getVideoType(Context context){
        String videoType;

        // Switching on a String requires type to be non-null.
        switch(type){
            case CLIPS:
                videoType = context.getResources().getString(R.string.watch_list_type_clip);
                break;

            case EPISODES:
                videoType = context.getResources().getString(R.string.watch_list_type_episode);
                break;

            // An unrecognized type is logged at debug level and labelled as a clip.
            default:
                Lumberjack.d(TAG, String.format("Collection has invalid type (%s). ", this.type));
                videoType = context.getResources().getString(R.string.watch_list_type_clip);
        }

        return videoType;
    }

    public List<Video> getVideos(){
        ArrayList<Video> videos = new ArrayList<Video>();
        // Loads the relation, so a detached entity whose list is not yet loaded throws
        // DaoException here.
        List<VideoCollection> videoCollections = getVideoCollectionList();

        for(VideoCollection videoCollection : videoCollections){
            // Adds one entry per join row, in the order the relation query returned them.
            videos.add(videoCollection.getVideo());
        }
        Lumberjack.v(TAG, "videos size in getVideos : " + videos.size());
        return videos;
    }

    public String getLinkTrackingName(){
        int time = getDurationInSeconds();

        String formatStr = "(mm:ss)";

        // Hours appear from 3600 s on. 125 s gives "(02:05)" and 4000 s gives "(01:06:40)". HH
        // wraps after 24 hours.
        if(time >= 3600) formatStr = "(HH:mm:ss)";

        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);

        // UTC keeps the local zone offset out, so the epoch-based Date formats as elapsed time; in
        // a zone such as UTC+1, 125 s would otherwise print with a one-hour shift in the hours
        // field.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Produces, for example, "3 Videos (02:05)|Title" for three videos totalling 125 s;
        // getVideos is walked again here for the count.
        return getVideos().size() + " Videos " +  dateFormat.format(new Date(time * 1000)) + "|" + getTitle();
    }

}
