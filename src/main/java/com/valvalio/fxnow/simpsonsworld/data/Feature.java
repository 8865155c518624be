package com.valvalio.fxnow.simpsonsworld.data;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.FeatureDTO;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ThumbnailDTO;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.FeatureDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.phrase.Phrase;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A featured item, related to a {@link Video} by its guid.
 */
public class Feature {

    /**
     * Not persisted. These are set by __setDaoSession, and while they are null getVideo, delete,
     * update and refresh throw DaoException.
     */
    private transient DaoSession daoSession;
    private transient FeatureDao myDao;

    private String content_header;
    private String thumbnail_url;

    private String guid;
    private Video video;

    /**
     * The guid that the cached video was loaded for, so getVideo can tell when guid has changed
     * since the last load.
     */
    private String video__resolvedKey;

    public Feature() {
    }

    public Feature(String guid) {
        this.guid = guid;
    }

    public Feature(String guid, String content_header, String thumbnail_url) {
        this.guid = guid;
        this.content_header = content_header;
        this.thumbnail_url = thumbnail_url;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFeatureDao() : null;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getContentHeader() {
        return content_header;
    }

    public void setContentHeader(String content_header) {
        this.content_header = content_header;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public void setThumbnailUrl(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    /** To-one relationship, resolved on first access. */
    public Video getVideo() {
        String __key = this.guid;
        // This compares references, so a reload happens when nothing was loaded yet or when guid
        // is no longer the same String instance as the resolved key.
        if (video__resolvedKey == null || video__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            // The result is cached even when no Video has this guid, and it stays cached until
            // guid changes.
            Video videoNew = targetDao.load(__key);
            // Both fields are assigned under the lock so another thread never sees a video paired
            // with a different key.
            synchronized (this) {
                video = videoNew;
            	video__resolvedKey = __key;
            }
        }
        return video;
    }

    public void setVideo(Video video) {
        // guid mirrors the related video's guid, so a null video is refused rather than leaving
        // guid unset.
        if (video == null) {
            throw new DaoException("To-one property 'guid' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.video = video;
            guid = video.getGuid();
            video__resolvedKey = guid;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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

    /**
     * A helper method that creates and returns a new {@link Feature} instance from the given DTO object.
     * Make sure the relationships are set up afterwards.
     * @param dto Data Transfer Object
     * @return an instantiated version of this class
     */
    public static Feature newInstance(FeatureDTO dto) {
        // The new instance has no DaoSession, so getVideo and delete/update/refresh throw until
        // one is attached.
        Feature feature = new Feature();
        return updateInstance(feature, dto);
    }

    /**
     * A helper method that updates an instance of {@link Feature} with values from this DTO object.
     * @param feature the Feature to update
     * @param dto Data Transfer Object
     * @return the same Feature object passed in
     */
    public static Feature updateInstance(Feature feature, FeatureDTO dto) {
        // Empty DTO values leave the existing field as it is, so an update never clears a stored
        // value.
        if (!TextUtils.isEmpty(dto.content_header)) {
            feature.setContentHeader(dto.content_header);
        }

        // The episode guid wins over the movie guid. If both are empty, a fixed guid is used, so
        // guid is never left empty here.
        if (!TextUtils.isEmpty(dto.episode_guid)) {
            feature.setGuid(dto.episode_guid);
        } else if (!TextUtils.isEmpty(dto.movie_guid)) {
            feature.setGuid(dto.movie_guid);
        } else {
            feature.setGuid("9aad7da1-093f-40f5-b371-fec4122f0d86");
        }

        // The URL is rebuilt only when the DTO has thumbnails, even on the slug path, which does
        // not read them.
        if (dto.thumbnails != null && dto.thumbnails.size() > 0) {
            feature.setThumbnailUrl(buildThumbnailUrl(dto));
        }

        return feature;
    }

    /**
     * Builds the featured thumbnail URL. Movies pick a thumbnail by aspect ratio from dto.thumbnails;
     * everything else is assembled from the base image URL and dto.slug like so:
     * {BASE_IMAGE_URL}{slug}/android/android_{thumbnail_identifier}_{slug}.jpg
     * @param dto data transfer object
     * @return a URL
     */
    private static String buildThumbnailUrl(FeatureDTO dto) {
        // The ratio is used only for movies. Tablet is 960/587 ≈ 1.635 for a movie, phone is
        // 360/410 ≈ 0.878. The non-movie denominators (552, 516) have no effect.
        final Context context = FXNowApplication.getInstance();
        final Integer aspectNumerator;
        final Integer aspectDenominator;
        final String identifier;
        if (UiUtils.isTablet(context)) {
            aspectNumerator = 960;
            identifier = "tablet_featured";
            if (!TextUtils.isEmpty(dto.movie_guid)) {
                aspectDenominator = 587;
            } else {
                aspectDenominator = 552;
            }
        } else {
            aspectNumerator = 360;
            identifier = "featured";
            if (!TextUtils.isEmpty(dto.movie_guid)) {
                aspectDenominator = 410;
            } else {
                aspectDenominator = 516;
            }
        }

        String thumbnailUrl;
        if (!TextUtils.isEmpty(dto.movie_guid)) {
            // uses the thumbnails field
            thumbnailUrl = ThumbnailDTO.getThumbnailUrlWithAspectRatio(dto.thumbnails, (float) aspectNumerator / (float) aspectDenominator);
        } else {
            // For slug "abc" on a tablet this gives
            // {base}abc/android/android_tablet_featured_abc.jpg.
            thumbnailUrl = Phrase.from("{base}{slug}/android/android_{identifier}_{slug}.jpg")
                    .put("base", FXNowApplication.getInstance().getFapiConfig().getBaseImageUrl())
                    .put("slug", dto.slug)
                    .put("identifier", identifier)
                    .format().toString();
        }
        return thumbnailUrl;
    }

    /**
     * test if two lists of Featured are identical
     * @param featuredA list of Featured
     * @param featuredB  list of Featured
     * @return true if a and b contain the same items
     */
    public static boolean identicalFeatures(List<Feature> featuredA, List<Feature> featuredB) {
        // Two null lists count as identical and one null list does not. Only guids are compared,
        // and order is ignored. Each of A's items is matched to a distinct item of B, so [x, x]
        // and [x, y] do not compare as identical.
        boolean ret;
        if (featuredA == null && featuredB == null) {
            ret = true;
        } else if (featuredA == null || featuredB == null) {
            ret = false;
        } else if (featuredA.size() != featuredB.size()) {
            ret = false;
        } else {
            ret = true;
            List<Feature> remainingB = new ArrayList<Feature>(featuredB);
            for (Feature curFeatureA : featuredA) {
                boolean found = false;
                Iterator<Feature> iteratorB = remainingB.iterator();
                while (iteratorB.hasNext()) {
                    if (iteratorB.next().getGuid().equals(curFeatureA.getGuid())) {
                        iteratorB.remove();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }
}
