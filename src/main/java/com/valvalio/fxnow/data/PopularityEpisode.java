/*
 * Holds popularity data for one episode: its season and episode numbers, video guid, text, image
 * URL and watch count. It is an entity managed through a DAO session. Once __setDaoSession()
 * attaches it, getVideo() resolves the related Video by guid and caches it, and delete(), update()
 * and refresh() forward to the entity's own DAO. On a detached entity these methods throw
 * DaoException. getWatchingCountString() formats the watch count compactly, and getThumbnail()
 * builds a resized image URL from the application's template.
 */
package com.valvalio.fxnow.data;

import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.PopularityEpisodeDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.squareup.phrase.Phrase;

import de.greenrobot.dao.DaoException;

public class PopularityEpisode {

    private int seasonNumber;
    private int episode;
    private String guid;
    private String title;
    private String description;
    private String imageUrl;
    private Integer watchCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PopularityEpisodeDao myDao;

    private Video video;
    /**
     * Guid for which video was last resolved; getVideo() compares it with guid to decide whether
     * to reload.
     */
    private String video__resolvedKey;

    public PopularityEpisode() {
    }

    public PopularityEpisode(int seasonNumber, int episode, String guid, String title, String description, String imageUrl, Integer watchCount) {
        this.seasonNumber = seasonNumber;
        this.episode = episode;
        this.guid = guid;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.watchCount = watchCount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which the DAO-backed methods throw.
        myDao = daoSession != null ? daoSession.getPopularityEpisodeDao() : null;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(Integer watchCount) {
        this.watchCount = watchCount;
    }

    /** To-one relationship, resolved on first access. */
    public Video getVideo() {
        String __key = guid;
        // Reloads when nothing has been resolved yet or the key is not the same String instance as
        // guid. setVideo() makes them the same instance, so a video set there is reused without a
        // query.
        if (video__resolvedKey == null || video__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            // If no video has this guid, load() gives null, and that null is cached along with the
            // key.
            Video videoNew = targetDao.load(__key);
            synchronized (this) {
                video = videoNew;
            	video__resolvedKey = __key;
            }
        }
        return video;
    }

    public void setVideo(Video video) {
        // A null video is refused because guid, the relation's key, must not be null.
        if (video == null) {
            throw new DaoException("To-one property 'guid' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.video = video;
            // Taking guid from the video keeps the key and the cached video in step.
            guid = video.getGuid();
            video__resolvedKey = guid;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession(), so an entity built with a constructor has none
        // until attached.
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

    public String getWatchingCountString() {
        String countString;

        // A missing count displays as "0".
        if (watchCount == null) {
            return "0";
        }

        // Counts under 1000, including negative ones, are shown in full; for example, 742 shows as
        // "742".
        if (watchCount < 1000) {
            countString = String.valueOf(watchCount);
        } else if (watchCount < 10000) {
            int wholePart = watchCount / 1000;
            // The tenths digit is truncated, not rounded: 3456 gives 3 and 456 / 100 = 4, so
            // "3.4K", and 3999 gives "3.9K".
            int fractionalPart = (watchCount % 1000) / 100;
            countString = String.format("%s.%sK", wholePart, fractionalPart); // 3.4K
        } else if (watchCount < 1000000) {
            // Whole thousands only, so 391999 shows as "391K".
            int amount = watchCount / 1000;
            countString = String.format("%sK", amount); // 391K
        } else if (watchCount < 10000000) {
            int wholePart = watchCount / 1000000;
            // Same truncation in millions: 3456789 gives 3 and 456789 / 100000 = 4, so "3.4M".
            int fractionalPart = (watchCount % 1000000) / 100000;
            countString = String.format("%s.%sM", wholePart, fractionalPart); // 3.4M
        } else {
            // From ten million up, only whole millions are shown; for example, 12345678 shows as
            // "12M".
            int amount = watchCount / 1000000;
            countString = String.format("%sM", amount); // 391M
        }

        return countString;
    }

    public String getThumbnail(int width) {
        // A null or empty image URL means no thumbnail, so null is returned instead of a resize
        // URL.
        if (TextUtils.isEmpty(getImageUrl())) {
            return null;
        } else {
            return Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase())
                    .put("url", getImageUrl())
                    .put("width", width)
                    .format()
                    .toString();
        }
    }

}
