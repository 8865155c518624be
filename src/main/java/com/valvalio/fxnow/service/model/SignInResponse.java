/*
 * Gson model of a sign-in reply; the "signInResponse" object supplies the session token and the
 * user id.
 */
package com.valvalio.fxnow.service.model;

import com.google.gson.annotations.SerializedName;

public class SignInResponse {
    @SerializedName("signInResponse")
    public UserStateCredentialsResponse response;

    public class UserStateCredentialsResponse {
        public String token;
        public String userId;
    }
}
