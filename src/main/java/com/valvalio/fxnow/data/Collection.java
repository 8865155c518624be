/*
 * Holds one video collection: title, subtitle, popularity, rarity flag, show id, type string and
 * image URL, plus a list of Video objects loaded on demand through the DaoSession set by
 * __setDaoSession. newInstance and updateInstance copy a CollectionsResponse.CollectionDTO onto
 * it, skipping empty values. getLength, getDurationInSeconds, getFirstVideo and
 * getLinkTrackingName all go through getVideos, so they need an attached session. Static helpers
 * order collections by id, compare lists by id, and drop collections without videos.
 */
package com.valvalio.fxnow.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.dtos.CollectionsResponse;
import com.valvalio.fxnow.data.dao.CollectionDao;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;
import com.squareup.phrase.Phrase;

import de.greenrobot.dao.DaoException;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

public class Collection {

    private String id;
    private String subtitle;
    private String title;
    private Integer popularity;
    private Boolean rarities;
    private String showId;
    private String type;
    private String image;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CollectionDao myDao;

    /**
     * Cached video query result. It is null until the first getVideos call and again after
     * resetVideos.
     */
    private List<Video> videos;

    public static final Comparator<Collection> ID_COMPARATOR = new Comparator<Collection>() {
        @Override
        public int compare(Collection lhs, Collection rhs) {
            // Ignores case, so "abc" and "ABC" compare as 0. String.CASE_INSENSITIVE_ORDER throws
            // NullPointerException when an id is null.
            return String.CASE_INSENSITIVE_ORDER.compare(lhs.id, rhs.id);
        }
    };
    public static final String CLIPS = "clips";//Mapped from the api value
    public static final String EPISODES = "episodes";
    private static final String TAG = Collection.class.getSimpleName();

    public Collection() {
    }

    public Collection(String id) {
        this.id = id;
    }

