/*
 * Builds, for each type in CurrentScheduleContainer.ALL_POSSIBLE_SCHEDULE_TYPES, a container that
 * holds the airing schedule and the one after it. Each type gets its own query filtered on network
 * and east/west zone. The query keeps rows ending at or after now, sorts them by start date and
 * caps them at two. The DAO is not registered for observation here.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.dao.ScheduleDao;
import com.valvalio.fxnow.service.model.CurrentScheduleContainer;
import com.valvalio.fxnow.service.model.ScheduleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CurrentScheduleLoader extends ObservableAsyncTaskLoader<List<CurrentScheduleContainer>> {
    private ScheduleDao mScheduleDao;

    public CurrentScheduleLoader(Context context) {
        super(context);
        FXNowApplication.getInstance().getFxComponent().injectCurrentScheduleLoader(this);
        mScheduleDao = getDaoSession().getScheduleDao();
    }

    @Override
    public List<CurrentScheduleContainer> loadInBackground() {
        // The time is read once, so every type is filtered against the same instant.
        Calendar c = Calendar.getInstance();

        List<CurrentScheduleContainer> currentScheduleContainers = new ArrayList<>();
        for (ScheduleType scheduleType : CurrentScheduleContainer.ALL_POSSIBLE_SCHEDULE_TYPES) {
            // Only the current and the next schedule are needed
            List<Schedule> schedules = mScheduleDao.queryBuilder()
                    .where(ScheduleDao.Properties.EndDate.ge(c.getTime()))
                    .where(ScheduleDao.Properties.TimeZone.eq(scheduleType.isEastern() ? "east" : "west"))
                    .where(ScheduleDao.Properties.Network.eq(scheduleType.getNetwork()))
                    .orderAsc(ScheduleDao.Properties.StartDate)
                    .limit(2)
                    .list();

            // A type with fewer than two matching rows is skipped, so the result can be shorter
            // than the type list or empty.
            if (schedules != null && schedules.size() >= 2) {
                CurrentScheduleContainer current = new CurrentScheduleContainer(scheduleType, schedules.get(0), schedules.get(1));
                currentScheduleContainers.add(current);
            }
        }

        return currentScheduleContainers;
    }
}
