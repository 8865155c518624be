/*
 * Runs a GET on an AsyncTask worker thread and gives a callback both the OkHttp Response and its
 * body decoded with Gson. doInBackground first passes the Response through publishProgress, so
 * onProgressUpdate stores it in mResponse on the main thread before onPostExecute reads it. It
 * then reads and decodes the body whatever the status code. Subclasses can set the URL late with
 * setUrl, and can change the request, the log tag and body logging through the overridable
 * methods.
 */
package com.valvalio.fxnow.data.requests;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.valvalio.fxnow.util.Lumberjack;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ResponseGsonRequest<T> extends AsyncTask<Void, Response, T> {
    public static interface ResponseCallback<T> {
        public void onResponse(Response response, T result);

        public void onError(Response response, Exception error);
    }

    private static final String TAG = ResponseGsonRequest.class.getSimpleName();
    protected final OkHttpClient okHttpClient;
    protected final Class<T> clazz;
    /**
     * Left non-final so setUrl can supply it after construction; it must be non-empty by the time
     * the task runs.
     */
    protected String url;
    protected final ResponseCallback<T> callback;

    protected Exception mError;
    protected Response mResponse;

    protected final Gson gson = new Gson();

    public ResponseGsonRequest(OkHttpClient okHttpClient, String url, Class<T> clazz, ResponseCallback<T> callback) {
        this.okHttpClient = okHttpClient;
        this.clazz = clazz;
        this.url = url;
        this.callback  = callback;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    /**
     * Log tag of the request; subclasses give their own.
     */
    protected String getTag() {
        return TAG;
    }

    @Override
    protected T doInBackground(Void... params) {
        T result;
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("url must be set before this task is excecuted");
        }
        final Request request = getRequest(url);
        try {
            // This local shadows the field; the field is only filled on the main thread, by
            // onProgressUpdate.
            Response mResponse = okHttpClient.newCall(request).execute();
            publishProgress(mResponse);
            // The body is decoded even for error statuses, so a JSON error body can still reach
            // onResponse.
            String body = mResponse.body().string();
            if (logResponseBody()) {
                Log.d(getTag(), body);
            }
            result = gson.fromJson(body, clazz);
            // Gson returns null for an empty body; setting mError gives onPostExecute an exception
            // to log and pass on.
            if (result == null) {
                mError = new IOException("empty body");
            }
        } catch (IOException e) {
            mError = e;
            result = null;
        } catch (JsonParseException e) {
            mError = e;
            result = null;
        }
        return result;
    }

    protected boolean logResponseBody() {
        return false;
    }

    protected Request getRequest(String url) {
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    @Override
    protected void onProgressUpdate(Response... values) {
        mResponse = values[0];
    }

    @Override
    protected void onPostExecute(T result) {
        // onError receives the response when one was received.
        if (result == null || mResponse == null) {
            Lumberjack.e(getTag(), String.format("Error completing request to %s: %s", url, mError.getMessage()), mError);
            callback.onError(mResponse, mError);
        } else {
            callback.onResponse(mResponse, result);
        }
    }
}
