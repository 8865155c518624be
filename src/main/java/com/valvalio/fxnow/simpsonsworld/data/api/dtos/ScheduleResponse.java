/*
 * Wraps the schedule array of a payload as ScheduleDTO entries.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import java.util.List;

public class ScheduleResponse {
    public List<ScheduleDTO> schedule;
}
