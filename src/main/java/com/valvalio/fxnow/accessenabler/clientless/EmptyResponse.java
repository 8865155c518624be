package com.valvalio.fxnow.accessenabler.clientless;

/**
 * Empty deserialization class for those entries where we don't care what comes back, or - the api doesn't specify a format
 */
public class EmptyResponse {
}
