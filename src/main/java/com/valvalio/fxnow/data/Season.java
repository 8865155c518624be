package com.valvalio.fxnow.data;

import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.SeasonDao;

import de.greenrobot.dao.DaoException;

/**
 * One season of a show, keyed by its number; guid is the guid of the show it belongs to.
 */
public class Season {

    private int number;
    private Integer episodeCount;
    private Integer startYear;
    private Integer endYear;
    private String guid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SeasonDao myDao;

    public Season() {
    }

    public Season(int number) {
        this.number = number;
    }

    public Season(int number, Integer episodeCount, Integer startYear, Integer endYear, String guid) {
        this.number = number;
        this.episodeCount = episodeCount;
        this.startYear = startYear;
        this.endYear = endYear;
        this.guid = guid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSeasonDao() : null;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Integer getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(Integer episodeCount) {
        this.episodeCount = episodeCount;
    }

    public Integer getStartYear() {
        return startYear;
    }

    public void setStartYear(Integer startYear) {
        this.startYear = startYear;
    }

    public Integer getEndYear() {
        return endYear;
    }

    public void setEndYear(Integer endYear) {
        this.endYear = endYear;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
