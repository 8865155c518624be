/*
 * A one-shot OkHttp GET. execute() runs it on the shared thread pool, and doInBackground returns
 * the body on status 200, or null with mError set. onPostExecute dispatches on that null. cancel()
 * stops both the call in flight and the task.
 */
package com.valvalio.fxnow.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches url on a background thread and hands the body as a string to the callback, on the
 * main thread. Only status 200 counts as success.
 */
public class StringRequest extends AsyncTask<Void, Void, String> {
    private static final String TAG = StringRequest.class.getSimpleName();

    public interface StringCallback {
        void onResponse(String response);

        void onError(Exception error);
    }

    private final OkHttpClient okHttpClient;
    private final String url;
    private final StringCallback callback;
    /**
     * volatile because it is written on the worker thread and read by cancel() on another thread.
     */
    private volatile Call mCall;
    private Exception mError;

    public StringRequest(OkHttpClient okHttpClient, String url, StringCallback callback) {
        this.okHttpClient = okHttpClient;
        this.url = url;
        this.callback = callback;
    }

    public void execute() {
        // The pool executor lets several requests run in parallel instead of queueing on
        // AsyncTask's serial default.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            mCall = okHttpClient.newCall(new Request.Builder().url(url).get().build());
            Response response = mCall.execute();
            // Every other status, including other 2xx codes such as 204, becomes an IOException
            // whose message is the response body.
            if (response.code() == 200) {
                return response.body().string();
            }
            mError = new IOException(response.body().string());
        } catch (IOException | IllegalArgumentException e) {
            mError = e;
        }
        // null is the error signal read by onPostExecute.
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        if (response == null) {
            Log.e(TAG, String.format("Error fetching %s: %s", url, mError.getMessage()), mError);
            callback.onError(mError);
        } else {
            callback.onResponse(response);
        }
    }

    public void cancel() {
        // Cancelling the Call makes a blocked execute() fail. cancel(true) then marks the task, so
        // AsyncTask delivers onCancelled instead of onPostExecute. Before the Call exists, only
        // the task is marked.
        Call call = mCall;
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        cancel(true);
    }
}
