/*
 * Wraps a greenDAO AbstractDao so that each insert, update and delete override shown here first
 * runs the superclass write and then calls notifyObservers. notifyObservers schedules every
 * registered observer's onChange on the main thread after a 300 ms delay. A write inside that
 * window cancels the observer's pending Runnable and posts it again, so a burst of writes ends in
 * one callback per observer. The observer set and the map of pending runnables are shared state,
 * guarded by the instance lock that registerObserver, unregisterObserver, notifyObservers and each
 * runnable all take.
 */
package com.valvalio.fxnow.data;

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

    // delay notification to prevent notifying too frequently (e.g. during bulk inserts)
    private static final long DELAY_MILLIS = 300;

    /**
     * Registered observers. As a HashSet, registering the same observer twice keeps a single
     * entry.
     */
    Set<Observer> mObservers = new HashSet<>();

    /**
     * Maps each observer to the Runnable currently posted for it. An entry means a notification is
     * pending; the runnable removes its own entry when it runs.
     */
    Map<Observer, Runnable> mHandlerMap = new HashMap<>();

    /**
     * Bound to the main looper, so onChange runs on the main thread whichever thread did the
     * write.
     */
    private Handler mHandler;

    public AbstractObservableDao(DaoConfig config) {
        super(config);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public AbstractObservableDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized with notifyObservers so the set is never changed while it is being iterated.
     */
    public synchronized void registerObserver(Observer observer) {
        mObservers.add(observer);
    }

    /**
     * Only removes the observer from the set; its entry in mHandlerMap stays, so a notification
     * already posted for it still runs.
     */
    public synchronized void unregisterObserver(Observer observer) {
        mObservers.remove(observer);
    }

    /**
     * Debounces per observer. Example: an insert at t=0 posts a runnable due at 300 ms; an update
     * at t=100 removes it and posts it again, now due at 400 ms; onChange then runs once, at about
     * 400 ms.
     */
    protected synchronized void notifyObservers() {
        for (Iterator<Observer> iter = mObservers.iterator(); iter.hasNext();) {
            final Observer observer = iter.next();
            if (observer != null) {
                Runnable runnable = mHandlerMap.get(observer);
                if (runnable == null) { // not currently scheduled for notification
                    runnable = new Runnable() { // first time creating runnable
                        @Override
                        public void run() {
                            // The entry is removed under the lock before onChange, so any write
                            // after this point creates and posts a fresh runnable instead of
                            // reusing this finished one.
                            synchronized (AbstractObservableDao.this) {
                                mHandlerMap.remove(observer);
                            }
                            observer.onChange();
                        }
                    };
                    mHandlerMap.put(observer, runnable);
                } else {
                    // currently scheduled for notification, restart timer
                    mHandler.removeCallbacks(runnable);
                }
                // set delayed operation
                mHandler.postDelayed(runnable, DELAY_MILLIS);
            }
        }
    }

    @Override
    public long insert(T entity) {
        // Observers are notified only after the superclass write returns; if the write throws, no
        // notification is scheduled.
        long id = super.insert(entity);
        notifyObservers();
        return id;
    }

    @Override
    public void insertInTx(Iterable<T> entities) {
        // Bulk writes notify once per call, not once per entity.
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
