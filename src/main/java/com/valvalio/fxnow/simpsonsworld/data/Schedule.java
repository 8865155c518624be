package com.valvalio.fxnow.simpsonsworld.data;

import android.text.TextUtils;

import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ScheduleDTO;
import com.valvalio.fxnow.util.Lumberjack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.Duration;

/**
 * Schedule objects contain info about a show that is/can be scheduled.
 */
public class Schedule {
    private static final String TAG = Schedule.class.getSimpleName();

    private String id;
    private String network;
    private String name;
    private String finalTitle;
    private String description;
    private String premiereType;
    private String type;
    private Integer episodeNumber;
    private Integer seasonNumber;
    /**
     * In minutes, since getNormalizedSchedule subtracts whole minutes from it and sizes items in
     * 30-minute steps.
     */
    private Integer duration;
    private java.util.Date airing;

    public Schedule() {
    }

    public Schedule(String id) {
        this.id = id;
    }

    public Schedule(String id, String network, String name, String finalTitle, String description, String premiereType, String type, Integer episodeNumber, Integer seasonNumber, Integer duration, java.util.Date airing) {
        this.id = id;
        this.network = network;
        this.name = name;
        this.finalTitle = finalTitle;
        this.description = description;
        this.premiereType = premiereType;
        this.type = type;
        this.episodeNumber = episodeNumber;
        this.seasonNumber = seasonNumber;
        this.duration = duration;
        this.airing = airing;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFinalTitle() {
        return finalTitle;
    }

    public void setFinalTitle(String finalTitle) {
        this.finalTitle = finalTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPremiereType() {
        return premiereType;
    }

    public void setPremiereType(String premiereType) {
        this.premiereType = premiereType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public java.util.Date getAiring() {
        return airing;
    }

    public void setAiring(java.util.Date airing) {
        this.airing = airing;
    }

    /**
     * A helper method that creates and returns a new {@link Schedule} instance from the given DTO object.
     * Make sure the relationships are set up afterwards.
     * @param dto Data Transfer Object
     * @return an instantiated version of this class
     */
    public static Schedule newInstance(ScheduleDTO dto) {
        Schedule schedule = new Schedule(dto.id);
        return updateInstance(schedule, dto);
    }

    /**
     * A helper method that updates an instance of {@link Schedule} with values from this DTO object.
     * @param schedule the Schedule to update
     * @param dto Data Transfer Object
     * @return the same Schedule object passed in
     */
    public static Schedule updateInstance(Schedule schedule, ScheduleDTO dto) {
        if (!TextUtils.isEmpty(dto.network)) {
            schedule.setNetwork(dto.network);
        }
        if (!TextUtils.isEmpty(dto.name)) {
            schedule.setName(dto.name);
        }
        if (!TextUtils.isEmpty(dto.final_title)) {
            schedule.setFinalTitle(dto.final_title);
        }
        if (!TextUtils.isEmpty(dto.description)) {
            schedule.setDescription(dto.description);
        }
        if (!TextUtils.isEmpty(dto.premiere_type)) {
            schedule.setPremiereType(dto.premiere_type);
        }
        if (!TextUtils.isEmpty(dto.type)) {
            schedule.setType(dto.type);
        }
        if (dto.episode_number != null) {
            schedule.setEpisodeNumber(dto.episode_number);
        }
        if (dto.season != null) {
            schedule.setSeasonNumber(dto.season);
        }
        if (dto.duration != null) {
            schedule.setDuration(dto.duration);
        }
        // An unparseable airing is logged and the previous value is kept.
        if (!TextUtils.isEmpty(dto.airing)) {
            try {
                schedule.setAiring(dateFormat.parse(dto.airing));
            } catch (ParseException e) {
                Lumberjack.e(TAG, e.getMessage());
            }
        }

        return schedule;
    }

    private static SimpleDateFormat dateFormat;
    static {
        // Parses a numeric offset such as -0500 after the seconds. One instance is shared by every
        // updateInstance call.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    }

    public Calendar getStartTime() {
        Calendar ret = Calendar.getInstance();
        // Requires airing to be set.
        ret.setTime(airing);
        return ret;
    }

    /**
     * Return a scheduled item's duration rounded down to a 30 minute increment.
     * @return an int x, such that x % 30 == 0
     */
    public int getRoundedDuration() {

        // Integer division rounds down, so 95 gives 90 and 29 gives 0. Requires duration to be
        // set.
        return ((duration / 30) * 30);
    }

    /**
     * Fits items to a 30-minute grid starting at dateCal. The Schedule objects in the list are
     * modified in place and returned in a new list in the same order.
     */
    public static List<Schedule> getNormalizedSchedule(Calendar dateCal, List<Schedule> schedules) {
        final List<Schedule> ret = new ArrayList<Schedule>(schedules.size());
        Schedule prevSchedule = null;

        for (int i = 0; i < schedules.size(); i++) {

            Schedule curSchedule = schedules.get(i);

            if (i == 0) {
                // trim the part of the first item that started before dateCal
                Duration diff = new Duration(curSchedule.getStartTime().getTimeInMillis(), dateCal.getTimeInMillis());
                // Positive only when the first item started before dateCal. For example, an item
                // of 60 minutes that started 15 minutes early becomes 45.
                if (diff.isLongerThan(Duration.millis(0))) {

                    // getStandardMinutes drops leftover seconds, so a 90-second overlap trims only
                    // 1 minute.
                    int difference = (int) (curSchedule.getDuration() - diff.getStandardMinutes());

                    curSchedule.setDuration(difference);
                }
            }

            // A short item is raised to 30 and the previous one is rounded down to make room. A 45
            // followed by a 20 becomes 30 and 30. The first item is never raised.
            if (prevSchedule != null && curSchedule.getDuration() < 30) {

                curSchedule.setDuration(30);
                int prevDuration = prevSchedule.getDuration();
                prevSchedule.setDuration((prevDuration / 30) * 30);
            }

            // The previous item is added only now, after the current item may have shortened it.
            if (prevSchedule != null) {
                ret.add(prevSchedule);
            }
            prevSchedule = curSchedule;
        }

        // Adds the last item; an empty input gives an empty list.
        if (prevSchedule != null) {
            ret.add(prevSchedule);
        }

        return ret;
    }
}
