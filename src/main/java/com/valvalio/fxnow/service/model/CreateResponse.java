package com.valvalio.fxnow.service.model;

import com.valvalio.fxnow.data.annotations.Ignore;

/**
 * Response for use with RestAdapter.
 *
 * {@link #id}, {@link #title}, {@link #description}, and {@link #serverStackTrace}
 * are all annotated with {@link com.valvalio.fxnow.data.annotations.Ignore}
 * because they aren't fields that need to be persisted.
 */
public class CreateResponse {
    /**
     * Also the element type of ResumePlaybackResponse.entries.
     */
    @Ignore
    public String id;

    @Ignore
    public String title;

    @Ignore
    public String description;

    @Ignore
    public String serverStackTrace;
}
