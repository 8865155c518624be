/*
 * Loads every TuneIn row, sorts the rows with TuneIn.WEIGHT_COMPARATOR and calls loadVideo on each
 * with the video DAO before returning them. Only the TuneIn DAO is observed; the video DAO is held
 * only to pass to loadVideo.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.TuneIn;
import com.valvalio.fxnow.simpsonsworld.data.dao.TuneInDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import java.util.Collections;
import java.util.List;

public class TuneInLoader extends ObservableAsyncTaskLoader<List<TuneIn>> {

    private TuneInDao mTuneInDao;
    private VideoDao mVideoDao;

    public TuneInLoader(Context context) {
        super(context);

        mTuneInDao = getDaoSession().getTuneInDao();
        mVideoDao = getDaoSession().getVideoDao();

        observeDao(mTuneInDao);
    }

    @Override
    public List<TuneIn> loadInBackground() {
        List<TuneIn> tuneInData = mTuneInDao.loadAll();

        // Sorts the list returned by loadAll in place; no copy is made.
        Collections.sort(tuneInData, TuneIn.WEIGHT_COMPARATOR);

        for (TuneIn item : tuneInData) {
            // Every item receives the same video DAO, so all related videos are loaded inside the
            // background call.
            item.loadVideo(mVideoDao);
        }

        return tuneInData;
    }
}
