package com.valvalio.fxnow.data;

import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.PopularityEpisodeDao;
import com.valvalio.fxnow.data.dao.PopularitySeasonDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Popularity figures for one season, identified by number. Its episodes are the PopularityEpisode
 * rows queried by that number.
 */
public class PopularitySeason {

    private int number;
    private Integer watchCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PopularitySeasonDao myDao;

    private List<PopularityEpisode> popularityEpisodeList;

    public PopularitySeason() {
    }

    public PopularitySeason(int number) {
        this.number = number;
    }

    public PopularitySeason(int number, Integer watchCount) {
        this.number = number;
        this.watchCount = watchCount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPopularitySeasonDao() : null;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Integer getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(Integer watchCount) {
        this.watchCount = watchCount;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PopularityEpisode> getPopularityEpisodeList() {
        // The query runs outside the lock. If two threads race, the first list stored wins, and
        // later calls return it until resetPopularityEpisodeList.
        if (popularityEpisodeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PopularityEpisodeDao targetDao = daoSession.getPopularityEpisodeDao();
            List<PopularityEpisode> popularityEpisodeListNew = targetDao._queryPopularitySeason_PopularityEpisodeList(number);
            synchronized (this) {
                if(popularityEpisodeList == null) {
                    popularityEpisodeList = popularityEpisodeListNew;
                }
            }
        }
        return popularityEpisodeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPopularityEpisodeList() {
        // The next getPopularityEpisodeList call queries the episodes again by number.
        popularityEpisodeList = null;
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

    /**
     * Same abbreviation as PopularityEpisode, truncated rather than rounded: 3450 gives "3.4K",
     * 391500 gives "391K" and 3450000 gives "3.4M". A null count is treated as 0 and gives "0".
     */
    public String getWatchingCountString() {
        String countString;

        int watchingCount = 0;
        if (watchCount == null) {
            watchingCount = 0;
        } else {
            watchingCount = watchCount;
        }

        if (watchingCount < 1000) {
            countString = String.valueOf(watchingCount);
        } else if (watchingCount < 10000) {
            int wholePart = watchingCount / 1000;
            // One decimal digit: (3450 % 1000) / 100 = 4, giving "3.4K".
            int fractionalPart = (watchingCount % 1000) / 100;
            countString = String.format("%s.%sK", wholePart, fractionalPart); // 3.4K
        } else if (watchingCount < 1000000) {
            int amount = watchingCount / 1000;
            countString = String.format("%sK", amount); // 391K
        } else if (watchingCount < 10000000) {
            int wholePart = watchingCount / 1000000;
            int fractionalPart = (watchingCount % 1000000) / 100000;
            // For 3450000: (3450000 % 1000000) / 100000 = 4, giving "3.4M".
            countString = String.format("%s.%sM", wholePart, fractionalPart); // 3.4M
        } else {
            int amount = watchingCount / 1000000;
            countString = String.format("%sM", amount); // 391M
        }

        return countString;
    }

}
