/*
 * doInBackground GETs the URL with the given client, keeps the body and parses it, storing any
 * failure in fields instead of throwing. onPostExecute then picks one callback in a fixed order: a
 * stored error, the three known exception values, null chapters, empty chapters, then success.
 * AsyncTask runs onPostExecute after doInBackground, which is what makes the fields written on the
 * worker visible there.
 */
package com.valvalio.fxnow.util;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.valvalio.fxnow.data.Video;

import org.xml.sax.SAXException;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a video's SMIL document on a background thread and parses it with {@link SmilParser}.
 * Exactly one callback method runs, from onPostExecute, on the main thread.
 */
public class SmilRequest extends AsyncTask<Void, Void, List<SmilChapter>> {
    private static final String TAG = SmilRequest.class.getSimpleName();

    public interface SmilCallback {
        void onSuccess(@NonNull List<SmilChapter> smilChapters);

        void onExceptionThrown(Exception e, String body);

        void onNullChaptersError();

        void onEmptyChaptersError(String xmlString);

        void onGeoLocationBlocked();

        void onValidationServiceUnavailable();

        void onExpired(String xmlString);
    }

    private final OkHttpClient mOkHttpClient;
    private final String mUrl;
    private final Video mVideo;
    private final SmilCallback mCallback;

    /**
     * Outcome fields, set in doInBackground and read only in onPostExecute.
     */
    private Exception mError;
    private String mBody;
    private String mException;

    public SmilRequest(OkHttpClient okHttpClient, String url, Video video, SmilCallback callback) {
        mOkHttpClient = okHttpClient;
        mUrl = url;
        mVideo = video;
        mCallback = callback;
    }

    @Override
    protected List<SmilChapter> doInBackground(Void... params) {
        Request request = new Request.Builder().url(mUrl).get().build();
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            // The body is read before the status check, so error callbacks still get the server's
            // answer.
            mBody = response.body().string();
            if (!response.isSuccessful()) {
                // Any status outside 2xx takes this path.
                mError = new IOException("SMIL request for " + mVideo.getGuid() + " failed: " + response.code());
                return null;
            }
            SmilParser parser = new SmilParser();
            List<SmilChapter> chapters = parser.parse(mBody);
            mException = parser.getException();
            return chapters;
        } catch (IOException | SAXException | RuntimeException e) {
            mError = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<SmilChapter> chapters) {
        if (mError != null) {
            Lumberjack.e(TAG, "SMIL request failed: " + mUrl, mError);
            mCallback.onExceptionThrown(mError, mBody);
        } else if (SmilParser.EXCEPTION_GEO_LOCATION_BLOCKED.equals(mException)) {
            mCallback.onGeoLocationBlocked();
        } else if (SmilParser.EXCEPTION_EXPIRED.equals(mException)) {
            mCallback.onExpired(mBody);
        } else if (SmilParser.EXCEPTION_VALIDATION_SERVICE_UNAVAILABLE.equals(mException)) {
            mCallback.onValidationServiceUnavailable();
        } else if (chapters == null) {
            mCallback.onNullChaptersError();
        } else if (chapters.isEmpty()) {
            mCallback.onEmptyChaptersError(mBody);
        } else {
            mCallback.onSuccess(chapters);
        }
    }
}
