/*
 * Holds one curated content item for rows of featured content, stored through greenDAO with a
 * lazily loaded to-one Video keyed by the item's own guid. Static factories fill it either from a
 * FeatureDTO, which always lands in the featured row, or from a Video with a chosen row. Display
 * helpers derive the title, the detail text and an image URL sized through a resize template,
 * picking images by device type, orientation and row. shouldRemove and identicalFeatures decide
 * when stored items are dropped and whether a fresh list matches the current one. getVideo, when
 * it has to load, and delete, update and refresh throw DaoException without an attached session.
 */
package com.valvalio.fxnow.data;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.SpannableString;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.dtos.FeatureDTO;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.FeatureDao;
import com.valvalio.fxnow.data.dao.ShowDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.text.style.CustomTypefaceSpan;
import com.valvalio.fxnow.ui.FontManager;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.phrase.Phrase;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Feature {

    /**
     * Values for curatedRow naming the row an item belongs to; updateInstance from a DTO always
     * uses ROW_FEATURED, and getFeaturedImage on TV picks its image source by row.
     */
    public static final int ROW_FEATURED = 0;
    public static final int ROW_POPULAR_EPISODES = 1;
    public static final int ROW_POPULAR_MOVIES = 2;

    public static final int ROW_SW_PLAYLISTS = 3;
    public static final int ROW_SW_POPULAR_EPISODES = 4;
    public static final int ROW_SW_POPULAR_CLIPS = 5;
    
    public static final int ROW_LATEST_EPISODES = 6;
    public static final int ROW_POPULAR_CLIPS = 7;

    /**
     * Guid marking a trailing placeholder item; isEndCard tests for it and getTitle gives such
     * items an empty title.
     */
    public static final String END_CARD_GUID = "END_CARD";

    private String guid;

    private String contentHeader;

    private String contentTitle;

    private int curatedRow;

    private String featuredImageTV;

    private String featuredImageLandscape;

    private String featuredImagePortrait;

    private String showId;

    /**
     * Cached result of getVideo, valid while video__resolvedKey matches guid; guid doubles as the
     * Video primary key.
     */
    private Video video;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FeatureDao myDao;

    /**
     * Key the cached video was loaded for; null means nothing has been resolved yet, which forces
     * a load on the next getVideo.
     */
    private String video__resolvedKey;

    public Feature() {
    }

    public Feature(String guid, String contentHeader, String contentTitle, int curatedRow, String fTVImage, String fLandImage, String fPortImage, String showId) {
        this.guid = guid;
        this.contentHeader = contentHeader;
        this.contentTitle = contentTitle;
        this.curatedRow = curatedRow;
        this.featuredImageTV = fTVImage;
        this.featuredImageLandscape = fLandImage;
        this.featuredImagePortrait = fPortImage;
        this.showId = showId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so delete, update and refresh
        // then throw.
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
        return contentHeader;
    }

    public void setContentHeader(String contentHeader) {
        this.contentHeader = contentHeader;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public int getCuratedRow() {
        return curatedRow;
    }

    public void setCuratedRow(int curatedRow) {
        this.curatedRow = curatedRow;
    }

    public String getFeaturedImageTV() {
        return featuredImageTV;
    }

    public void setFeaturedImageTV(String featuredImageTV) {
        this.featuredImageTV = featuredImageTV;
    }

    public String getFeaturedImageLandscape() {
        return featuredImageLandscape;
    }

    public void setFeaturedImageLandscape(String featuredImageLandscape) {
        this.featuredImageLandscape = featuredImageLandscape;
    }

    public String getFeaturedImagePortrait() {
        return featuredImagePortrait;
    }

    public void setFeaturedImagePortrait(String featuredImagePortrait) {
        this.featuredImagePortrait = featuredImagePortrait;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    /** To-one relationship, resolved on first access. */
    public Video getVideo() {
        // Loads the Video whose key equals this guid when nothing has been resolved or the
        // resolved key differs, then stores both under the entity lock so they change together. A
        // missing row yields null, which is cached as the result for this key, so callers must
        // null-check.
        String __key = this.guid;
        if (video__resolvedKey == null || video__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            Video videoNew = targetDao.load(__key);
            synchronized (this) {
                video = videoNew;
            	video__resolvedKey = __key;
            }
        }
        return video;
    }

    public void setVideo(Video video) {
        // Null is rejected because this relation's key, guid, may not be cleared this way; setting
        // a video also copies its guid into this feature so later getVideo calls hit the cache.
        if (video == null) {
            throw new DaoException("To-one property 'guid' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.video = video;
            guid = video.getGuid();
            video__resolvedKey = guid;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh all require a session attached through __setDaoSession.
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

    // Additional Methods

    public static Feature newInstance(FeatureDTO dto) {
        Feature feature = new Feature();
        return updateInstance(feature, dto);
    }

    public static Feature newInstance(Video video, int curatedRow) {
        Feature feature = new Feature();
        return updateInstance(feature, video, curatedRow);
    }

    public static Feature updateInstance(Feature feature, FeatureDTO dto) {
        String guid;

        // The guid is chosen by priority: episode, then movie, then clip, then show id. Only the
        // show fallback sets showId, which makes isShow true. Example: an empty episode_guid with
        // movie_guid "m1" gives guid "m1" and leaves showId as it was.
        if (!TextUtils.isEmpty(dto.episode_guid)) {
            guid = dto.episode_guid;
        } else if (!TextUtils.isEmpty(dto.movie_guid)) {
            guid = dto.movie_guid;
        } else if (!TextUtils.isEmpty(dto.clip_guid)) {
            guid = dto.clip_guid;
        } else {
            guid = dto.show_id;
            feature.setShowId(dto.show_id);
        }

        feature.setGuid(guid);

        // Title and header are overwritten only when non-empty, so an update keeps earlier values
        // when the DTO omits them.
        if (!TextUtils.isEmpty(dto.content_title)) {
            feature.setContentTitle(dto.content_title);
        }

        if (!TextUtils.isEmpty(dto.content_header)) {
            feature.setContentHeader(dto.content_header);
        }

        // When an images object is present all three URLs are replaced, so null fields inside it
        // clear stored URLs; without an images object all three are left alone.
        if (dto.images != null) {
            feature.setFeaturedImageTV(dto.images.featured);
            feature.setFeaturedImageLandscape(dto.images.featured_4x3);
            feature.setFeaturedImagePortrait(dto.images.featured_2x3);
        }
        // DTO-based items always belong to the featured row, which is the row getFeatureByGuid
        // queries.
        feature.setCuratedRow(Feature.ROW_FEATURED);

        return feature;
    }

    public static Feature updateInstance(Feature feature, Video video, int row) {

        // A null video leaves guid and video untouched and changes only the row.
        if (video != null) {
            feature.setVideo(video);

            if (!TextUtils.isDigitsOnly(video.getGuid())) {
                feature.setGuid(video.getGuid());
            }
        }
        feature.setCuratedRow(row);

        return feature;
    }

    public static Feature getFeatureByGuid(FeatureDao featureDao, String guid) {
        // Matches both the featured row and the guid; matches beyond the first and items in other
        // rows are ignored, and null is returned when nothing matches.
        List<Feature> features = featureDao.queryBuilder()
                .where(FeatureDao.Properties.CuratedRow.eq(Feature.ROW_FEATURED), FeatureDao.Properties.Guid.eq(guid))
                .list();

        if (features == null || features.size() == 0) {
            return null;
        }

        return features.get(0);
    }
    
    public String getFeaturedImage(Context context) {
        // TV devices get the TV image; on other devices orientation picks the landscape or
        // portrait URL.
        return UiUtils.isTV(context) ? getFeaturedImageTV() : (UiUtils.isLandscape(context) ? getFeaturedImageLandscape() : getFeaturedImagePortrait());
    }

    public String getFeaturedImage(Context context, int width) {
        String imageUrl = null;

        FXNowApplication app = FXNowApplication.getInstance();
        // Device type is checked on the application instance rather than the passed context, while
        // orientation for non-TV devices comes from the passed context.
        if (UiUtils.isTV(app)) {
            // On TV the row decides the source. The featured row resizes the TV image by filling
            // the template's url and width keys and yields null when that image is empty. The
            // movies row uses the video poster and every other row the video thumbnail; both need
            // a loaded video.
            switch (curatedRow) {
                case ROW_FEATURED:
                    if (!TextUtils.isEmpty(getFeaturedImageTV())) {
                        imageUrl = Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase())
                                .put("url", getFeaturedImageTV())
                                .put("width", width)
                                .format().toString();
                    }
                    break;
                case ROW_POPULAR_MOVIES:
                    imageUrl = getVideo().getPoster(width);
                    break;
                default:
                    imageUrl = getVideo().getThumbnail(width);
                    break;
            }
        } else if (!TextUtils.isEmpty(getFeaturedImage(context))) {
            // Off TV the orientation-chosen image is resized the same way; an empty URL leaves the
            // result null.
            imageUrl = Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase())
                    .put("url", getFeaturedImage(context))
                    .put("width", width)
                    .format().toString();
        }

        return imageUrl;
    }
    
    public boolean isShow() {
        return !TextUtils.isEmpty(getShowId());
    }
    
    public boolean isSimpsons() {
        // Compares the show id with one fixed id; getTitle uses a string resource for that show
        // instead of video data.
        return "9aad7da1-093f-40f5-b371-fec4122f0d86".equals(getShowId());
    }
    
    public boolean isEndCard() {
        return END_CARD_GUID.equals(guid);
    }

    public String getTitle(Context context) {
        String title;

        // Checks run in order: that fixed show, then the end card, then the video header, falling
        // back to contentTitle when no video row loads.
        if (isShow() && isSimpsons()) {
            title = context.getString(R.string.the_simpsons);
        } else if (isEndCard()) {
            title = "";
        } else {
            Video video = getVideo();
            title = video != null ? video.getHeader() : getContentTitle();
        }

        return title;
    }

    public CharSequence getDetailText(Context context, @Nullable FontManager fontManager) {
        // Shows have no detail line; every other item reads fields from getVideo, so a loaded
        // video is assumed.
        if (isShow()) {
            return null;
        }

        final StringBuilder builder = new StringBuilder();

        // The first part depends on the kind of video: starring text for movies and trailers, an
        // optional episode-name prefix followed by season and episode text for episodes, and the
        // plain name otherwise.
        if (getVideo().isMovieOrTrailer()) {
            builder.append(getVideo().getStarringSafe());
        } else if (getVideo().isEpisode()) {
            if (!TextUtils.isEmpty(getVideo().getName())) {
                builder.append(context.getString(R.string.featured_episode_title, getVideo().getName()));
                builder.append(" ");
            }
            builder.append(getVideo().getSnEpString());
        } else {
            builder.append(getVideo().getName());
        }

        if (!TextUtils.isEmpty(getVideo().getNetwork())) {
            // The divider goes in only when something precedes the network, so a network alone has
            // no leading separator.
            if (builder.length() > 0) {
                builder.append(context.getString(R.string.featured_network_divider));
            }
            builder.append(context.getString(R.string.featured_network, getVideo().getNetwork()));
        }

        // When the text starts with the 9-character "Starring " prefix and a font manager is
        // given, only that prefix gets the bold typeface span; otherwise the plain string is
        // returned.
        if (builder.toString().startsWith("Starring ") && fontManager != null) {
            SpannableString sp = new SpannableString(builder.toString());
            Typeface boldFont = fontManager.getTypeface(context.getString(R.string.typeface_name_proxima_nova_bold));
            sp.setSpan(new CustomTypefaceSpan(null, boldFont), 0, "Starring ".length(), 0);
            return sp;
        } else {
            return builder.toString();
        }
    }

    /**
     * Runs DAO loads, hence the worker-thread annotation. An expired video is removed, and so is a
     * non-show item with no video row. A non-movie video is removed when its show id does not load
     * from showDao, while a show with no video is kept.
     */
    @WorkerThread
    public boolean shouldRemove(ShowDao showDao) {
        Video video = getVideo();

        if (video != null && video.isExpired()) {
            return true;
        }

        if (!isShow() && video == null) {
            return true;
        }

        // Remove any non-movie video without an active show.
        return video != null &&
                !video.isMovie() &&
                showDao.load(video.getShowId()) == null;
    }

    /**
     * Determines if two lists of featured content are identical in their make-up.
     */
    public static boolean identicalFeatures(List<Feature> featuredA, List<Feature> featuredB) {
        // Two null lists count as identical; a single null list or a size mismatch ends the check
        // early.
        if (featuredA == null && featuredB == null) {
            return true;
        }

        if ((featuredA == null || featuredB == null) ||
                (featuredA.size() != featuredB.size())) {
            return false;
        }

        boolean exists;
        // Compares guids only, ignoring order, row and other fields. Each guid in A is matched to a
        // distinct item of B, so [x, x] against [x, y] does not count as identical.
        List<Feature> remainingB = new ArrayList<Feature>(featuredB);
        for (Feature contentA : featuredA) {
            exists = false;

            Iterator<Feature> iteratorB = remainingB.iterator();
            while (iteratorB.hasNext()) {
                if (iteratorB.next().getGuid().equals(contentA.getGuid())) {
                    iteratorB.remove();
                    exists = true;
                    break;
                }
            }

            // The first guid in A with no remaining match ends the check. Example: A [x, y]
            // against B [y, x] matches both guids and returns true.
            if (!exists) {
                return false;
            }
        }

        return true;
    }
}
