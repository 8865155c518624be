/*
 * greenDAO entity for a character's detail page. It holds text fields, two background image URLs,
 * and keys to a first-appearance Video and a Show. Quotes, collections, moments (videos) and
 * relatives (characters) are to-many lists queried through the DaoSession on first get and cached
 * until their reset method is called. Every lazy getter and the delete, update and refresh methods
 * throw DaoException while the entity is detached. The custom section creates or merges instances
 * from a CharacterDetailDTO, where only non-empty values overwrite. loadDeep forces every relation
 * to load, and getQuoteBackground picks the handset or tablet image and formats a resize URL.
 */
package com.valvalio.fxnow.data;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.api.dtos.CharacterDetailResponse;
import com.valvalio.fxnow.data.api.dtos.CharacterPhotosDTO;
import com.valvalio.fxnow.data.dao.CharacterDao;
import com.valvalio.fxnow.data.dao.CharacterDetailDao;
import com.valvalio.fxnow.data.dao.CharacterQuoteDao;
import com.valvalio.fxnow.data.dao.CollectionDao;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.ShowDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.phrase.Phrase;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class CharacterDetail {

    /**
     * Primary key; Character loads its detail by its own id, and every to-many query here filters
     * by this id.
     */
    private String id;
    private String title;
    private String fullName;
    private String description;
    private String occupation;
    private String careerPinnacle;
    private String ultimateDream;
    private String bio;
    private String voicedBy;
    /**
     * Filled from the DTO's mobile hero photo and returned by getQuoteBackground on non-tablet
     * devices.
     */
    private String quoteBackgroundHandset;
    /**
     * Filled from the DTO's desktop hero photo and used on tablets.
     */
    private String quoteBackgroundTablet;
    /**
     * Key into the Video table that getFirstAppearance resolves.
     */
    private String firstAppearanceGuid;
    /**
     * Key into the Show table that getShow resolves.
     */
    private String showId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CharacterDetailDao myDao;

    /**
     * Cached first-appearance video and the guid it was loaded for; a differing key triggers a
     * reload.
     */
    private Video firstAppearance;
    private String firstAppearance__resolvedKey;

    /**
     * Cached show and the showId it was loaded for.
     */
    private Show show;
    private String show__resolvedKey;

    /**
     * Each list is null until its first get; null means "not loaded yet", and the reset methods
     * put it back to null.
     */
    private List<CharacterQuote> quotes;
    private List<Collection> collections;
    private List<Video> moments;
    private List<Character> relatives;

    public CharacterDetail() {
    }

    public CharacterDetail(String id) {
        this.id = id;
    }

    public CharacterDetail(String id, String title, String fullName, String description, String occupation, String careerPinnacle, String ultimateDream, String bio, String voicedBy, String quoteBackgroundHandset, String quoteBackgroundTablet, String firstAppearanceGuid, String showId) {
        this.id = id;
        this.title = title;
        this.fullName = fullName;
        this.description = description;
        this.occupation = occupation;
        this.careerPinnacle = careerPinnacle;
        this.ultimateDream = ultimateDream;
        this.bio = bio;
        this.voicedBy = voicedBy;
        this.quoteBackgroundHandset = quoteBackgroundHandset;
        this.quoteBackgroundTablet = quoteBackgroundTablet;
        this.firstAppearanceGuid = firstAppearanceGuid;
        this.showId = showId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getCharacterDetailDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCareerPinnacle() {
        return careerPinnacle;
    }

    public void setCareerPinnacle(String careerPinnacle) {
        this.careerPinnacle = careerPinnacle;
    }

    public String getUltimateDream() {
        return ultimateDream;
    }

    public void setUltimateDream(String ultimateDream) {
        this.ultimateDream = ultimateDream;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getVoicedBy() {
        return voicedBy;
    }

    public void setVoicedBy(String voicedBy) {
        this.voicedBy = voicedBy;
    }

    public String getQuoteBackgroundHandset() {
        return quoteBackgroundHandset;
    }

    public void setQuoteBackgroundHandset(String quoteBackgroundHandset) {
        this.quoteBackgroundHandset = quoteBackgroundHandset;
    }

    public String getQuoteBackgroundTablet() {
        return quoteBackgroundTablet;
    }

    public void setQuoteBackgroundTablet(String quoteBackgroundTablet) {
        this.quoteBackgroundTablet = quoteBackgroundTablet;
    }

    public String getFirstAppearanceGuid() {
        return firstAppearanceGuid;
    }

    public void setFirstAppearanceGuid(String firstAppearanceGuid) {
        this.firstAppearanceGuid = firstAppearanceGuid;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    /** To-one relationship, resolved on first access. */
    public Video getFirstAppearance() {
        String __key = this.firstAppearanceGuid;
        // Reference comparison, as in Character. With a null guid the resolved key stays null, so
        // the cache test never passes and each call goes back to the DAO.
        if (firstAppearance__resolvedKey == null || firstAppearance__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            Video firstAppearanceNew = targetDao.load(__key);
            synchronized (this) {
                firstAppearance = firstAppearanceNew;
            	firstAppearance__resolvedKey = __key;
            }
        }
        return firstAppearance;
    }

    /**
     * Unlike setShow, null is accepted here; it clears the guid and marks null as the resolved
     * key.
     */
    public void setFirstAppearance(Video firstAppearance) {
        synchronized (this) {
            this.firstAppearance = firstAppearance;
            firstAppearanceGuid = firstAppearance == null ? null : firstAppearance.getGuid();
            firstAppearance__resolvedKey = firstAppearanceGuid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Show getShow() {
        String __key = this.showId;
        // A showId replaced by setShowId or updateInstance is a different reference, so the next
        // call reloads the show.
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

    /** called by internal mechanisms, do not call yourself. */
    public void setShow(Show show) {
        // showId is not-null, so clearing the relation is refused rather than nulling the key.
        if (show == null) {
            throw new DaoException("To-one property 'showId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.show = show;
            showId = show.getGuid();
            show__resolvedKey = showId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CharacterQuote> getQuotes() {
        // The query runs outside the lock, and the list is stored only if it is still null, so
        // when two threads race the first stored list wins, although both may query.
        if (quotes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CharacterQuoteDao targetDao = daoSession.getCharacterQuoteDao();
            // Filters by the current id; the cached list is not refreshed if the id changes later,
            // until resetQuotes is called.
            List<CharacterQuote> quotesNew = targetDao._queryCharacterDetail_Quotes(id);
            synchronized (this) {
                if(quotes == null) {
                    quotes = quotesNew;
                }
            }
        }
        return quotes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetQuotes() {
        // Lets the next getQuotes run a fresh query, for example after quotes were written through
        // their own DAO.
        quotes = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Collection> getCollections() {
        // Same double-checked pattern as getQuotes, over the Collection table.
        if (collections == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CollectionDao targetDao = daoSession.getCollectionDao();
            List<Collection> collectionsNew = targetDao._queryCharacterDetail_Collections(id);
            synchronized (this) {
                if(collections == null) {
                    collections = collectionsNew;
                }
            }
        }
        return collections;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCollections() {
        // Next getCollections queries again.
        collections = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Video> getMoments() {
        // Moments are Video rows, queried by this detail's id through the Video DAO.
        if (moments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoDao targetDao = daoSession.getVideoDao();
            List<Video> momentsNew = targetDao._queryCharacterDetail_Moments(id);
            synchronized (this) {
                if(moments == null) {
                    moments = momentsNew;
                }
            }
        }
        return moments;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMoments() {
        // Next getMoments queries again.
        moments = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Character> getRelatives() {
        // Relatives are Character rows, queried by this detail's id through the Character DAO.
        if (relatives == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CharacterDao targetDao = daoSession.getCharacterDao();
            List<Character> relativesNew = targetDao._queryCharacterDetail_Relatives(id);
            synchronized (this) {
                if(relatives == null) {
                    relatives = relativesNew;
                }
            }
        }
        return relatives;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRelatives() {
        // Next getRelatives queries again.
        relatives = null;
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

    // KEEP CODE - put your custom code here

    public static CharacterDetail newInstance(CharacterDetailResponse.CharacterDetailDTO dto) {
        // The DTO's id becomes the key; updateInstance then copies the rest.
        CharacterDetail instance = new CharacterDetail(dto.id);
        instance.updateInstance(dto);
        return instance;
    }

    /**
     * Merges rather than replaces: a null or empty DTO value leaves the current field as it is.
     * Example: with bio "X" stored and dto.bio empty, bio stays "X". Keys are set directly, so
     * cached relations are not cleared here; getShow and getFirstAppearance reload on their next
     * call because the key reference changed.
     */
    public void updateInstance(CharacterDetailResponse.CharacterDetailDTO dto) {
        if (!TextUtils.isEmpty(dto.id)) {
            setId(dto.id);
        }
        if (!TextUtils.isEmpty(dto.title)) {
            setTitle(dto.title);
        }
        if (!TextUtils.isEmpty(dto.fullName)) {
            setFullName(dto.fullName);
        }
        if (!TextUtils.isEmpty(dto.description)) {
            setDescription(dto.description);
        }
        if (!TextUtils.isEmpty(dto.occupation)) {
            setOccupation(dto.occupation);
        }
        if (!TextUtils.isEmpty(dto.careerPinnacle)) {
            setCareerPinnacle(dto.careerPinnacle);
        }
        if (!TextUtils.isEmpty(dto.ultimateDream)) {
            setUltimateDream(dto.ultimateDream);
        }
        if (!TextUtils.isEmpty(dto.bio)) {
            setBio(dto.bio);
        }
        if (!TextUtils.isEmpty(dto.voicedBy)) {
            setVoicedBy(dto.voicedBy);
        }
        if (!TextUtils.isEmpty(dto.showId)) {
            setShowId(dto.showId);
        }
        // Both the photos and hero objects may be absent; mobile maps to the handset background
        // and desktop to the tablet one.
        if (dto.photos != null && dto.photos.hero != null) {
            CharacterPhotosDTO.Hero heroPhotos = dto.photos.hero;
            if (!TextUtils.isEmpty(heroPhotos.mobile)) {
                setQuoteBackgroundHandset(heroPhotos.mobile);
            }
            if (!TextUtils.isEmpty(heroPhotos.desktop)) {
                setQuoteBackgroundTablet(heroPhotos.desktop);
            }
        }
        // Only the guid is stored; the Video itself is loaded later by getFirstAppearance.
        if (dto.firstAppearance != null && !TextUtils.isEmpty(dto.firstAppearance.guid)) {
            setFirstAppearanceGuid(dto.firstAppearance.guid);
        }
    }

    /**
     * Calls every relation getter so both to-ones and all four lists are cached. It needs an
     * attached session and throws DaoException at the first getter otherwise.
     */
    public void loadDeep() {
        getFirstAppearance();

        getShow();

        getQuotes();

        getCollections();

        getMoments();

        getRelatives();
    }

    /**
     * Picks the tablet or handset URL by device. Only null returns null; an empty string still
     * goes into the template. Example: on a phone with width 720, the handset URL and 720 fill the
     * template's url and width keys.
     */
    public String getQuoteBackground(Context context, int width) {
        boolean isTablet = UiUtils.isTablet(context);
        String url = isTablet ? getQuoteBackgroundTablet() : getQuoteBackgroundHandset();
        if (url == null) {
            return null;
        }
        return Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase()).put("url", url).put("width", width).format().toString();
    }
    // KEEP CODE END

}
