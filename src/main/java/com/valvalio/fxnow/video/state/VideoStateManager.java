/*
 * Keeps each signed-in user's resume positions for videos on a remote user-list service and, on
 * Android TV, updates home-screen recommendation sets from the same playback events. Every request
 * URL is built from a string-resource template filled with values from the application's
 * UserStateConfig, which also holds the user id, user token and admin token that the sign-in
 * methods set. Reads return through listeners or, in the blocking overload, from a copy kept on
 * the device before the server is asked. Writes choose save, delete or nothing from how far into
 * the video the position is, and the server work then runs on AsyncTask threads. Sign-in tries the
 * user first, creates the user when the reply has no response object, and refreshes the admin
 * token when creation reports an invalid token.
 */
package com.valvalio.fxnow.video.state;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.GetAllSavedTimesListener;
import com.valvalio.fxnow.interfaces.GetSavedTimeListener;
import com.valvalio.fxnow.interfaces.GetTokenListener;
import com.valvalio.fxnow.interfaces.OnCompleteListener;
import com.valvalio.fxnow.service.model.CreateResponse;
import com.valvalio.fxnow.service.model.ResumePlaybackResponse;
import com.valvalio.fxnow.service.model.SavedVideoState;
import com.valvalio.fxnow.service.model.SignInResponse;
import com.valvalio.fxnow.service.model.UserListResponse;
import com.valvalio.fxnow.service.model.UserStateConfig;
import com.valvalio.fxnow.data.requests.GsonRequest;
import com.valvalio.fxnow.util.GsonRequestHeader;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.tv.RecommendationManager;
import com.valvalio.fxnow.util.tv.RecommendationService;
import com.google.gson.Gson;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.squareup.phrase.Phrase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Sends user watched times to a user playlist
 */

public final class VideoStateManager {

    private static final String TAG = VideoStateManager.class.getSimpleName();

    /**
     * Server description text that createUser treats as an expired admin token: on a match it
     * fetches a new admin token and retries instead of completing the listener.
     */
    private static final String INVALID_TOKEN = "Invalid security token.";
    /**
     * Name of the preference file that getLocalSavedState, clearLocalSavedStates and
     * deleteUserVideoState use for the device copies of positions; saveVideoState writes to
     * whatever mainSharedPreferences it is handed, so callers must pass this same file for reads
     * to find the copy.
     */
    private static final String MAIN_PREFS = "simpsons_world";
    /**
     * Key prefix for device copies: the key is this prefix followed by the video UID, and
     * clearLocalSavedStates removes every key that starts with it.
     */
    private static final String LOCAL_STATE_PREFIX = "saved_state_";

    /**
     * Runs a GET with a fresh OkHttpClient and blocks until the reply arrives, so every caller
     * must be off the main thread; the caller reads the body, and an IOException from the call
     * propagates to it.
     */
    private static Response getResponse(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        return client.newCall(request).execute();
    }

    /**
     * Reports every saved position of the user as a map from video id to seconds. A signed-out
     * user, an error reply, an empty list or a request error all arrive through onSuccess with an
     * empty map, so the listener never sees a failure.
     */
    public static void getAllSavedStates(final GetAllSavedTimesListener listener) {
        FXNowApplication app = FXNowApplication.getInstance();
        final UserStateConfig config = app.getUserStateConfig();
        if (config.getUserId() == null) {
            Lumberjack.d(TAG, "config.getUserId() is null. return empty HashMap");
            listener.onSuccess(new HashMap<String, Integer>());
        } else {
            // The all-states URL is keyed by the user's list context and user id rather than by a
            // single video.
            String url = Phrase.from(app, R.string.get_all_states_url)
                    .put("context", config.userListContext)
                    .put("user_id", config.getUserId())
                    .put("account", config.account)
                    .put("user_token", config.getUserToken())
                    .format()
                    .toString();

            OkHttpClient client = new OkHttpClient();
            GsonRequest<UserListResponse> gsonRequest = new GsonRequest<>(client,
                    url, UserListResponse.class, new GsonRequest.GsonCallback<UserListResponse>() {
                @Override
                public void onResponse(UserListResponse userListResponse) {
                    // A non-empty description is how the service reports an error, so it is
                    // checked before the entries are read.
                    if (!TextUtils.isEmpty(userListResponse.description)
                            || userListResponse.entries == null) {
                        Lumberjack.e(TAG, "Failed to get all saved states.");
                        listener.onSuccess(new HashMap<String, Integer>());
                    } else if (userListResponse.entries.size() == 0) {
                        Lumberjack.e(TAG, "Failed to get all saved states. User has no list created");
                        listener.onSuccess(new HashMap<String, Integer>());
                    } else {
                        // Only the first list is read; each of its items carries one saved
                        // position.
                        List<UserListResponse.VideoState> savedVideos = userListResponse.entries.get(0).items;
                        if (savedVideos == null || savedVideos.size() == 0) {
                            Lumberjack.e(TAG, "Failed to get all saved states. User hasn't saved any videos");
                            listener.onSuccess(new HashMap<String, Integer>());
                        } else {
                            HashMap<String, Integer> times =
                                    new HashMap<>();
                            for (UserListResponse.VideoState state : savedVideos) {
                                // The video id is the part after the last colon of aboutId, e.g.
                                // "a:b:123" gives "123"; an aboutId without a colon is used whole.
                                String[] temp = state.aboutId.split(":");
                                String uId = temp[temp.length - 1];
                                try {
                                    // The position is stored in the title field; integer division
                                    // by 1000 turns "125900" into 125. A title that doesn't parse
                                    // skips only that item while the rest are kept, and two items
                                    // with the same id leave the later one's time in the map.
                                    int time = Integer.parseInt(state.title) / 1000;
                                    times.put(uId, time);
                                } catch (NumberFormatException e) {
                                    Lumberjack.e(TAG, "Failed to parse "
                                            + state.title + " into an integer");
                                }
                            }
                            listener.onSuccess(times);
                        }
                    }
                }

                @Override
                public void onError(Exception error) {
                    Lumberjack.e(TAG, "Failed to get all saved states");
                    error.printStackTrace();
                    listener.onSuccess(new HashMap<String, Integer>());
                }
            });
            gsonRequest.execute();
        }
    }

