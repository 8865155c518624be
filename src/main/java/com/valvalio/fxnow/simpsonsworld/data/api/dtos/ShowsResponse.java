/*
 * Wraps the shows array of a payload as ShowDto entries.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import java.util.List;

public class ShowsResponse {
    public List<ShowDto> shows;
}
