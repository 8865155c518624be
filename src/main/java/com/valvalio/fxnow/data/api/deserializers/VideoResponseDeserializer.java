/*
 * Gson deserializer that turns a JSON object holding a videos array into a VideoResponse. Each
 * element is first deserialized into a VideoDTO through the context. Its guestStars value is then
 * read again by hand through parseGuestStars and parseContextualData, and that result replaces the
 * field. A JsonSyntaxException inside one element is logged and that element is left out, so the
 * rest of the list still loads.
 */
package com.valvalio.fxnow.data.api.deserializers;

import android.text.TextUtils;

import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.util.Lumberjack;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//The guestStars key may hold either a single string or an array of strings, so both forms are read into a List<String>
public class VideoResponseDeserializer implements JsonDeserializer<VideoResponse> {
    private static final String TAG = VideoResponseDeserializer.class.getSimpleName();

    private static final String KEY_VIDEOS = "videos";
    private static final String KEY_GUEST_STARS = "guestStars";

    @Override
    public VideoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final VideoResponse videoResponse = new VideoResponse();
        // Set before the loop, so a response whose elements all fail still carries an empty,
        // non-null list.
        videoResponse.videos = new ArrayList<>();

        final JsonObject response = json.getAsJsonObject();
        final JsonArray videosJsonArray = response.getAsJsonArray(KEY_VIDEOS);

        for (JsonElement jsonElement : videosJsonArray) {
            // The try wraps one element at a time, so its catch skips only that video and the loop
            // goes on with the next.
            try {
                final VideoDTO videoDTO = context.deserialize(jsonElement, VideoDTO.class);

                final JsonObject video = jsonElement.getAsJsonObject();
                // Runs after context.deserialize, so the list built here is what
                // VideoDTO.guestStars ends up holding.
                videoDTO.guestStars = parseGuestStars(video, context);

                videoResponse.videos.add(videoDTO);
            } catch (JsonSyntaxException e) {
                Lumberjack.e(TAG, "Unexpected JSON syntax!", e);
            }
        }
        return videoResponse;
    }

    private List<String> parseGuestStars(JsonObject video, JsonDeserializationContext context) {
        final JsonElement guestStarsJsonElement = video.get(KEY_GUEST_STARS);
        // A missing key yields Collections.emptyList(), which is immutable, while a present key
        // yields a new ArrayList.
        return guestStarsJsonElement == null ? Collections.<String>emptyList() : parseContextualData(guestStarsJsonElement, context);
    }

    private List<String> parseContextualData(JsonElement rootElement, JsonDeserializationContext context) {
        final List<String> persons = new ArrayList<>();

        // A string gives at most one entry, and an empty string gives none: "Ann" gives [Ann] and
        // "" gives []. An array copies every entry, and JSON null or an object matches neither
        // branch and gives an empty list.
        if (rootElement.isJsonPrimitive()) {
            final String person = parseElementAsJsonPrimitive(rootElement, context);
            if (!TextUtils.isEmpty(person)) {
                persons.add(person);
            }
        } else if (rootElement.isJsonArray()) {
            final List<String> parsedPersonList = parseElementAsJsonArray(rootElement, context);
            persons.addAll(parsedPersonList);
        }
        return persons;
    }

    private String parseElementAsJsonPrimitive(JsonElement rootElement, JsonDeserializationContext context) {
        final JsonPrimitive jsonPrimitive = rootElement.getAsJsonPrimitive();
        return context.deserialize(jsonPrimitive, String.class);
    }

    private List<String> parseElementAsJsonArray(JsonElement rootElement, JsonDeserializationContext context) {
        final JsonArray jsonArray = rootElement.getAsJsonArray();
        final List<String> objects = new ArrayList<>();
        // The array goes through the context as String[] and is copied into a new list without
        // filtering, so ["Ann", ""] keeps both entries.
        for (String name : context.<String[]>deserialize(jsonArray, String[].class)) {
            objects.add(name);
        }
        return objects;
    }
}
