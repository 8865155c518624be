/*
 * Runs a single HTTP call to a concurrency service on an AsyncTask worker thread and reports the
 * outcome on the main thread through ConcurrencyRequestListener. The isPost flag chooses a POST
 * with an empty form body or a DELETE. Any 2xx reply becomes a response built from its Location,
 * Date and Expires headers. A 4xx reply carries the first advice message from its JSON body, and
 * any other status gives an empty response. Only an IOException reaches onError; the exception is
 * handed from doInBackground to onPostExecute through mError, with null as the signal.
 */
package com.valvalio.fxnow.data.requests;

import android.content.Context;
import android.os.AsyncTask;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.dtos.ConcurrencyHeartbeatResponse;
import com.valvalio.fxnow.data.api.dtos.ConcurrencyMonitoringErrorDTO;
import com.valvalio.fxnow.util.Lumberjack;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call to the stream concurrency monitoring service: a POST that starts or keeps a session
 * alive, or a DELETE that ends it. The reply is turned into a {@link ConcurrencyHeartbeatResponse}
 * from its headers (success) or its advice messages (refusal); the listener runs on the main
 * thread.
 */
public class ConcurrencyRequest extends AsyncTask<Void, Void, ConcurrencyHeartbeatResponse> {
    private static final String TAG = ConcurrencyRequest.class.getSimpleName();

    /**
     * onSuccess also receives refusals and unexpected statuses. onError is used only when the call
     * itself threw an IOException.
     */
    public interface ConcurrencyRequestListener {
        void onSuccess(ConcurrencyHeartbeatResponse response);

        void onError(Exception exception);
    }

    private final OkHttpClient mClient;
    private final String mUrl;
    private final boolean mIsPost;
    private final String mDefaultMessage;
    private final ConcurrencyRequestListener mListener;
    /**
     * Written on the worker thread and read in onPostExecute. AsyncTask makes background writes
     * visible to onPostExecute.
     */
    private Exception mError;

    public ConcurrencyRequest(Context context, OkHttpClient client, String url, boolean isPost,
                              ConcurrencyRequestListener listener) {
        mClient = client;
        mUrl = url;
        mIsPost = isPost;
        // Resolved here, on the constructing thread, so doInBackground never needs the Context.
        mDefaultMessage = context.getString(R.string.concurrency_default_error);
        mListener = listener;
    }

    @Override
    protected ConcurrencyHeartbeatResponse doInBackground(Void... params) {
        Request.Builder builder = new Request.Builder().url(mUrl).header("Accept", "application/json");
        if (mIsPost) {
            // OkHttp's post needs a body object, so an empty form-encoded body is sent.
            builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), ""));
        } else {
            builder.delete();
        }
        try {
            // execute blocks, which is acceptable only because doInBackground runs off the main
            // thread.
            Response response = mClient.newCall(builder.build()).execute();
            int status = response.code();
            // The body is read for every status before branching. Only the 4xx branch uses it.
            String body = response.body().string();
            // Example: 201 with a Location header gives a response holding that location, the Date
            // and Expires headers and status 201. Missing headers are passed as null.
            if (status >= 200 && status < 300) {
                return new ConcurrencyHeartbeatResponse(response.header("Location"), response.header("Date"),
                        response.header("Expires"), status);
            } else if (status >= 400 && status < 500) {
                String message = null;
                try {
                    // Gson errors on malformed JSON are RuntimeExceptions. They are caught below,
                    // so a bad body only leaves message null.
                    ConcurrencyMonitoringErrorDTO error = new Gson().fromJson(body, ConcurrencyMonitoringErrorDTO.class);
                    if (error != null && error.associatedAdvice != null && !error.associatedAdvice.isEmpty()) {
                        // Only the first advice entry is used. A null or empty advice list leaves
                        // message null.
                        message = error.associatedAdvice.get(0).message;
                    }
                } catch (RuntimeException e) {
                    Lumberjack.e(TAG, "Unreadable error body", e);
                }
                // The default text is always passed, so the caller has something to show when
                // message is null.
                return new ConcurrencyHeartbeatResponse(mDefaultMessage, message, status);
            } else {
                // 1xx, 3xx and 5xx end here and go to onSuccess with a response built without
                // arguments.
                return new ConcurrencyHeartbeatResponse();
            }
        } catch (IOException e) {
            mError = e;
            // Null tells onPostExecute to call onError with mError.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ConcurrencyHeartbeatResponse response) {
        // Runs on the main thread, so listener callbacks can touch views.
        if (response == null) {
            mListener.onError(mError);
        } else {
            mListener.onSuccess(response);
        }
    }
}