    /**
     * Asynchronous lookup of one video's position: an empty UID or a signed-out user gives 0 at
     * once without a request, and every failure also gives 0. Unlike the blocking overload, it
     * doesn't consult the device copy.
     */
    public static void getSavedState(String uID, final GetSavedTimeListener listener) {
        if (TextUtils.isEmpty(uID)) {
            listener.onSuccess(0);
        } else {
            FXNowApplication app = FXNowApplication.getInstance();
            final UserStateConfig config = app.getUserStateConfig();

            if (config.getUserId() == null) {
                listener.onSuccess(0);
            } else {
                String url = Phrase.from(app, R.string.get_video_state_url)
                        .put("u_id", uID)
                        .put("user_id", config.getUserId())
                        .put("account", config.account)
                        .put("user_token", config.getUserToken())
                        .format()
                        .toString();

                OkHttpClient client = new OkHttpClient();
                GsonRequest<ResumePlaybackResponse> gsonRequest = new GsonRequest<>(client,
                        url, ResumePlaybackResponse.class, new GsonRequest.GsonCallback<ResumePlaybackResponse>() {
                    @Override
                    public void onResponse(ResumePlaybackResponse resumePlaybackResponse) {
                        if (resumePlaybackResponse != null) {
                            // A set description means an error from the service; a missing entries
                            // list is treated the same way.
                            if (resumePlaybackResponse.description != null || resumePlaybackResponse.entries == null) {
                                Lumberjack.e(TAG, "failed to get video state");
                                listener.onSuccess(0);
                            } else if (resumePlaybackResponse.entries.size() == 0) {
                                Lumberjack.v(TAG, "Video state does not exist");
                                listener.onSuccess(0);
                            } else {
                                try {
                                    // The first entry's title holds the position, and dividing by
                                    // 1000 gives the value handed out, e.g. "90000" gives 90.
                                    listener.onSuccess(Integer.parseInt(resumePlaybackResponse.entries.get(0).title) / 1000);
                                } catch (NumberFormatException e) {
                                    Lumberjack.e(TAG, "NumberFormatException : " + resumePlaybackResponse.entries.get(0).title);
                                    listener.onSuccess(0);
                                }
                            }
                        } else {
                            Lumberjack.e(TAG, "failed to get video state");
                            listener.onSuccess(0);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        Lumberjack.e(TAG, "failed to get video state");
                        listener.onSuccess(0);
                    }
                });
                gsonRequest.execute();
            }
        }
    }

    /**
     * Blocking lookup of one video's position that returns 0 when nothing usable is found. When no
     * device copy exists, it runs the request on the calling thread.
     */
    public static int getSavedState(String uID) {
        int time = 0;
        if (TextUtils.isEmpty(uID)) {
            return time;
        }
        // A position saved on this device in this session is newer than the server's copy.
        SavedVideoState localState = getLocalSavedState(FXNowApplication.getInstance(), uID);
        // The device copy holds timePosition / 1000 from saveVideoState, the same scale as the
        // server title divided by 1000 below, so both paths return comparable values. It is
        // checked before the user id, so a signed-out user still gets it.
        if (localState != null) {
            return localState.position;
        }
        FXNowApplication app = FXNowApplication.getInstance();
        UserStateConfig config = app.getUserStateConfig();

        // Without a user id no request is made and 0 is returned.
        if (config.getUserId() == null) {
            return time;
        }
        String url = Phrase.from(app, R.string.get_video_state_url)
                .put("u_id", uID)
                .put("user_id", config.getUserId())
                .put("account", config.account)
                .put("user_token", config.getUserToken())
                .format()
                .toString();

        // Only IOException is caught here; a title that doesn't parse leaves time at 0 after
        // logging.
        try {
            Response response = getResponse(url);
            Gson gson = new Gson();
            // The whole reply body is read as a string; Gson returns null for an empty body, which
            // the final else branch handles.
            ResumePlaybackResponse resumePlaybackResponse = gson.fromJson(response.body().string(), ResumePlaybackResponse.class);
            if (resumePlaybackResponse != null) {
                if (resumePlaybackResponse.description != null || resumePlaybackResponse.entries == null) {
                    Lumberjack.e(TAG, "failed to get video state");
                    return time;
                } else if (resumePlaybackResponse.entries.size() == 0) {
                    Lumberjack.v(TAG, "Video state does not exist");
                    return time;
                } else {
                    try {
                        time = Integer.parseInt(resumePlaybackResponse.entries.get(0).title) / 1000;
                    } catch (NumberFormatException e) {
                        Lumberjack.e(TAG, "NumberFormatException : " + resumePlaybackResponse.entries.get(0).title);
                    }
                }
            } else {
                Lumberjack.e(TAG, "failed to get video state");
                return time;
            }
        } catch (IOException e) {
            Lumberjack.e(TAG, "failed to get video state");
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Keeps the segment after the last slash of a video-state id, e.g. "a/b/42" gives "42", which
     * is the form the update and delete URLs take; an id without a slash comes back unchanged.
     */
    private static String getNumberFromId(String videoStateId) {
        String[] temp = videoStateId.split("/");
        return temp[temp.length - 1];
    }

    /**
     * Passes no recommendation preferences, so updateRecommendations returns at once while the
     * server save or delete still runs.
     */
    public static void saveVideoState(int timePosition, int duration, Video video) {
        saveVideoState(timePosition, duration, video, null);
    }

    /**
     * Also keeps the position (in milliseconds, like the server copy) in mainSharedPreferences, so
     * getSavedState(String) sees it before the upload has finished.
     */
    public static void saveVideoState(int timePosition, int duration, Video video,
                                      SharedPreferences prefs, SharedPreferences mainSharedPreferences) {
        // Nothing is kept locally without a UID, since the key is built from it. The device copy
        // is written before the server call, so a blocking getSavedState sees it at once.
        if (mainSharedPreferences != null && !TextUtils.isEmpty(video.getUID())) {
            SavedVideoState state = new SavedVideoState();
            state.lastPlayed = System.currentTimeMillis();
            // Integer division by 1000, e.g. timePosition 125900 stores 125, and length is scaled
            // the same way. Positions below 5% are kept here too although the server save is
            // skipped; above 95%, the delete that follows removes this copy again.
            state.position = timePosition / 1000;
            state.length = duration / 1000;
            mainSharedPreferences.edit()
                    .putString(LOCAL_STATE_PREFIX + video.getUID(), new Gson().toJson(state))
                    .apply();
        }
        saveVideoState(timePosition, duration, video, prefs);
    }

    /**
     * Returns null when no copy exists for the UID; otherwise the JSON written by saveVideoState
     * is parsed back.
     */
    private static SavedVideoState getLocalSavedState(Context context, String uID) {
        String json = context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE)
                .getString(LOCAL_STATE_PREFIX + uID, null);
        return json == null ? null : new Gson().fromJson(json, SavedVideoState.class);
    }

    /**
     * Forgets every position kept on this device by saveVideoState; the server copies stay.
     */
    public static void clearLocalSavedStates(Context context) {
        // One editor collects all removals and applies them once after the loop; keys without the
        // prefix are left alone.
        SharedPreferences prefs = context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(LOCAL_STATE_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Chooses the server action and the recommendation changes from the share of the video
     * watched. With duration 1000000 the bounds are 50000 and 950000: 30000 only drops the video
     * from continue watching, 500000 saves the position and marks it most recent, and 960000
     * deletes the saved position and queues next (episodes only) and completed.
     */
    public static void saveVideoState(int timePosition, int duration, Video video,
                                      SharedPreferences prefs) {
        Lumberjack.d("TVRecommendations", "saveVideoState: " + timePosition + " | "
                + duration + "\n" + video + "\n" + prefs);
        boolean shouldAddMostRecent = false;
        boolean shouldRemoveMostRecent = false;
        boolean shouldAddNext = false;
        boolean shouldAddCompleted = false;

        // If it's between 5% and 95% then it should be saved.
        if (timePosition >= (duration * .05) &&
                timePosition <= (duration * .95) &&
                !TextUtils.isEmpty(video.getUID())) {
            // A position inside the range but with an empty UID falls past both else branches,
            // because neither bound is crossed, so nothing is saved and no recommendation changes.
            // A duration of 0 with position 0 passes both bounds.
            shouldAddMostRecent = true;
            // The save runs on an AsyncTask because it needs several blocking requests in a row.
            new SaveVideoTask(timePosition, duration, video.getUID()).execute();
        }
        // else if it's < 5% watched, then it shouldn't be added to recommendations
        else if (timePosition < (duration * .05)) {
            // Below 5% nothing is sent to the server; only the recommendation side removes the
            // entry.
            shouldRemoveMostRecent = true;
        }
        // else if it's > 95% watched, then it should be deleted and added to next & completed
        else if (timePosition > (duration * .95)) {
            if (!TextUtils.isEmpty(video.getUID())) {
                // This also removes the device copy before queuing the server delete.
                deleteUserVideoState(video.getUID());
            }

            shouldRemoveMostRecent = true;
            shouldAddNext = true;
            shouldAddCompleted = true;
        }

        updateRecommendations(video, prefs, shouldAddMostRecent, shouldRemoveMostRecent, shouldAddNext, shouldAddCompleted);
    }

    /**
     * Applies the flags to three string sets in prefs, continue_watching, next and completed, and
     * starts the recommendation service when any set changed. The add-most-recent flag is checked
     * first, and only otherwise remove-most-recent with its optional next and completed additions,
     * so addNext and addCompleted take effect only together with removeMostRecent, which is how
     * saveVideoState sets them.
     */
    private static void updateRecommendations(Video video, SharedPreferences prefs, boolean addMostRecent, boolean removeMostRecent, boolean addNext, boolean addCompleted) {

        Context context = FXNowApplication.getInstance().getApplicationContext();

        // Check to see if device is Android TV and we've got prefrences.
        if (!UiUtils.isTV(context) || UiUtils.isFire() || prefs == null) {
            // Only non-Fire TV devices that were given a preferences object keep recommendation
            // sets; everything else stops here.
            return;
        }

        // Check to see if contant is an episode
        boolean isEpisode = video.getType().equals("episode");
        // A type other than episode or movie never gets a continue-watching entry, though it can
        // still be removed and marked completed.
        boolean isMovie = video.getType().equals("movie");

        boolean shouldUpdateNotifications = false;

        Set<String> prefContinueWatching = RecommendationManager.loadPreference(prefs, "continue_watching");
        Set<String> prefNext = RecommendationManager.loadPreference(prefs, "next");
        Set<String> prefCompleted = RecommendationManager.loadPreference(prefs, "completed");

        if (addMostRecent) {
            if (isEpisode) {
                // Entries take the form uid|showId|time; the current time in milliseconds makes
                // the string differ from earlier entries for the same video, so add normally
                // succeeds.
                String value = String.format("%s|%s|%s", video.getUID(), video.getShowId(), System.currentTimeMillis());

                // add returns false only when an identical entry exists; then nothing is written
                // and the service isn't started.
                if (prefContinueWatching.add(value)) {
                    // Remove from continue watching and next
                    RecommendationManager.removeContinueWatching(prefContinueWatching, video, value);
                    RecommendationManager.removeNext(prefNext, video);

                    // Both sets are written through one editor, so continue watching and next
                    // change together.
                    prefs.edit()
                            .putStringSet("continue_watching", prefContinueWatching)
                            .putStringSet("next", prefNext)
                            .apply();

                    shouldUpdateNotifications = true;
                }

            } else if (isMovie) {
                // Movies have no show id, so their entries take the form uid|time.
                String value = String.format("%s|%s", video.getUID(), System.currentTimeMillis());

                if (prefContinueWatching.add(value)) {
                    prefs.edit()
                            .putStringSet("continue_watching", prefContinueWatching)
                            .apply();

                    shouldUpdateNotifications = true;
                }
            }
        } else if (removeMostRecent) {
            // The set is written and the service marked for a restart only if an entry was
            // actually removed.
            if (RecommendationManager.removeContinueWatching(prefContinueWatching, video)) {
                prefs.edit()
                        .putStringSet("continue_watching", prefContinueWatching)
                        .apply();

                shouldUpdateNotifications = true;
            }

            if (isEpisode && addNext) {
                // Only episodes get a next entry, and only when the video was finished.
                RecommendationManager.addNextEpisode(prefNext, video);

                prefs.edit()
                        .putStringSet("next", prefNext)
                        .apply();
                shouldUpdateNotifications = true;
            }

            if (addCompleted) {
                // completed holds bare UIDs, so finishing a video twice leaves one entry but still
                // writes the set and restarts the service.
                prefCompleted.add(video.getUID());
                prefs.edit()
                        .putStringSet("completed", prefCompleted)
                        .apply();
                shouldUpdateNotifications = true;
            }
        }

        // Update notifications if necessary
        if (shouldUpdateNotifications) {
            // The explicit action asks the service to rebuild the home-screen recommendations from
            // the sets just written.
            Intent recommendationIntent = new Intent(context, RecommendationService.class);
            recommendationIntent.setAction("com.valvalio.fxnow.HOME_SCREEN_RECOMMENDATIONS_ACTION");
            context.startService(recommendationIntent);
        }
    }

    /**
     * Background save: looks up the user's list, creating it if needed, then finds this video's
     * state in it, creating one when absent; only a state that already existed is updated with the
     * new time.
     */
    private static class SaveVideoTask extends AsyncTask<Void, Void, Void> {

        private int mTimePosition;
        private int mDuration;
        private String mId;
        public SaveVideoTask(int time, int duration, String id) {
            mTimePosition = time;
            mDuration = duration;
            mId = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // getUserListId makes blocking requests and may create the list, which is why this
            // runs in doInBackground. A null or empty id means no user or a failed request, and
            // nothing is saved.
            String listId = getUserListId();
            if (!TextUtils.isEmpty(listId) && !TextUtils.isEmpty(mId)) {
                // This overload creates the state with time and duration when the lookup finds
                // none and then returns null, so the first save is the create and later saves go
                // through the update below.
                String videoStateId = getUserVideoStateId(mId, listId, mTimePosition, mDuration);
                if (videoStateId != null) {
                    Lumberjack.v(TAG, "updating : " + mId + " in list : " + listId);
                    // The update URL takes only the trailing number of the state id and the raw
                    // time position, which is not divided by 1000.
                    updateUserVideoState(getNumberFromId(videoStateId), mTimePosition);
                }
            }
            return null;
        }
    }

    /**
     * Blocking create of a video state in the given list with the raw time and duration; the
     * result is only logged, so callers learn nothing of success.
     */
    public static void createUserVideoState(String uID, String listId, int time, int duration) {
        FXNowApplication app = FXNowApplication.getInstance();
        UserStateConfig config = app.getUserStateConfig();

        String url = Phrase.from(app, R.string.create_video_state_url)
                .put("time", time)
                .put("duration", duration)
                .put("user_list_id", listId)
                .put("u_id", uID)
                .put("account", config.account)
                .put("user_token", config.getUserToken())
                .format()
                .toString();

        try {
            Response response = getResponse(url);
            Gson gson = new Gson();
            CreateResponse createResponse = gson.fromJson(response.body().string(), CreateResponse.class);
            // An id in the reply means the state now exists; otherwise description carries the
            // reason.
            if (createResponse.id != null) {
                Lumberjack.v(TAG, "Successfully created video state");
            } else {
                Lumberjack.e(TAG, "failed to create video state");
                Lumberjack.e(TAG, createResponse.description);
            }
        } catch (IOException e) {
            Lumberjack.e(TAG, "failed to create video state. IOException");
            e.printStackTrace();
        }
    }

    /**
     * Blocking fetch of the raw lookup reply for one video, returning null when the request throws
     * IOException. Callers decide what an error description or empty entries mean, and it doesn't
     * check for a user id first.
     */
    public static ResumePlaybackResponse getUserVideoState(String uID) {
        FXNowApplication app = FXNowApplication.getInstance();
        UserStateConfig config = app.getUserStateConfig();
        String url = Phrase.from(app, R.string.get_video_state_url)
                .put("u_id", uID)
                .put("user_id", config.getUserId())
                .put("account", config.account)
                .put("user_token", config.getUserToken())
                .format()
                .toString();

        ResumePlaybackResponse resumePlaybackResponse = null;
        try {
            Response response = getResponse(url);
            Gson gson = new Gson();
            resumePlaybackResponse = gson.fromJson(response.body().string(), ResumePlaybackResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resumePlaybackResponse;
    }

    /**
     * Returns the first state id for the video, or null on any failure. When the lookup finds
     * none, it creates the state with the given time and duration and still returns null, so the
     * caller skips its update on that call.
     */
    public static String getUserVideoStateId(String uID, String listId, int time, int duration) {
        String videoStateId = null;
        ResumePlaybackResponse resumePlaybackResponse = getUserVideoState(uID);
        if (resumePlaybackResponse != null) {
            if (resumePlaybackResponse.description != null || resumePlaybackResponse.entries == null) {
                Lumberjack.e(TAG, "Failed to get video state id");
                return videoStateId;

            } else if (resumePlaybackResponse.entries.size() == 0) {
                Lumberjack.v(TAG, "Video state doesn't exist");
                createUserVideoState(uID, listId, time, duration);
            } else {
                videoStateId = resumePlaybackResponse.entries.get(0).id;
            }
        } else {
            Lumberjack.e(TAG, "Failed to get video state id");
            return null;
        }
        return videoStateId;
    }

    /**
     * Lookup-only variant used before deleting: an absent state returns null and nothing is
     * created.
     */
    public static String getUserVideoStateId(String uID) {
        String videoStateId = null;
        ResumePlaybackResponse resumePlaybackResponse = getUserVideoState(uID);
        if (resumePlaybackResponse != null) {
            if (resumePlaybackResponse.description != null || resumePlaybackResponse.entries == null) {
                Lumberjack.e(TAG, "Failed to get video state id");
                return videoStateId;

            } else if (resumePlaybackResponse.entries.size() == 0) {
                Lumberjack.e(TAG, "Video state doesn't exist");
            } else {
                videoStateId = resumePlaybackResponse.entries.get(0).id;
            }
        } else {
            Lumberjack.e(TAG, "Failed to get video state id");
            return null;
        }
        return videoStateId;
    }

    /**
     * Blocking update of an existing state, where videoId is the trailing number produced by
     * getNumberFromId; the outcome is only logged.
     */
    public static void updateUserVideoState(String videoId, int time) {
        FXNowApplication app = FXNowApplication.getInstance();
        UserStateConfig config = app.getUserStateConfig();
        String url = Phrase.from(app, R.string.update_video_state_url)
                .put("video_id", videoId)
                .put("time", time)
                .put("account", config.account)
                .put("user_token", config.getUserToken())
                .format()
                .toString();

        try {
            Response response = getResponse(url);
            Gson gson = new Gson();
            CreateResponse createResponse = gson.fromJson(response.body().string(), CreateResponse.class);
            if (createResponse == null) {
                Lumberjack.v(TAG, "successfully updated the video state");
            } else {
                Lumberjack.e(TAG, "failed to update the video state");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background delete of a video's server state; deleteUserVideoState has already removed the
     * device copy before this starts.
     */
    private static class DeleteVideoTask extends AsyncTask<Void, Void, Void> {

        private String mId;

        public DeleteVideoTask(String id) {
            mId = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The list id is fetched, and created if missing, only to confirm a signed-in user
            // with a list; the delete URL itself doesn't use it.
            String listId = getUserListId();
            if (!TextUtils.isEmpty(listId) && !TextUtils.isEmpty(mId)) {
                // The lookup-only overload is used so deleting a video that has no state doesn't
                // create one.
                String videoStateId = getUserVideoStateId(mId);
                if (videoStateId != null) {
                    FXNowApplication app = FXNowApplication.getInstance();
                    UserStateConfig config = app.getUserStateConfig();
                    String url = Phrase.from(app, R.string.delete_video_state_url)
                            .put("video_id", getNumberFromId(videoStateId))
                            .put("account", config.account)
                            .put("user_token", config.getUserToken())
                            .format()
                            .toString();

                    try {
                        Response response = getResponse(url);
                        Gson gson = new Gson();
                        ResumePlaybackResponse resumePlaybackResponse = gson.fromJson(response.body().string(), ResumePlaybackResponse.class);
                        // The delete counts as done only when the reply has no error description
                        // and an empty entries list; anything else, or an IOException, is logged
                        // as a failure and not retried.
                        if (resumePlaybackResponse != null && resumePlaybackResponse.description == null
                                && resumePlaybackResponse.entries != null && resumePlaybackResponse.entries.size() == 0) {
                            Lumberjack.v(TAG, "Successfully deleted video state");
                        } else {
                            Lumberjack.e(TAG, "Failed to delete video state");
                        }
                    } catch (IOException e) {
                        Lumberjack.e(TAG, "Failed to delete video state");
                    }
                }
            }
            return null;
        }
    }

    /**
     * Removes the position on this device at once and on the server in the background, so until
     * the delete lands a blocking getSavedState returns either 0 or the server value.
     */
    public static void deleteUserVideoState(String uID) {
        // The copy kept on this device goes too, or getSavedState(String) would still return it.
        FXNowApplication.getInstance().getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE).edit()
                .remove(LOCAL_STATE_PREFIX + uID).apply();
        new DeleteVideoTask(uID).execute();
    }

    /**
     * Blocking fetch of the id of the user's first list for the configured context, creating a
     * list when the user has none; returns null when signed out, on an error reply or on
     * IOException.
     */
    public static String getUserListId() {
        String listId = null;
        FXNowApplication app = FXNowApplication.getInstance();
        UserStateConfig config = app.getUserStateConfig();
        if (config.getUserId() == null) {
            return listId;
        }
        String url = Phrase.from(app, R.string.get_user_list_url)
                .put("context", config.userListContext)
                .put("user_id", config.getUserId())
                .put("account", config.account)
                .put("user_token", config.getUserToken())
                .format()
                .toString();

        try {
            Response response = getResponse(url);
            Gson gson = new Gson();
            // The list lookup reply reuses the playback reply shape: here each entry is a list,
            // and description signals an error.
            ResumePlaybackResponse resumePlaybackResponse = gson.fromJson(response.body().string(), ResumePlaybackResponse.class);
            if (resumePlaybackResponse == null || resumePlaybackResponse.description != null
                    || resumePlaybackResponse.entries == null) {
                Lumberjack.e(TAG, "Failed to get user list id.");
                return listId;
            } else if (resumePlaybackResponse.entries.size() == 0) {
                // An empty result means no list exists yet, so one is created and its id returned,
                // or null if creation fails.
                listId = createUserList();
            } else {
                listId = resumePlaybackResponse.entries.get(0).id;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listId;
    }

    /**
     * Blocking create of a list titled from the config in the configured context; returns the new
     * id or null. A reply with neither id nor description returns null without logging.
     */
    public static String createUserList() {
        String listId = null;
        FXNowApplication app = FXNowApplication.getInstance();
        UserStateConfig config = app.getUserStateConfig();
        String createUrl = Phrase.from(app, R.string.create_user_list_url)
                .put("title", config.getTitle())
                .put("context", config.userListContext)
                .put("user_token", config.getUserToken())
                .put("account", config.account)
                .format()
                .toString();

        try {
            Response response = getResponse(createUrl);
            Gson gson = new Gson();
            CreateResponse createResponse = gson.fromJson(response.body().string(), CreateResponse.class);
            if (!TextUtils.isEmpty(createResponse.id)) {
                listId = createResponse.id;
            } else if (!TextUtils.isEmpty(createResponse.description)) {
                Lumberjack.e(TAG, "failed to create user list");
                Lumberjack.e(TAG, createResponse.description);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listId;
    }

    /**
     * Creates the user in the configured directory with the admin token, then signs in as that
     * user, so the listener completes only when the whole chain ends. A null userId completes the
     * listener at once.
     */
    public static void createUser(final String userId, @Nullable final OnCompleteListener listener) {
        FXNowApplication app = FXNowApplication.getInstance();
        final UserStateConfig config = app.getUserStateConfig();
        if (userId == null) {
            if (listener != null) {
                listener.onComplete();
            }
        } else {

            String createUrl = Phrase.from(app, R.string.create_user_url)
                    .put("user_dir", config.userDirectory)
                    .put("admin_token", config.getAdminToken())
                    .put("account", config.account)
                    .put("user_id", userId)
                    .format()
                    .toString();

            OkHttpClient client = new OkHttpClient();
            GsonRequest<CreateResponse> gsonRequest = new GsonRequest<>(client,
                    createUrl, CreateResponse.class, new GsonRequest.GsonCallback<CreateResponse>() {
                @Override
                public void onResponse(CreateResponse createResponse) {
                    if (createResponse.id != null) {
                        // On success sign-in follows, and getUserToken completes the listener, so
                        // it isn't called here.
                        getUserToken(userId, listener);
                    } else {
                        Lumberjack.e(TAG, "Failed to create user for id : " + userId);
                        if (!TextUtils.isEmpty(createResponse.description)) {
                            Lumberjack.e(TAG, createResponse.description);

                            // An invalid admin token triggers a fresh admin sign-in and a full
                            // retry of createUser; getAdminToken stores the new token in the
                            // config before onSuccess, so the retry's URL carries it.
                            if (createResponse.description.equals(INVALID_TOKEN)) {
                                getAdminToken(new GetTokenListener() {
                                    @Override
                                    public void onSuccess(String token) {
                                        createUser(userId, listener);
                                    }

                                    @Override
                                    public void onFailure() {
                                        Lumberjack.e(TAG, "failed to retrieve admin token while creating user");
                                        if (listener != null) {
                                            listener.onComplete();
                                        }
                                    }
                                });
                            }
                        }
                        if (!TextUtils.isEmpty(createResponse.serverStackTrace)) {
                            Lumberjack.e(TAG, createResponse.serverStackTrace);
                        }
                        // The listener is skipped for an invalid token because the retry or the
                        // onFailure branch completes it, so it isn't completed twice on that path.
                        if (!INVALID_TOKEN.equals(createResponse.description) && listener != null) {
                            listener.onComplete();
                        }
                    }
                }

                @Override
                public void onError(Exception error) {
                    error.printStackTrace();
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });

            gsonRequest.execute();
        }
    }

    /**
     * Signs in without a listener, and only when the application hasn't tried yet. The flag is set
     * once any sign-in reply arrives, though not on a request error, so later calls do nothing
     * even if that reply found no user.
     */
    public static void getUserToken(String userId) {
        FXNowApplication app = FXNowApplication.getInstance();
        if (!app.triedUserStateLogin()) {
            getUserToken(userId, null);
        }
    }

    /**
     * Signs the user in with Basic credentials and stores the returned user token and id in the
     * config, which every other request here reads. A reply without a response object is taken as
     * an unknown user: createUser runs and, on success, calls back here, and the listener
     * completes only after that second sign-in.
     */
    public static void getUserToken(final String userId, @Nullable final OnCompleteListener listener) {
        final FXNowApplication app = FXNowApplication.getInstance();
        final UserStateConfig config = app.getUserStateConfig();
        OkHttpClient client = new OkHttpClient();

        String decodedUserId;
        try {
            // The id may arrive URL-encoded, e.g. "a%2Bb" becomes "a+b". The decoded form is used
            // in the credentials, while createUser still receives the id as passed in.
            decodedUserId = URLDecoder.decode(userId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decodedUserId = userId;
        }

        // The Basic user name is the user directory, a slash and the decoded id; the decoded id is
        // also the password.
        String userName = new StringBuilder(config.userDirectory).append("/").append(decodedUserId).toString();
        String authorization = Credentials.basic(userName, decodedUserId);
        GsonRequestHeader header = new GsonRequestHeader("Authorization", authorization);
        String url = app.getString(R.string.user_signin_url);
        GsonRequest<SignInResponse> gsonRequest = new GsonRequest<>(client, url, header,
                SignInResponse.class, new GsonRequest.GsonCallback<SignInResponse>() {
            @Override
            public void onResponse(SignInResponse signInResponse) {
                // Set before the reply is checked, so the one-argument getUserToken won't sign in
                // again after any answer.
                app.setTriedUserStateLogin(true);
                if (signInResponse.response == null) {
                    createUser(userId, listener);
                } else {
                    // Later requests read this token and id from the shared config, so they act
                    // for this user only once sign-in has completed.
                    config.setUserToken(signInResponse.response.token);
                    config.setUserId(signInResponse.response.userId);

                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });

        gsonRequest.execute();
    }

    /**
     * Signing out: with the user id gone, getAllSavedStates, the listener getSavedState and
     * getUserListId take their empty paths without a request, and getSavedState(String) answers
     * only from the device copy.
     */
    public static void clearUserToken() {
        UserStateConfig userStateConfig = FXNowApplication.getInstance().getUserStateConfig();
        userStateConfig.setUserId(null);
        userStateConfig.setUserToken(null);
    }

    /**
     * Signs in with the admin account from resources and the configured password, stores the token
     * in the config and hands it to the listener; a reply without a token, or a request error,
     * calls onFailure.
     */
    public static void getAdminToken(final GetTokenListener listener) {
        FXNowApplication app = FXNowApplication.getInstance();
        final UserStateConfig config = app.getUserStateConfig();

        OkHttpClient client = new OkHttpClient();
        String authorization = Credentials.basic(app.getString(R.string.admin_user_account), config.adminPassword);
        GsonRequestHeader header = new GsonRequestHeader("Authorization", authorization);
        String url = app.getString(R.string.admin_signin_url);
        GsonRequest<SignInResponse> gsonRequest = new GsonRequest<>(client, url,
                header, SignInResponse.class, new GsonRequest.GsonCallback<SignInResponse>() {
            @Override
            public void onResponse(SignInResponse signInResponse) {
                if (signInResponse.response != null && !TextUtils.isEmpty(signInResponse.response.token)) {
                    config.setAdminToken(signInResponse.response.token);
                    listener.onSuccess(signInResponse.response.token);
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                listener.onFailure();
            }
        });

        gsonRequest.execute();
    }
}
