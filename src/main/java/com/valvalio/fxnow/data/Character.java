/*
 * greenDAO entity for one character row: id, name, slug, hero image and a sort letter and number.
 * The to-one CharacterDetail is loaded lazily under this same id through the attached DaoSession
 * and cached against the key it was loaded with. delete, update and refresh forward to the
 * session's CharacterDao and throw once the entity is detached. The custom section builds or
 * overwrites instances from a CharacterDTO, compares two lists by id, and builds a resized hero
 * image URL from the application's phrase template.
 */
package com.valvalio.fxnow.data;

import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.api.dtos.CharacterDTO;
import com.valvalio.fxnow.data.dao.CharacterDao;
import com.valvalio.fxnow.data.dao.CharacterDetailDao;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.squareup.phrase.Phrase;

import de.greenrobot.dao.DaoException;

import java.util.Iterator;
import java.util.List;

public class Character {

    // KEEP FIELDS - put your custom fields here
    public String getDebugString() {
        // Example output for letter "B", number 3 and name "Bob": "B 3 Bob".
        return String.format("%s %d %s", sortLetter, sortNumber, name);
    }

    // KEEP FIELDS END

    private String id;
    private String name;
    private String slug;
    private String heroImage;
    private String sortLetter;
    /**
     * Nullable wrapper; newInstance and updateInstance always store a value here, because they
     * take an int.
     */
    private Integer sortNumber;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CharacterDao myDao;

    /**
     * Id that the cached characterDetail was loaded for; null until the first load or set.
     */
    private String characterDetail__resolvedKey;

    public Character() {
    }

    public Character(String id) {
        this.id = id;
    }

    public Character(String id, String name, String slug, String heroImage, String sortLetter, Integer sortNumber) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.heroImage = heroImage;
        this.sortLetter = sortLetter;
        this.sortNumber = sortNumber;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getCharacterDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getHeroImage() {
        return heroImage;
    }

    public void setHeroImage(String heroImage) {
        this.heroImage = heroImage;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public Integer getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(Integer sortNumber) {
        this.sortNumber = sortNumber;
    }

    /** To-one relationship, resolved on first access. */
    public CharacterDetail getCharacterDetail() {
        String __key = this.id;
        // The key test uses reference inequality, so the cache is hit only while id is the very
        // same String object; an equal but distinct string causes a reload. The detail shares this
        // entity's id as its key.
        if (characterDetail__resolvedKey == null || characterDetail__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CharacterDetailDao targetDao = daoSession.getCharacterDetailDao();
            // greenDAO load returns null when no row has this key, and that null is cached.
            CharacterDetail characterDetailNew = targetDao.load(__key);
            // The DAO load runs outside the lock; only the pair of cached object and key is set
            // together, so other threads see them match.
            synchronized (this) {
                characterDetail = characterDetailNew;
            	characterDetail__resolvedKey = __key;
            }
        }
        return characterDetail;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCharacterDetail(CharacterDetail characterDetail) {
        if (characterDetail == null) {
            throw new DaoException("To-one property 'id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.characterDetail = characterDetail;
            // The relation shares the primary key, so attaching a detail overwrites this
            // character's own id with the detail's id.
            id = characterDetail.getId();
            characterDetail__resolvedKey = id;
        }
    }
    private CharacterDetail characterDetail;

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
    public static Character newInstance(CharacterDTO dto, String sortLetter, int sortNumber) {
        Character instance = new Character(dto.id);
        updateInstance(instance, dto, sortLetter, sortNumber);
        return instance;
    }

    /**
     * Overwrites every field, even with null DTO values. dto.images must be non-null. The hero
     * image is taken from the tablet variant.
     */
    public static void updateInstance(Character instance, CharacterDTO dto, String sortLetter, int sortNumber) {
        instance.setName(dto.name);
        instance.setSlug(dto.slug);
        instance.setHeroImage(dto.images.tablet);
        instance.setSortLetter(sortLetter);
        instance.setSortNumber(sortNumber);
    }

    /**
     * Compares ids, not order: both null gives true, one null gives false, then sizes must match
     * and each id in a must occur somewhere in b. Duplicates are not counted, so a=[x,x] and
     * b=[x,y] returns true. Each character in a must have a non-null id.
     */
    public static boolean identicalCharacterLists (List<Character> a, List<Character> b) {
        if (a==null && b==null) {
            return true;
        }
        if (a==null || b==null) {
            return false;
        }

        // both lists are not null
        if (a.size() == b.size()) {
            for (Character characterA : a) {
                boolean found = false;
                for (Character characterB : b) {
                    if (characterA.getId().equals(characterB.getId())) {
                        found = true;
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null for a null or empty hero image. Otherwise the url and width keys of the app's
     * resize template are filled in; Phrase rejects a put for a key the pattern lacks, so the
     * template must contain both.
     */
    public String getHero(int width) {
        return TextUtils.isEmpty(getHeroImage()) ? null :
                Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase()).put("url", getHeroImage()).put("width", width).format().toString();
    }
    // KEEP CODE END

}
