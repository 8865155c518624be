package com.valvalio.fxnow.data.api.dtos;

import java.util.List;

/**
 * Null, not empty, when the response has no shows key.
 */
public class ShowsResponse {

    /**
     * This is the root Object.
     * We carry data in one list called shows.
     */
    public List<ShowDto> shows;

}
