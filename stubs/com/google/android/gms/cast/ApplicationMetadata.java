// Stand-in for the play-services cast ApplicationMetadata (not served here): the receiver application that was launched.
package com.google.android.gms.cast;

public class ApplicationMetadata {
    private final String mApplicationId;
    private final String mName;

    public ApplicationMetadata(String applicationId, String name) {
        mApplicationId = applicationId;
        mName = name;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getName() {
        return mName;
    }
}
