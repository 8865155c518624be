package com.valvalio.fxnow.service.model;

import java.util.List;

/**
 * Filled from the authorization block of FapiConfig.
 */
public class Authorization {
    // ids of the networks that prohibit streaming
    public List<String> no_stream_MVPDIds;
}
