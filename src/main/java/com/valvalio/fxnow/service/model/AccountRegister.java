/*
 * Request body that registers an account with an email plus an MVPD id and provider under data.
 */
package com.valvalio.fxnow.service.model;

import com.google.gson.annotations.SerializedName;

public class AccountRegister {

    public String       email;
    public Data         data  = new Data();

    // -------------------------------------------------------- Inner Classes

    public class Data {

        /**
         * Gson writes the key literally as "MVPD.id", dot included, not as a nested object.
         */
        @SerializedName(value = "MVPD.id")
        public String id;

        @SerializedName(value = "MVPD.provider")
        public String provider;
    }
}
