/*
 * Holds what one network feed is showing now and what follows, tagged with the ScheduleType that
 * names the network and time zone. ALL_POSSIBLE_SCHEDULE_TYPES lists the five network and zone
 * combinations such a pair can describe. Each container is set once in the constructor and only
 * read afterwards.
 */
package com.valvalio.fxnow.service.model;

import com.valvalio.fxnow.data.Schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurrentScheduleContainer {
    /* This list describes all possible currently playing Schedule URLs that we could
       provide for a given time */
    public static final List<ScheduleType> ALL_POSSIBLE_SCHEDULE_TYPES = createAllPossible();

    private static List<ScheduleType> createAllPossible() {
        List<ScheduleType> types = new ArrayList<>();
        // EST schedules
        types.add(new ScheduleType("fx",  true));
        types.add(new ScheduleType("fxx", true));
        types.add(new ScheduleType("fxm", true));

        // PST schedules
        types.add(new ScheduleType("fx",  false));
        types.add(new ScheduleType("fxx", false));

        // The list is wrapped as unmodifiable, so a caller that tries to add or remove entries
        // gets an UnsupportedOperationException.
        return Collections.unmodifiableList(types);
    }

    private ScheduleType mScheduleType;
    private Schedule mCurrentSchedule;
    private Schedule mUpNextSchedule;

    public CurrentScheduleContainer(ScheduleType type, Schedule currentSchedule, Schedule upNextSchedule) {
        mScheduleType = type;
        mCurrentSchedule = currentSchedule;
        mUpNextSchedule = upNextSchedule;
    }

    public ScheduleType getScheduleType() {
        return mScheduleType;
    }

    public Schedule getCurrentSchedule() {
        return mCurrentSchedule;
    }

    public Schedule getUpNextSchedule() {
        return mUpNextSchedule;
    }
}
