/*
 * Runs one HTTP GET on an AsyncTask worker thread with OkHttp, decodes a 200 body into the given
 * class with Gson, and hands the result or an error to a callback on the main thread.
 * doInBackground builds the request through getRequest, executes it synchronously and passes the
 * body to parse; a non-200 status or any IOException is stored in mError and the result becomes
 * null. onPostExecute picks onError whenever the result is null, so a body that Gson maps to null
 * also ends there, with mError still null. cancel() can only stop the call once doInBackground has
 * created it.
 */
package com.valvalio.fxnow.data.requests;

import android.os.AsyncTask;
import android.util.Log;

import com.valvalio.fxnow.util.GsonRequestHeader;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GsonRequest<T> extends AsyncTask<Void, Void, T> {
    private static final String TAG = GsonRequest.class.getSimpleName();

    public static interface GsonCallback<T> {
        public void onResponse(T response);

        public void onError(Exception error);
    }

    protected final OkHttpClient okHttpClient;
    protected final Class<T> clazz;
    protected final String url;
    private final GsonRequestHeader header;
    private final GsonCallback<T> callback;
    /**
     * Null until doInBackground creates the call, and cancel() does nothing before that.
     */
    private Call mCall;

    protected Exception mError;

    protected final Gson gson = new Gson();

    public GsonRequest(OkHttpClient okHttpClient, String url, GsonRequestHeader header, Class<T> clazz, GsonCallback<T> callback) {
        this.okHttpClient = okHttpClient;
        this.clazz = clazz;
        this.url = url;
        this.header = header;
        this.callback = callback;
    }

    public GsonRequest(OkHttpClient okHttpClient, String url, Class<T> clazz, GsonCallback<T> callback) {
        this.okHttpClient = okHttpClient;
        this.clazz = clazz;
        this.url = url;
        this.header = null;
        this.callback  = callback;
    }

    @Override
    protected T doInBackground(Void... params) {
        T response;
        final Request request = getRequest(url);

        try {
            // Kept in a field so cancel() can stop the call while it runs.
            mCall = okHttpClient.newCall(request);
            Response mResponse = mCall.execute();
            // Only 200 counts as success, so another 2xx such as 204 goes to the error branch with
            // the body text as the message.
            if(mResponse.code() == 200){
                response = parse(mResponse.body().string());
            } else {
                mError = new IOException(mResponse.body().string());
                response  = null;
            }
        } catch (IOException e) {
            mError = e;
            response = null;
        }
        return response;
    }

    /**
     * Turns the body of a 200 response into the result.
     */
    protected T parse(String body) throws IOException {
        // Wrapping JsonParseException in IOException lets the one catch in doInBackground handle
        // parse failures too. An empty body returns null without throwing.
        try {
            return gson.fromJson(body, clazz);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    protected Request getRequest(String url) {
        Request request;
        if(header == null){
           request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .header(header.getName(), header.getValue())
                    .get()
                    .build();
        }

        return request;
    }

    @Override
    protected void onPostExecute(T response) {
        if( response == null ) {
            Log.e(TAG, String.format("Error parsing response from %s: %s", url, mError != null ? mError.getMessage() : "empty body"), mError);
            callback.onError(mError);
        } else {
            callback.onResponse(response);
        }
    }

    /**
     * Cancels only the OkHttp call, not the AsyncTask, so the blocked execute() fails with an
     * IOException and the callback's onError still runs.
     */
    public void cancel(){
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

}
