/*
 * Resume-playback reply whose description and CreateResponse entries are marked @Ignore, so they
 * are kept out of persistence.
 */
package com.valvalio.fxnow.service.model;

import com.valvalio.fxnow.data.annotations.Ignore;

import java.util.List;

public class ResumePlaybackResponse {
    @Ignore
    public String description;

    @Ignore
    public List<CreateResponse> entries;
}
