/*
 * Wraps the greenDAO base DAO so that the overridden insert, update and delete methods, once the
 * superclass call returns, schedule a debounced onChange on every registered observer through a
 * Handler bound to the main looper. notifyObservers keeps at most one pending Runnable per
 * observer in mHandlerMap. Further writes within the window cancel and repost that Runnable, so a
 * burst of writes yields one callback per observer. Registration, notification and the Runnable's
 * map cleanup all lock on this DAO instance.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractObservableDao<T, K> extends AbstractDao<T, K> implements ObservableDao {

    /**
     * Registered observers; a HashSet, so registering the same observer twice keeps a single entry
     * and one unregister removes it.
     */
    Set<ObservableDao.Observer> mObservers = new HashSet<ObservableDao.Observer>();
    /**
     * Holds an observer's Runnable only while its callback is posted and has not yet run; the
     * Runnable removes its own entry when it fires.
     */
    Map<ObservableDao.Observer, Runnable> mHandlerMap = new HashMap<ObservableDao.Observer, Runnable>();
    /**
     * Debounce window: onChange fires this many milliseconds after the last write in a burst.
     */
    private static final long DELAY_MILLIS = 300;
    private Handler mHandler;

    public AbstractObservableDao(DaoConfig config) {
        super(config);
        // Bound to the main looper, so onChange runs on the main thread whichever thread did the
        // write.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public AbstractObservableDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public synchronized void registerObserver(ObservableDao.Observer observer) {
        mObservers.add(observer);
    }

    @Override
    public synchronized void unregisterObserver(ObservableDao.Observer observer) {
        mObservers.remove(observer);
    }

    /**
     * Updates all of the observers.
     */
    protected synchronized void notifyObservers() {
        final Iterator<Observer> iter = mObservers.iterator();
        while (iter.hasNext()) {
            final Observer observer = iter.next();
            // A null registered through registerObserver is dropped here rather than posted.
            if (observer == null) {
                iter.remove();
                continue;
            }
            // Reusing the pending Runnable and reposting it moves its deadline back: writes at 0,
            // 100 and 200 ms give one onChange at about 500 ms.
            Runnable runnable = mHandlerMap.get(observer);
            if (runnable == null) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Takes the same lock as notifyObservers so the removal cannot interleave
                        // with a concurrent get or put on the map; the next write after this point
                        // creates a fresh Runnable.
                        synchronized (AbstractObservableDao.this) {
                            mHandlerMap.remove(observer);
                        }
                        // Called outside the lock, so an onChange that writes through this DAO can
                        // reach notifyObservers without waiting on this Runnable.
                        observer.onChange();
                    }
                };
                mHandlerMap.put(observer, runnable);
            } else {
                mHandler.removeCallbacks(runnable);
            }
            mHandler.postDelayed(runnable, DELAY_MILLIS);

        }
    }

    @Override
    public long insert(T entity) {
        long id = super.insert(entity);
        // Notification follows the write; if the superclass throws, no observer is scheduled.
        notifyObservers();
        return id;
    }

    @Override
    public void insertInTx(Iterable<T> entities) {
        // Transaction variants notify once after the whole batch, not once per entity.
        super.insertInTx(entities);
        notifyObservers();
    }

    @Override
    public void insertInTx(Iterable<T> entities, boolean setPrimaryKey) {
        super.insertInTx(entities, setPrimaryKey);
        notifyObservers();
    }

    @Override
    public void insertInTx(T... entities) {
        super.insertInTx(entities);
        notifyObservers();
    }

    @Override
    public long insertOrReplace(T entity) {
        long id = super.insertOrReplace(entity);
        notifyObservers();
        return id;
    }

    @Override
    public void insertOrReplaceInTx(Iterable<T> entities) {
        super.insertOrReplaceInTx(entities);
        notifyObservers();
    }

    @Override
    public void insertOrReplaceInTx(Iterable<T> entities, boolean setPrimaryKey) {
        super.insertOrReplaceInTx(entities, setPrimaryKey);
        notifyObservers();
    }

    @Override
    public void insertOrReplaceInTx(T... entities) {
        super.insertOrReplaceInTx(entities);
        notifyObservers();
    }

    @Override
    public long insertWithoutSettingPk(T entity) {
        long id = super.insertWithoutSettingPk(entity);
        notifyObservers();
        return id;
    }

    @Override
    public void update(T entity) {
        super.update(entity);
        notifyObservers();
    }

    @Override
    public void updateInTx(Iterable<T> entities) {
        super.updateInTx(entities);
        notifyObservers();
    }

    @Override
    public void updateInTx(T... entities) {
        super.updateInTx(entities);
        notifyObservers();
    }

    @Override
    public void delete(T entity) {
        super.delete(entity);
        notifyObservers();
    }

    @Override
    public void deleteAll() {
        super.deleteAll();
        notifyObservers();
    }

    @Override
    public void deleteByKey(K key) {
        super.deleteByKey(key);
        notifyObservers();
    }

    @Override
    public void deleteInTx(Iterable<T> entities) {
        super.deleteInTx(entities);
        notifyObservers();
    }

    @Override
    public void deleteInTx(T... entities) {
        super.deleteInTx(entities);
        notifyObservers();
    }


}
