/*
 * Request body that updates an account, where only the profile email can be set.
 */
package com.valvalio.fxnow.service.model;

public class AccountUpdate {

    public Profile       profile;

    // -------------------------------------------------------- Public Methods

    public void setEmail(String email) {
        // Each call replaces the profile. Until this runs, profile stays null and Gson leaves it
        // out of the JSON.
        profile = new Profile();
        profile.email = email;
    }

    public class Profile {
        public String email;
    }

}