    public Collection(String id, String subtitle, String title, Integer popularity, Boolean rarities, String showId, String type, String image) {
        this.id = id;
        this.subtitle = subtitle;
        this.title = title;
        this.popularity = popularity;
        this.rarities = rarities;
        this.showId = showId;
        this.type = type;
        this.image = image;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCollectionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPopularity() {
        return popularity;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    public Boolean getRarities() {
        return rarities;
    }

    public void setRarities(Boolean rarities) {
        this.rarities = rarities;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Video> getVideos() {
        if (videos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            // Queried outside the lock. If two threads race, the first stored list wins and the
            // other result is dropped.
            List<Video> videosNew = targetDao._queryCollection_Videos(id);
            synchronized (this) {
                if(videos == null) {
                    videos = videosNew;
                }
            }
        }
        return videos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVideos() {
        videos = null;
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

    public static Collection newInstance(CollectionsResponse.CollectionDTO collectionDto) {
        final Collection collection = new Collection(collectionDto.id);
        // The id comes only from the constructor, because updateInstance never changes it.
        return updateInstance(collection, collectionDto);
    }

    public static Collection updateInstance(Collection collection, CollectionsResponse.CollectionDTO collectionDto) {

        // Each field is set only when the DTO carries a non-empty value. A DTO whose title is null
        // or "" therefore keeps the old title rather than clearing it.
        if (!TextUtils.isEmpty(collectionDto.subtitle)) {
            collection.setSubtitle(collectionDto.subtitle);
        }

        if (!TextUtils.isEmpty(collectionDto.title)) {
            collection.setTitle(collectionDto.title);
        }

        if (collectionDto.popularity != null) {
            collection.setPopularity(collectionDto.popularity);
        }

        if (collectionDto.rarities != null) {
            collection.setRarities(collectionDto.rarities);
        }

        if (!TextUtils.isEmpty(collectionDto.show_id)) {
            collection.setShowId(collectionDto.show_id);
        }

        if (!TextUtils.isEmpty(collectionDto.type)) {
            collection.setType(collectionDto.type);
        }

        // images may be null, and only its thumbnail_16x9 entry is read.
        if (collectionDto.images != null && !TextUtils.isEmpty(collectionDto.images.thumbnail_16x9)) {
            collection.setImage(collectionDto.images.thumbnail_16x9);
        }

        return collection;
    }

    public String getThumbnail(int width) {
        // Returns the literal text "missing image" rather than null when no image is stored.
        // Otherwise it fills the url and width keys of the app's resize pattern.
        return TextUtils.isEmpty(getImage()) ? "missing image" : Phrase.from( FXNowApplication.getInstance().getResizeImagePhrase() )
                .put( "url", getImage() )
                .put( "width", width )
                .format().toString();
    }

    public int getLength() {
        List<Video> videos = getVideos();
        // A null video list counts as 0.
        return videos != null ? videos.size() : 0;
    }

    public int getDurationInSeconds() {
        List<Video> videos = getVideos();
        int realDuration = 0;
        // Null durations add 0. For example, videos of 90, null and 30 seconds give 120.
        for (Video video : videos) {
            Integer duration = video.getDuration();
            realDuration += duration != null ? duration : 0;
        }
        return realDuration;
    }

    public String getVideoType(Context context) {
        // A switch on a String uses equals, so the type must match "clips" or "episodes" exactly,
        // including case.
        switch (type) {
            case CLIPS:
                return context.getResources().getString( R.string.browse_list_type_clip );
            case EPISODES:
                return context.getResources().getString( R.string.browse_list_type_episode );
            default:
                Lumberjack.d( TAG, String.format( "Collection has invalid type (%s). ", type) );
                // Any other type is passed to Lumberjack.d and then shown with the clip label.
                return context.getResources().getString( R.string.browse_list_type_clip );
        }
    }

    @Nullable
    public Video getFirstVideo(){
        List<Video> videos = getVideos();
        // Returns null for a null or empty list. removeEmptyCollections uses this null to decide
        // what to drop.
        if( videos != null && videos.size()>0 ) return videos.get( 0 );
        return null;
    }

    public String getLinkTrackingName() {
        int time = getDurationInSeconds();
        String timeFormat = "(mm:ss)";
        // At 3600 seconds or more the pattern gains an hour field. For example, 3725 seconds
        // formats as (01:02:05), while 125 seconds gives (02:05).
        if (time >= (3600)) {
            timeFormat = "(HH:mm:ss)";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat( timeFormat );
        // Using UTC stops the device time zone from shifting the Date built from epoch
        // milliseconds, so the fields read as elapsed time.
        dateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );

        // Produces text like "3 Videos (02:05)|Title". The count comes from a second getVideos
        // call, which returns the cached list unless resetVideos ran in between.
        return String.format("%s Videos %s|%s",getVideos().size() ,dateFormat.format( new Date( time * 1000 ) ), getTitle());
    }

    /**
     * Compares only ids, unlike identicalSpotlightLists. The lists are identical when they have
     * the same size and every id in A appears in B, regardless of order or other fields. Two null
     * lists are identical, and a single null list is not.
     */
    public static boolean identicalCollectionLists(List<Collection> listA, List<Collection> listB ) {
        boolean overallResult = false;
        if ((listA == null) && (listB == null)) {
            overallResult = true;
        } else if ((listA != null) && (listB != null)) {
            if (listA.size() == listB.size()) {
                overallResult = true;
                for (Collection a : listA) {
                    boolean inB = false;
                    for (Collection b : listB) {
                        if (a.getId().equals(b.getId())) {
                            inB = true;
                            break;
                        }
                    }
                    if (!inB) {
                        overallResult = false;
                        break;
                    }
                }
            }
        }
        return overallResult;
    }

    public static void removeEmptyCollections(List<Collection> collections){
            // The ListIterator's own remove lets elements be dropped during the walk, where
            // list.remove inside a for-each could throw ConcurrentModificationException. The list
            // must support remove, and every element needs an attached session because
            // getFirstVideo loads videos.
            ListIterator<Collection> iterator = collections.listIterator();
            while( iterator.hasNext() ){
                Collection collection  = iterator.next();
                if( collection.getFirstVideo() == null )
                    iterator.remove();
            }
    }
}
