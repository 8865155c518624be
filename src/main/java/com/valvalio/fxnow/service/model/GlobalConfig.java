/*
 * Gson model of the global client configuration: a list of client entries whose config holds
 * resume-playback settings, guide text for each rating and custom authorization-denied messages.
 * @SerializedName maps the hyphenated JSON names onto Java fields.
 */
package com.valvalio.fxnow.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class GlobalConfig {
    public ArrayList<ClientConfig> clientconfig;

    public static class ClientConfig {
        public Config config;

        public static class Config {
            @SerializedName("resume-playback")
            public UserStateConfig userStateConfig;

            @SerializedName("tv-ratings-guide")
            public RatingsGuide ratingsGuide;

            @SerializedName("custom-authZ-messages")
            public AuthZMessages authZMessages;

            public static class AuthZMessages {
                private static final String NETWORK = "[NETWORK]";

                @SerializedName("channel-denied")
                public ChannelDenied channelDenied;

                @SerializedName("pcs-denied")
                public PcsDenied pcsDenied;

                /**
                 * Fills the channel-denied template by replacing every "[NETWORK]" with
                 * channelName; for "Not on [NETWORK]" and "FX" it returns "Not on FX".
                 * channelDenied and its general entry must be present.
                 */
                public String getChannelDeniedMessage(String channelName) {
                    return channelDenied.general.shortOption1.replace(NETWORK, channelName);
                }

                public String getPcsDeniedMessage() {
                    return pcsDenied.defaultMessage;
                }

                public static class ChannelDenied {
                    public General general;
                    public static class General {
                        @SerializedName("short-option1")
                        public String shortOption1;
                    }
                }

                public static class PcsDenied {
                    @SerializedName("default")
                    public String defaultMessage;
                }
            }

            /**
             * Each rating's guide is a string map taken as-is from the JSON object under that
             * rating's key, such as "tv-ma".
             */
            public static class RatingsGuide {
                @SerializedName("tv-ma")
                public Map<String, String> tvma;

                @SerializedName("tv-14")
                public Map<String, String> tv14;

                @SerializedName("tv-pg")
                public Map<String, String> tvpg;

                @SerializedName("tv-g")
                public Map<String, String> tvg;

                @SerializedName("tv-y7")
                public Map<String, String> tvy7;

                @SerializedName("tv-y")
                public Map<String, String> tvy;

                @SerializedName("tv-y7-fv")
                public Map<String, String> tvy7fv;
            }
        }
    }
}
