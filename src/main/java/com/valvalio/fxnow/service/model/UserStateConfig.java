/*
 * Holds user-state service settings read by serialized names, plus an admin token, user token and
 * user id that are set later through setters and kept out of the mapping by @Ignore.
 */
package com.valvalio.fxnow.service.model;

import com.valvalio.fxnow.data.annotations.Ignore;
import com.google.gson.annotations.SerializedName;

public class UserStateConfig {

    @SerializedName("fx_user_dir")
    public String userDirectory;

    @SerializedName("context")
    public String userListContext;

    @SerializedName("user_list_title")
    public String userListTitle;

    @SerializedName("pw")
    public String adminPassword;

    @SerializedName("mpx_account_uri")
    public String account;

    @SerializedName("mpx_account_id")
    public String mpxId;

    @Ignore
    private String mAdminToken;

    @Ignore
    private String mUserToken;

    @Ignore
    public String mUserId;

    /**
     * Only spaces become %20, so "My List" turns into "My%20List" while other characters pass
     * through unchanged; userListTitle must be set before this is called.
     */
    public String getTitle() {
        return userListTitle.replace(" ", "%20");
    }

    public String getAdminToken() {
        return mAdminToken;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setAdminToken(String mAdminToken) {
        this.mAdminToken = mAdminToken;
    }

    public void setUserToken(String userToken) {
        this.mUserToken = userToken;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }
}
