/*
 * Maps the kpi XML element with Simple, ignoring unknown elements, and reads the three channel
 * keys held in its optional clientinfo child. Each getter returns its key, or null when clientinfo
 * is absent or only that value is missing, so callers must check for null.
 */
package com.valvalio.fxnow.data.api.dtos;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Wraps the keys for the broadcast channels in the channel configuration response.
 */
@Root(name = "kpi", strict = false)
public class ChannelsResponse {
    @Element(required = false)
    private ClientInfo clientinfo;

    public String getFXChannel() {
        if (clientinfo != null && clientinfo.fx_channel != null) {
            return clientinfo.fx_channel;
        }
        return null;
    }

    public String getFXXChannel() {
        if (clientinfo != null && clientinfo.fxx_channel != null) {
            return clientinfo.fxx_channel;
        }
        return null;
    }

    public String getFXMChannel() {
        if (clientinfo != null && clientinfo.fxm_channel != null) {
            return clientinfo.fxm_channel;
        }
        return null;
    }

    @Root(strict = false)
    public static class ClientInfo {
        @Element(required = false)
        private String fx_channel;
        @Element(required = false)
        private String fxx_channel;
        @Element(required = false)
        private String fxm_channel;
    }
}
