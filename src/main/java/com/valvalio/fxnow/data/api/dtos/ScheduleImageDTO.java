package com.valvalio.fxnow.data.api.dtos;

/**
 * Holds only the one image key the schedule feed returns.
 */
public class ScheduleImageDTO {

    /**
     * Schedule image URL.
     */
    public String schedule;

}
