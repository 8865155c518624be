/*
 * Request and response body for the ASL account calls, with provider and parental-control details
 * nested under data. Builder gathers values, and build passes them to initialize. initialize
 * replaces data with fresh nested objects and copies in only non-empty values, leaving the rest
 * null, so Gson's default output omits them.
 */
package com.valvalio.fxnow.service.model;

import android.text.TextUtils;

public class PCSAccount {
    public String username;
    public Data data;

    public static final String DEFAULT_RATING = "TV-MA";

    public class Data {
        public Mvpd mvpd;
        public PCS pcs;
        public String standalone;
    }

    public class Mvpd {
        public String provider;
        public String hash;
    }

    public class PCS {
        public String email;
        public String pincode;
        public String rating;
    }

    /**
     * userId fills both username and the provider hash. An empty userId keeps any earlier
     * username, but the hash starts null because data is rebuilt.
     */
    public void initialize(String userId, String networkId, String email, String pinCode, String rating, String standaloneConnectionState) {
        if(!TextUtils.isEmpty(userId)) {
            username = userId;
        }

        // Any previous data is discarded here, so calling initialize again drops every value that
        // the new arguments leave empty.
        data = new Data();
        data.mvpd = new Mvpd();
        data.pcs = new PCS();

        if(!TextUtils.isEmpty(networkId)) {
            data.mvpd.provider = networkId;
        }

        if(!TextUtils.isEmpty(userId)) {
            data.mvpd.hash = userId;
        }

        if(!TextUtils.isEmpty(email)) {
            data.pcs.email = email;
        }

        if(!TextUtils.isEmpty(pinCode)) {
            data.pcs.pincode = pinCode;
        }

        if(!TextUtils.isEmpty(rating)) {
            data.pcs.rating = rating;
        }

        if(!TextUtils.isEmpty(standaloneConnectionState)) {
            data.standalone = standaloneConnectionState;
        }
    }

    /**
     * Each setter returns the builder for chaining; values left unset stay null, and initialize
     * skips them.
     */
    public static class Builder {
        private String username;
        private String provider;
        private String email;
        private String pincode;
        private String rating;
        private String standalone;

        public Builder setUsername(String userId) {
            username = userId;
            return this;
        }

        public Builder setProvider(String networkId) {
            provider = networkId;
            return this;
        }

        public Builder setEmail(String address) {
            email = address;
            return this;
        }

        public Builder setPincode(String code) {
            pincode = code;
            return this;
        }

        public Builder setRating(String newRating) {
            rating = newRating;
            return this;
        }

        public Builder setStandalone(String standaloneConnectionState) {
            standalone = standaloneConnectionState;
            return this;
        }

        public PCSAccount build() {
            PCSAccount account = new PCSAccount();
            account.initialize(username, provider, email, pincode, rating, standalone);
            return account;
        }
    }
}
