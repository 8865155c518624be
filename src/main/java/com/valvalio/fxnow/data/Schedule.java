package com.valvalio.fxnow.data;

import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.dtos.ScheduleDTO;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.StringsUtils;
import com.squareup.phrase.Phrase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Schedule objects contain info about a show that is/can be scheduled on one feed (east or west).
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
    private Date startDate;
    private Date endDate;
    /** "east" or "west". */
    private String timeZone;
    private String genre;
    private String contentRating;
    private String image;

    public Schedule() {
    }

    public Schedule(String id) {
        this.id = id;
    }

    public Schedule(String id, String network, String name, String finalTitle, String description, String premiereType, String type, Integer episodeNumber, Integer seasonNumber, Integer duration, Date startDate, Date endDate, String timeZone, String genre, String contentRating, String image) {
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
        this.startDate = startDate;
        this.endDate = endDate;
        this.timeZone = timeZone;
        this.genre = genre;
        this.contentRating = contentRating;
        this.image = image;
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

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getContentRating() {
        return contentRating;
    }

    public void setContentRating(String contentRating) {
        this.contentRating = contentRating;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * A helper method that creates and returns a new {@link Schedule} instance from the given DTO object.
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
        if (!TextUtils.isEmpty(dto.genre)) {
            schedule.setGenre(dto.genre);
        }
        if (!TextUtils.isEmpty(dto.content_rating)) {
            schedule.setContentRating(dto.content_rating);
        }
        if (dto.images != null && !TextUtils.isEmpty(dto.images.schedule)) {
            schedule.setImage(dto.images.schedule);
        }
        // Pacific feeds are the west feeds; every other zone is shown as east.
        boolean west = dto.tz != null && (dto.tz.toUpperCase(Locale.US).startsWith("P") || dto.tz.contains("Los_Angeles"));
        schedule.setTimeZone(west ? "west" : "east");
        TimeZone zone = TimeZone.getTimeZone(west ? "America/Los_Angeles" : "America/New_York");
        // An unparseable date is logged and the previous value is kept.
        Date start = parseDate(dto.airing_dt, zone);
        if (start != null) {
            schedule.setStartDate(start);
        }
        Date end = parseDate(dto.ending_dt, zone);
        if (end != null) {
            schedule.setEndDate(end);
        }
        return schedule;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the feed's zone, or "yyyy-MM-dd'T'HH:mm:ssZ" with its own
     * offset.
     */
    private static Date parseDate(String value, TimeZone zone) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        SimpleDateFormat format = value.indexOf('T') > 0
                ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(zone);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            Lumberjack.e(TAG, e.getMessage());
            return null;
        }
    }

    public Calendar getStartTime() {
        Calendar ret = Calendar.getInstance();
        // Requires startDate to be set.
        ret.setTime(startDate);
        return ret;
    }

    public Calendar getEndTime() {
        Calendar ret = Calendar.getInstance();
        ret.setTime(endDate);
        return ret;
    }

    public String getRating() {
        return contentRating;
    }

    public String getThumbnail(final int width) {
        return TextUtils.isEmpty(image) ? null : Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase()).put("url", image).put("width", width).format().toString();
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

    public String getSnEpString() {
        return seasonNumber != null && episodeNumber != null && seasonNumber > 0 && episodeNumber > 0 ? String.format(FXNowApplication.getInstance().getString(R.string.season_episode_format), seasonNumber, episodeNumber) : "";
    }

    /** The episode title followed by its season/episode, e.g. "Pilot S1 E1". */
    public String getFormattedDetail() {
        return (StringsUtils.nullToEmpty(finalTitle) + " " + getSnEpString()).trim();
    }

    public String getAnalyticsSeasonNumber() {
        return (seasonNumber == null || seasonNumber == 0) ? "no season" : "s" + seasonNumber;
    }

    public String getAnalyticsEpisodeNumber() {
        return (episodeNumber == null || episodeNumber == 0) ? "no episode" : "e" + episodeNumber;
    }

    /**
     * Same six pipe-separated fields as {@link Video#getConcatTitle()}: show, title, season,
     * episode, air date and duration.
     */
    public String getConcatTitle() {
        String airDate = startDate == null ? "" : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(startDate);
        return String.format("%s|%s|%s|%s|%s|%s",
                StringsUtils.nullToEmpty(name),
                StringsUtils.nullToEmpty(finalTitle),
                getAnalyticsSeasonNumber(),
                getAnalyticsEpisodeNumber(),
                airDate,
                duration);
    }

    /**
     * Fits items to a 30-minute grid starting at dateCal. Copies of the Schedule objects are
     * fitted and returned in a new list in the same order; the airings in the list are shared (the
     * live player reads them) and stay as they are.
     */
    public static List<Schedule> getNormalizedSchedule(Calendar dateCal, List<Schedule> schedules) {
        final List<Schedule> ret = new ArrayList<Schedule>(schedules.size());
        Schedule prevSchedule = null;

        for (int i = 0; i < schedules.size(); i++) {

            Schedule s = schedules.get(i);
            Schedule curSchedule = new Schedule(s.id, s.network, s.name, s.finalTitle, s.description, s.premiereType, s.type,
                    s.episodeNumber, s.seasonNumber, s.duration, s.startDate, s.endDate, s.timeZone, s.genre, s.contentRating, s.image);

            if (i == 0) {
                // trim the part of the first item that started before dateCal
                long diff = dateCal.getTimeInMillis() - curSchedule.getStartTime().getTimeInMillis();
                if (diff > 0) {
                    // Whole minutes only, so a 90-second overlap trims 1 minute.
                    int difference = (int) (curSchedule.getDuration() - diff / 60000L);
                    curSchedule.setDuration(difference);
                }
            }

            // A short item is raised to 30 and the previous one is rounded down to make room.
            if (prevSchedule != null && curSchedule.getDuration() < 30) {
                curSchedule.setDuration(30);
                int prevDuration = prevSchedule.getDuration();
                prevSchedule.setDuration((prevDuration / 30) * 30);
            }

            if (prevSchedule != null) {
                ret.add(prevSchedule);
            }
            prevSchedule = curSchedule;
        }

        if (prevSchedule != null) {
            ret.add(prevSchedule);
        }

        return ret;
    }
}
