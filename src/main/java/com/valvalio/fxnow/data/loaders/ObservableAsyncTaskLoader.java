/*
 * Base loader that caches its last result and reloads whenever a registered ObservableDao reports
 * a change. Subclasses add DAOs with observeDao in their constructor; onStartLoading registers the
 * shared observer on each of them, and onReset or a result delivered after reset unregisters it.
 * The observer calls onContentChanged, which the support AsyncTaskLoader turns into a new load
 * while started, or a pending flag that takeContentChanged consumes at the next start.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.valvalio.fxnow.data.ObservableDao;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public abstract class ObservableAsyncTaskLoader<T> extends AsyncTaskLoader<T> {
	private static final String TAG = ObservableAsyncTaskLoader.class.getSimpleName();

	@Inject
	DaoSession mDaoSession;
	/**
	 * A HashSet, so calling observeDao twice with the same DAO registers only one observer on it.
	 */
	private Set<ObservableDao> observedDaos = new HashSet<>();
	protected T mData;
	/**
	 * One observer instance is shared across all DAOs, so unregistering needs this same reference.
	 */
	private ObservableDao.Observer mObserver = new ObservableDao.Observer() {
		@Override
		public void onChange() {
			ObservableAsyncTaskLoader.this.onContentChanged();

		}
	};

	public ObservableAsyncTaskLoader(Context context) {
		super(context);
	}

	/**
	 * This only records the DAO; registration happens at the next onStartLoading, so it should be
	 * called before loading starts.
	 */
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
		// The result is cached even when it is not delivered, so a later onStartLoading can hand
		// it out without querying again.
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

		// A cached result is delivered first, then a fresh load is forced only if a DAO changed
		// while stopped or nothing is cached yet.
		if (takeContentChanged() || mData == null) {
			forceLoad();
		}
	}

	@Override
	protected void onReset() {
		Lumberjack.d(TAG, "onReset");
		super.onReset();
		// Stopping before clearing the cache means a later start with mData null always forces a
		// new load.
		onStopLoading();
		unregisterObservers();
		mData = null;
	}

	@Override
	public void onCanceled(T data) {
		Lumberjack.d(TAG, "onCanceled");
		super.onCanceled(data);
	}

	/**
	 * Null until the injector has run, so subclass constructors call their inject method first.
	 */
	public DaoSession getDaoSession() {
		return mDaoSession;
	}
}
