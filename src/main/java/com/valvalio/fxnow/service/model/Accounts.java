/*
 * Holds a parsed account lookup response and pulls single values out of its account list. The
 * getters read the accounts list, which must be non-null when they run. getuID and getEmail look
 * only at the first account. getMaxRatings and getPin scan for accounts whose data carries a PCS
 * block.
 */
package com.valvalio.fxnow.service.model;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class Accounts {

    public List<Account> accounts;
    public List<Message> messages;

    // -------------------------------------------------------- Public Methods

    public LinkedTreeMap<String, String> getMaxRatings() {
        LinkedTreeMap<String, String> maxRatings = new LinkedTreeMap<String, String>();

        for (Account account : accounts) {
            if (account.data.PCS != null && account.data.PCS.ratings != null) {
                maxRatings.put("VCHIP", account.data.PCS.ratings.maxTelevisionRating);
            }
        }

        return maxRatings;
    }

    /**
     * Returns the PIN code of the first account that has a PCS block. Returns null when no account
     * has one or the list is empty.
     */
    public String getPin() {
        for (Account account : accounts) {
            if (account.data.PCS != null) {
                return account.data.PCS.PIN.code;
            }
        }
        return null;
    }

    /**
     * The loop returns on its first pass, so this gives the first account's UID, or null for an
     * empty list.
     */
    public String getuID() {
        for (Account a : accounts) {
            return a.UID;
        }
        return null;
    }

    /**
     * Like getuID, this gives the first account's profile email, or null for an empty list.
     */
    public String getEmail() {
        for (Account a : accounts) {
            return a.profile.email;
        }
        return null;
    }

    // -------------------------------------------------------- Inner Classes

    public class Account {
        public String         UID;
        public int            iRank;
        public String         loginProvider;
        public String         socialProviders;
        public String         lastLogin;
        public String         lastUpdated;
        public long           lastUpdatedTimestamp;
        public String         oldestDataUpdated;
        public long           oldestDataUpdatedTimestamp;
        public String         created;
        public long           createdTimestamp;
        public boolean        isActive;
        public boolean        isVerified;
        public boolean        isRegistered;
        public long           lastLoginTimestamp;
        public LoginIds       loginIDs;
        public Emails         emails;
        public Data           data;
        public Profile        profile;
        public List<Identity> identities;
        public Password       password;

        public class Password {
            public String        hash;
            public HashSettings  hashSettings;

            public class HashSettings {
                public String algorithm;
                public int    rounds;
                public String salt;
            }

        }

        public class Profile {
            public String email;
        }

        public class Emails {
            public List<String> unverified;
            public List<String> verified;
        }

        public class LoginIds {
            public List<String> emails;
            public List<String> unverified;
        }

        public class Identity {
            public String  provider;
            public String  providerUID;
            public String  lastUpdated;
            public long    lastUpdatedTimestamp;
            public String  oldestDataUpdated;
            public long    oldestDataUpdatedTimestamp;
            public boolean allowsLogin;
            public boolean isLoginIdentity;
            public boolean isExpiredSession;
            public String  email;
        }

        public class Data {

            /**
             * Either block may be absent from the JSON and then stays null, which is why the
             * getters test PCS before reading it.
             */
            public MVPD MVPD;
            public PCS  PCS;

            public class MVPD {
                public String id;
                public String provider;
            }

            public class PCS {
                public Ratings ratings;
                public PIN     PIN;
                public boolean isSubaccount;
                public boolean locked;

                public class PIN {
                    public String code;
                }

                public class Ratings {
                    public String maxTelevisionRating;
                }
            }
        }
    }

    /**
     * One entry of the response's messages list, holding error text for a login id.
     */
    public class Message {
        public String loginID;
        public String errorMessage;
        public String errorDetails;
    }
}
