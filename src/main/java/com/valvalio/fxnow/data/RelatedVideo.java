/*
 * Holds one link row between two videos, keyed by guid and relatedGuid and labelled by a type
 * string, and lazily loads either end as a Video through the DAO session. Each getter caches the
 * Video together with the key it was loaded for. Each setter stores a Video and copies its guid
 * into the key field.
 */
package com.valvalio.fxnow.data;

import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.VideoDao;

import de.greenrobot.dao.DaoException;

/**
 * Link row: the video with guid relatedGuid is related to the video with guid guid; type tells
 * which kind of relation (movie, episode, clip).
 */
public class RelatedVideo {

    /**
     * Key of the source video; getSourceVideo loads by this value.
     */
    private String guid;
    private String relatedGuid;
    private String type;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached source Video and the key it was loaded for. A null resolved key means nothing has
     * been loaded yet.
     */
    private Video sourceVideo;
    private String sourceVideo__resolvedKey;

    private Video relatedVideo;
    private String relatedVideo__resolvedKey;

    public RelatedVideo() {
    }

    /**
     * Leaves the session unset, so a getter that needs to load throws DaoException until
     * __setDaoSession is called.
     */
    public RelatedVideo(String guid, String relatedGuid, String type) {
        this.guid = guid;
        this.relatedGuid = relatedGuid;
        this.type = type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getRelatedGuid() {
        return relatedGuid;
    }

    public void setRelatedGuid(String relatedGuid) {
        this.relatedGuid = relatedGuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** To-one relationship, resolved on first access. */
    public Video getSourceVideo() {
        String __key = this.guid;
        // Keys are compared by reference, not equals: after setGuid with an equal but distinct
        // String, the next call reloads once. If guid is null, the resolved key stays null and
        // every call goes to the DAO.
        if (sourceVideo__resolvedKey == null || sourceVideo__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            // A missing row yields null, and that null is cached against the key, so later calls
            // return null without querying until guid changes.
            Video sourceVideoNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired write of value and key is guarded,
            // and the setter takes the same lock.
            synchronized (this) {
                sourceVideo = sourceVideoNew;
                sourceVideo__resolvedKey = __key;
            }
        }
        return sourceVideo;
    }

    public void setSourceVideo(Video sourceVideo) {
        if (sourceVideo == null) {
            throw new DaoException("To-one property 'guid' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.sourceVideo = sourceVideo;
            // The key is taken from the Video, so setSourceVideo(v) followed by getSourceVideo()
            // returns v without a database hit, even on a detached entity.
            guid = sourceVideo.getGuid();
            sourceVideo__resolvedKey = guid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Video getRelatedVideo() {
        String __key = this.relatedGuid;
        // Same caching rule as getSourceVideo, keyed on relatedGuid.
        if (relatedVideo__resolvedKey == null || relatedVideo__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            Video relatedVideoNew = targetDao.load(__key);
            synchronized (this) {
                relatedVideo = relatedVideoNew;
                relatedVideo__resolvedKey = __key;
            }
        }
        return relatedVideo;
    }

    public void setRelatedVideo(Video relatedVideo) {
        if (relatedVideo == null) {
            throw new DaoException("To-one property 'relatedGuid' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.relatedVideo = relatedVideo;
            relatedGuid = relatedVideo.getGuid();
            relatedVideo__resolvedKey = relatedGuid;
        }
    }

}
