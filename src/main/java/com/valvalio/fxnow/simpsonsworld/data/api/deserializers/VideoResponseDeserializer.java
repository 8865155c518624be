/*
 * Turns a JSON object holding a "videos" array into a VideoResponse. Each array element is turned
 * into a VideoDTO through the Gson context, so the same exclusion rules apply. The element's
 * "guestStars" value, which may be a single string or an array, is then parsed into a list and
 * stored on the DTO. An element that throws JsonSyntaxException is logged and left out, while the
 * rest are still parsed. Cast and crew parsing maps each role to its names through the same
 * helpers.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.deserializers;

import android.text.TextUtils;

import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.VideoResponse;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoResponseDeserializer implements JsonDeserializer<VideoResponse> {

    private static final String TAG = VideoResponseDeserializer.class.getSimpleName();

    private static final String KEY_VIDEOS = "videos";
    private static final String KEY_CAST_AND_CREW = "cast_crew";
    private static final String KEY_GUEST_STARS = "guestStars";

    @Override
    public VideoResponse deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        final VideoResponse videoResponse = new VideoResponse();
        // The list is created up front, so the result holds an empty list, never null, when no
        // video parses.
        videoResponse.videos = new ArrayList<VideoDTO>();

        // Throws IllegalStateException if the root is not a JSON object.
        final JsonObject rootElement = jsonElement.getAsJsonObject();
        final JsonArray videosJsonArray = rootElement.getAsJsonArray(KEY_VIDEOS);
        for (JsonElement element : videosJsonArray) {
            VideoDTO videoDTO;
            try {

                videoDTO = context.deserialize(element, VideoDTO.class);
                final JsonObject videoJson = element.getAsJsonObject();
                // Overwrites whatever the context set for guestStars, so "Ann" and ["Ann"] both
                // end up as a one-element list.
                videoDTO.guestStars = parseGuestStars(videoJson, context);
                videoResponse.videos.add(videoDTO);

            } catch (JsonSyntaxException e) {
                Lumberjack.e(TAG, "Unexpected JSON syntax!", e);
            }
        }

        return videoResponse;
    }

    /**
     * A missing or non-object "cast_crew" value gives an immutable empty map. Otherwise each role
     * key maps to its names, and roles with no names are left out; for example,
     * {"Writer":"Ann","Director":[]} gives {Writer=[Ann]}.
     */
    private Map<String, List<String>> parseCastAndCrew(JsonObject videoJson, JsonDeserializationContext context) {
        final JsonElement castCrewJsonElement = videoJson.get(KEY_CAST_AND_CREW);
        final Map<String, List<String>> castMemberMap;

        if (castCrewJsonElement == null) {
            castMemberMap = Collections.emptyMap();
        } else if (!castCrewJsonElement.isJsonObject()) {
            castMemberMap = Collections.emptyMap();
        } else {
            final JsonObject castCrewJsonObject = castCrewJsonElement.getAsJsonObject();
            final Set<Map.Entry<String, JsonElement>> entrySet = castCrewJsonObject.entrySet();
            castMemberMap = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                final String role = entry.getKey();
                final JsonElement roleJsonElement = entry.getValue();
                final List<String> names = parseContextualData(roleJsonElement, context);
                if (names.size() > 0) {
                    castMemberMap.put(role, names);
                }
            }
        }

        return castMemberMap;
    }

    /**
     * A missing key gives an immutable empty list; an explicit JSON null is present, so it goes on
     * to parseContextualData and yields an empty list.
     */
    private List<String> parseGuestStars(JsonObject videoJson, JsonDeserializationContext context) {
        final JsonElement guestStarsJsonElement = videoJson.get(KEY_GUEST_STARS);
        return guestStarsJsonElement == null
                ? Collections.<String>emptyList()
                : parseContextualData(guestStarsJsonElement, context);
    }

    /**
     * A primitive gives at most one name, an array gives every element, and an object or JSON null
     * gives an empty list. For example, "Ann" gives [Ann] and ["Ann","Bo"] gives [Ann, Bo].
     */
    private List<String> parseContextualData(JsonElement rootElement, JsonDeserializationContext context) {
        final List<String> persons = new ArrayList<>();
        if (rootElement.isJsonPrimitive()) {

            final String person = parseElementAsJsonPrimitive(rootElement, context);
            // Empty strings are dropped only on this path; entries from an array are kept as
            // given.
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
        // Elements are deserialized as strings in array order and copied into a mutable list.
        final String[] names = context.deserialize(jsonArray, String[].class);
        for (String name : names) {
            objects.add(name);
        }
        return objects;
    }


}
