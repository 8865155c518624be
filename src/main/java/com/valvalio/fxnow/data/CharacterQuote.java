package com.valvalio.fxnow.data;

import com.valvalio.fxnow.data.api.dtos.CharacterDetailResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.VideoDao;

import de.greenrobot.dao.DaoException;

/**
 * A quote of a character, with the clip it comes from (to-one on clipGuid).
 */
public class CharacterQuote {

    private String characterId;
    private String clipGuid;
    private String quote;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Video video;
    private String video__resolvedKey;

    public CharacterQuote() {
    }

    public CharacterQuote(String characterId, String clipGuid, String quote) {
        this.characterId = characterId;
        this.clipGuid = clipGuid;
        this.quote = quote;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public String getClipGuid() {
        return clipGuid;
    }

    public void setClipGuid(String clipGuid) {
        this.clipGuid = clipGuid;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    /** To-one relationship, resolved on first access. */
    public Video getVideo() {
        String __key = this.clipGuid;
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

    /**
     * Builds a quote row from one quote item of the character details response.
     */
    public static CharacterQuote newInstance(CharacterDetailResponse.Quotes.Item item, String characterId) {
        return new CharacterQuote(characterId, item.guid, item.text);
    }

}
