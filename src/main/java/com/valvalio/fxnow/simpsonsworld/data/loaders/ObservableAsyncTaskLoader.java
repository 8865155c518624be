/*
 * Base loader that caches its last result and reloads whenever one of its registered DAOs reports
 * a change. Subclasses call observeDao in their constructors and implement loadInBackground. The
 * shared observer is attached to every registered DAO on each start and detached on reset, or when
 * a result arrives after reset. The DaoSession is injected from the application inside the
 * constructor, so subclasses can call getDaoSession right after super.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.simpsonsworld.data.ObservableDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public abstract class ObservableAsyncTaskLoader<T> extends AsyncTaskLoader<T> {
	private static final String TAG = ObservableAsyncTaskLoader.class.getSimpleName();

	private ObservableDao.Observer mObserver;
	/**
	 * Held in a set, so a DAO passed to observeDao twice is still registered only once per start.
	 */
	private Set<ObservableDao> observedDaos = new HashSet<ObservableDao>();

	@Inject
	DaoSession mDaoSession;
	protected T mData;

	public ObservableAsyncTaskLoader(Context context) {
		super(context);
		FXNowApplication.getInstance().inject(this);

		mObserver = new ObservableDao.Observer() {
			@Override
			public void onChange() {
				// onContentChanged forces a new load while the loader is started; otherwise it
				// only flags the change, which onStartLoading later picks up through
				// takeContentChanged.
				ObservableAsyncTaskLoader.this.onContentChanged();
			}
		};
	}

	protected void observeDao(ObservableDao dao) {
		observedDaos.add(dao);
	}

	private void registerObservers() {
		Lumberjack.d(TAG, "registering observers for loader");
		for (ObservableDao dao : observedDaos) {
			dao.registerObserver(mObserver);
		}
	}

	private void unregisterObservers() {
		Lumberjack.d(TAG, "unregistering observers from loader");
		for (ObservableDao dao : observedDaos) {
			dao.unregisterObserver(mObserver);
		}
	}

	@Override
	public void deliverResult(T data) {
		// The result is cached even when it is not delivered, so a stopped loader keeps it and
		// hands it over on the next start.
		mData = data;

		if (isReset()) {
			unregisterObservers();
		} else if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		registerObservers();

		if (mData != null) {
			deliverResult(mData);
		}

		// On a first start mData is null, so nothing is delivered and a load is forced. On a later
		// start the cached data is delivered at once, and a reload runs only if a change was
		// flagged while the loader was stopped.
		if (takeContentChanged() || mData == null) {
			forceLoad();
		}
	}

	@Override
	protected void onReset() {
		Lumberjack.d(TAG, "onReset");
		super.onReset();
		onStopLoading();
		unregisterObservers();
		// Clearing the cache makes the next start load from scratch instead of redelivering stale
		// data.
		mData = null;
	}

	@Override
	public void onCanceled(T data) {
		Lumberjack.d(TAG, "onCanceled");
		super.onCanceled(data);
	}

	public DaoSession getDaoSession() {
		return mDaoSession;
	}
}
