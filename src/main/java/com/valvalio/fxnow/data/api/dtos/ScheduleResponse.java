/*
 * Holds the "schedule" array of a response as ScheduleDTO entries, mapped by field name.
 */
package com.valvalio.fxnow.data.api.dtos;

import java.util.List;

public class ScheduleResponse {

    public List<ScheduleDTO> schedule;
}
