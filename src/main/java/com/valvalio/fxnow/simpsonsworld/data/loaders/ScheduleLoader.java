/*
 * Loads the schedule entries that air now or later, earliest first, and reloads when the schedule
 * DAO reports a change.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.simpsonsworld.data.Schedule;
import com.valvalio.fxnow.simpsonsworld.data.dao.ScheduleDao;

import java.util.Calendar;
import java.util.List;

public class ScheduleLoader extends ObservableAsyncTaskLoader<List<Schedule>> {
	private ScheduleDao mScheduleDao;

	public ScheduleLoader(Context context) {
		super(context);
		mScheduleDao = getDaoSession().getScheduleDao();

		observeDao(mScheduleDao);
	}

	@Override
	public List<Schedule> loadInBackground() {

        // The cut-off is taken each time a load runs, so a reload drops entries that have since
        // passed. An entry airing at exactly this instant is kept because the comparison is ge.
        Calendar c = Calendar.getInstance();

		return mScheduleDao.queryBuilder()
            .where(ScheduleDao.Properties.Airing.ge(c.getTime()))
			.orderAsc(ScheduleDao.Properties.Airing)
			.list();
	}
}
