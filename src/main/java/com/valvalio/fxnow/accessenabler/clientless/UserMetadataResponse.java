/*
 * Gson target for the user metadata reply: an updated value plus a data object with user ids and a
 * string-to-string maxRating map.
 */
package com.valvalio.fxnow.accessenabler.clientless;

import butterknife.Optional;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class UserMetadataResponse {

    public Long updated;
    public UserMetadata data;

    public static class UserMetadata {
        @SerializedName("userID")
        public String userId;
        public LinkedTreeMap<String, String> maxRating;

        /**
         * Gson fills this from the JSON key "upstreamUserID"; when that key is absent the field
         * stays null.
         */
        @SerializedName("upstreamUserID")
        @Optional
        public String upstreamUserID;
    }

}
