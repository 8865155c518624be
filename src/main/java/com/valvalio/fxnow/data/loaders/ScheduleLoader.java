/*
 * Loads the schedule entries for the east or west time zone that have not yet ended, earliest
 * start first.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.dao.ScheduleDao;

import java.util.Calendar;
import java.util.List;

public class ScheduleLoader extends ObservableAsyncTaskLoader<List<Schedule>> {
    private ScheduleDao mScheduleDao;
    private boolean mIsEastern;

    public ScheduleLoader(Context context, boolean isEastern) {
        this(context, isEastern, true);
    }

    /**
     * With observe false the dao is not passed to observeDao; the two-argument constructor always
     * passes true.
     */
    public ScheduleLoader(Context context, boolean isEastern, boolean observe) {
        super(context);

        mIsEastern = isEastern;

        FXNowApplication.getInstance().getFxComponent().injectScheduleLoader(this);

        mScheduleDao = getDaoSession().getScheduleDao();
        if (observe) {
            observeDao(mScheduleDao);
        }
    }

    @Override
    public List<Schedule> loadInBackground() {

        // An entry qualifies while its end is at or after the current time, so a program already
        // under way at load time stays in the list.
        Calendar c = Calendar.getInstance();
        return mScheduleDao.queryBuilder().where(ScheduleDao.Properties.EndDate.ge(c.getTime())).where(ScheduleDao.Properties.TimeZone.eq(mIsEastern ? "east" : "west")).orderAsc(ScheduleDao.Properties.StartDate).list();
    }
}
