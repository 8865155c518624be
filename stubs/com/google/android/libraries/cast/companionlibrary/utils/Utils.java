// Stand-in for the Cast companion library's Utils (not served here): time formatting, toasts, and MediaInfo to/from Bundle for intent extras.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Utils {
    private static final String KEY_CONTENT_ID = "content-id";
    private static final String KEY_STREAM_TYPE = "stream-type";
    private static final String KEY_CONTENT_TYPE = "content-type";
    private static final String KEY_DURATION = "stream-duration";
    private static final String KEY_METADATA = "metadata";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_IMAGE_SIZES = "image-sizes";
    private static final String KEY_CUSTOM_DATA = "custom-data";
    private static final String KEY_TRACK_IDS = "track-ids";
    private static final String KEY_TRACK_TYPES = "track-types";
    private static final String KEY_TRACK_SUBTYPES = "track-subtypes";
    private static final String KEY_TRACK_NAMES = "track-names";
    private static final String KEY_TRACK_LANGUAGES = "track-languages";

    private Utils() {
    }

    /** 75000 gives "01:15"; an hour or more gives "1:02:03". */
    public static String formatMillis(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds / 60) % 60;
        seconds %= 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static void showToast(Context context, int resourceId) {
        Toast.makeText(context, resourceId, Toast.LENGTH_LONG).show();
    }

    public static Bundle mediaInfoToBundle(MediaInfo info) {
        if (info == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT_ID, info.getContentId());
        bundle.putInt(KEY_STREAM_TYPE, info.getStreamType());
        bundle.putString(KEY_CONTENT_TYPE, info.getContentType());
        bundle.putLong(KEY_DURATION, info.getStreamDuration());
        MediaMetadata md = info.getMetadata();
        if (md != null) {
            Bundle mdBundle = new Bundle();
            for (String key : md.keySet()) {
                mdBundle.putString(key, md.getString(key));
            }
            ArrayList<String> urls = new ArrayList<>();
            int[] sizes = new int[md.getImages().size() * 2];
            for (int i = 0; i < md.getImages().size(); i++) {
                WebImage image = md.getImages().get(i);
                urls.add(image.getUrl().toString());
                sizes[2 * i] = image.getWidth();
                sizes[2 * i + 1] = image.getHeight();
            }
            bundle.putBundle(KEY_METADATA, mdBundle);
            bundle.putStringArrayList(KEY_IMAGES, urls);
            bundle.putIntArray(KEY_IMAGE_SIZES, sizes);
        }
        if (info.getCustomData() != null) {
            bundle.putString(KEY_CUSTOM_DATA, info.getCustomData().toString());
        }
        List<MediaTrack> tracks = info.getMediaTracks();
        if (tracks != null) {
            int n = tracks.size();
            long[] ids = new long[n];
            int[] types = new int[n];
            int[] subtypes = new int[n];
            String[] names = new String[n];
            String[] languages = new String[n];
            for (int i = 0; i < n; i++) {
                MediaTrack t = tracks.get(i);
                ids[i] = t.getId();
                types[i] = t.getType();
                subtypes[i] = t.getSubtype();
                names[i] = t.getName();
                languages[i] = t.getLanguage();
            }
            bundle.putLongArray(KEY_TRACK_IDS, ids);
            bundle.putIntArray(KEY_TRACK_TYPES, types);
            bundle.putIntArray(KEY_TRACK_SUBTYPES, subtypes);
            bundle.putStringArray(KEY_TRACK_NAMES, names);
            bundle.putStringArray(KEY_TRACK_LANGUAGES, languages);
        }
        return bundle;
    }

    public static MediaInfo bundleToMediaInfo(Bundle bundle) {
        if (bundle == null || bundle.getString(KEY_CONTENT_ID) == null) {
            return null;
        }
        MediaInfo.Builder builder = new MediaInfo.Builder(bundle.getString(KEY_CONTENT_ID))
                .setStreamType(bundle.getInt(KEY_STREAM_TYPE))
                .setContentType(bundle.getString(KEY_CONTENT_TYPE))
                .setStreamDuration(bundle.getLong(KEY_DURATION));
        Bundle mdBundle = bundle.getBundle(KEY_METADATA);
        if (mdBundle != null) {
            MediaMetadata md = new MediaMetadata();
            for (String key : mdBundle.keySet()) {
                md.putString(key, mdBundle.getString(key));
            }
            ArrayList<String> urls = bundle.getStringArrayList(KEY_IMAGES);
            int[] sizes = bundle.getIntArray(KEY_IMAGE_SIZES);
            if (urls != null && sizes != null) {
                for (int i = 0; i < urls.size(); i++) {
                    md.addImage(new WebImage(Uri.parse(urls.get(i)), sizes[2 * i], sizes[2 * i + 1]));
                }
            }
            builder.setMetadata(md);
        }
        String customData = bundle.getString(KEY_CUSTOM_DATA);
        if (customData != null) {
            try {
                builder.setCustomData(new JSONObject(customData));
            } catch (JSONException e) {
                LogUtils.LOGE("Utils", "Bad custom data in bundle", e);
            }
        }
        long[] ids = bundle.getLongArray(KEY_TRACK_IDS);
        if (ids != null) {
            int[] types = bundle.getIntArray(KEY_TRACK_TYPES);
            int[] subtypes = bundle.getIntArray(KEY_TRACK_SUBTYPES);
            String[] names = bundle.getStringArray(KEY_TRACK_NAMES);
            String[] languages = bundle.getStringArray(KEY_TRACK_LANGUAGES);
            List<MediaTrack> tracks = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                tracks.add(new MediaTrack.Builder(ids[i], types[i]).setSubtype(subtypes[i])
                        .setName(names[i]).setLanguage(languages[i]).build());
            }
            builder.setMediaTracks(tracks);
        }
        return builder.build();
    }
}
