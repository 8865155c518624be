// Stand-in for the play-services cast MediaMetadata (not served here): string fields by key and a list of images.
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MediaMetadata {
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    private final Bundle mValues = new Bundle();
    private final List<WebImage> mImages = new ArrayList<>();

    /**
     * Any key is accepted here; play-services throws IllegalArgumentException for a predefined key
     * that does not hold a string.
     */
    public void putString(String key, String value) {
        mValues.putString(key, value);
    }

    public String getString(String key) {
        return mValues.getString(key);
    }

    public Set<String> keySet() {
        return mValues.keySet();
    }

    public void addImage(WebImage image) {
        mImages.add(image);
    }

    public List<WebImage> getImages() {
        return mImages;
    }

    public boolean hasImages() {
        return !mImages.isEmpty();
    }
}
