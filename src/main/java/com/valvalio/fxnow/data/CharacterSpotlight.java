/*
 * Holds one character spotlight: an id, header texts, a background image URL, and a list of
 * Character objects loaded on demand through the DaoSession. newInstance and updateInstance copy
 * fields from a CharacterLandingResponse.Spotlight DTO, but only the constructor sets the id. A
 * session must first arrive through __setDaoSession, or getCharacters, delete, update and refresh
 * throw DaoException. getBackgroundUrl(int) builds a resized image URL from an app-wide Phrase
 * pattern. identicalSpotlightLists compares two lists by id and by their character lists.
 */
package com.valvalio.fxnow.data;

import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.api.dtos.CharacterLandingResponse;
import com.valvalio.fxnow.data.dao.CharacterDao;
import com.valvalio.fxnow.data.dao.CharacterSpotlightDao;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.squareup.phrase.Phrase;

import de.greenrobot.dao.DaoException;

import java.util.Iterator;
import java.util.List;

public class CharacterSpotlight {

    /**
     * Primary key, and also the value passed to the character query in getCharacters.
     */
    private String id;
    private String header;
    private String subheader;
    private String backgroundUrl;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CharacterSpotlightDao myDao;

    /**
     * Cached result of the character query. Null means it has not been loaded yet or was reset, so
     * the next getCharacters call queries again.
     */
    private List<Character> characters;

    public CharacterSpotlight() {
    }

    public CharacterSpotlight(String id) {
        this.id = id;
    }

    public CharacterSpotlight(String id, String header, String subheader, String backgroundUrl) {
        this.id = id;
        this.header = header;
        this.subheader = subheader;
        this.backgroundUrl = backgroundUrl;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session also clears myDao, so delete, update and refresh throw until a
        // session is set again.
        myDao = daoSession != null ? daoSession.getCharacterSpotlightDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSubheader() {
        return subheader;
    }

    public void setSubheader(String subheader) {
        this.subheader = subheader;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Character> getCharacters() {
        if (characters == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CharacterDao targetDao = daoSession.getCharacterDao();
            // The query runs outside the lock, so two threads may both query. The synchronized
            // check keeps whichever list was stored first, and both callers then return that same
            // stored list.
            List<Character> charactersNew = targetDao._queryCharacterSpotlight_Characters(id);
            synchronized (this) {
                if(characters == null) {
                    characters = charactersNew;
                }
            }
        }
        return characters;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCharacters() {
        characters = null;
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

    public static CharacterSpotlight newInstance(final CharacterLandingResponse.Spotlight dto) {
        CharacterSpotlight characterSpotlight = new CharacterSpotlight(dto.id);
        // Reuses updateInstance so new and updated instances get the same field mapping.
        updateInstance(characterSpotlight, dto);
        return characterSpotlight;
    }

    public static void updateInstance(CharacterSpotlight spotlight, final CharacterLandingResponse.Spotlight dto){
        spotlight.setHeader(dto.header);
        spotlight.setSubheader(dto.subheader);
        // Only the desktop background is kept, and dto.backgrounds must be non-null for this line
        // to succeed.
        spotlight.setBackgroundUrl(dto.backgrounds.desktop);
    }

    public String getBackgroundUrl(int width) {
        // Returns null for a null or empty URL. Otherwise it fills the url and width keys of the
        // resize pattern, for example 640 for a width of 640.
        return TextUtils.isEmpty( getBackgroundUrl() ) ?
                null : Phrase.from( FXNowApplication.getInstance().getResizeImagePhrase() )
                        .put( "url", getBackgroundUrl() )
                        .put( "width", width )
                        .format().toString();
    }

    /**
     * Two null lists count as identical, and a single null list does not. The sizes must match,
     * and then every spotlight in A needs some spotlight in B with the same id whose character
     * lists Character.identicalCharacterLists accepts. Order is ignored and the check runs only
     * from A to B. Both sides call getCharacters, so every spotlight must be attached to a
     * session.
     */
    public static boolean identicalSpotlightLists(List<CharacterSpotlight> spotlightListA, List<CharacterSpotlight> spotlightListB) {
        if (spotlightListA == null && spotlightListB == null) {
            return true;
        } else if (spotlightListA == null || spotlightListB == null) {
            return false;
        }

        if (spotlightListA.size() != spotlightListB.size()) {
            return false;
        }

        boolean spotlightIsIdentical;
        for (CharacterSpotlight a : spotlightListA) {
            spotlightIsIdentical = false;
            // The inner loop does not stop at the first id match, so any matching entry in B with
            // equal characters marks the spotlight identical.
            for (CharacterSpotlight b : spotlightListB) {

                if (a.getId().equals(b.getId())) {
                    if (Character.identicalCharacterLists(a.getCharacters(), b.getCharacters())) {
                        spotlightIsIdentical = true;
                    }
                }
            }
            if (!spotlightIsIdentical) {
                return false;
            }
        }
        return true;
    }

}
