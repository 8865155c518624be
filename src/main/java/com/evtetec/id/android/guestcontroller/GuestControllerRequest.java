/*
 * Volley JSON request to the Guest Controller that turns success and error bodies into typed
 * objects. When Volley asks for headers, getHeaders passes through DIDInvocationCountAspect to
 * getHeadersBody. That method adds a User-Agent and, when the request was built with apiKeyNeeded,
 * blocks for up to 3 seconds for a key from GuestController. Success bodies go through Gson into
 * clazz, and a GuestControllerResponse result also gets the raw JSON, data object, headers and
 * status code. Error bodies become a GuestControllerError with the same extra fields, and the
 * request allows one retry and does not use the cache.
 */
package com.evtetec.id.android.guestcontroller;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.log.DIDInvocationCountAspect;
import com.evtetec.id.android.processor.DIDInternalElement;
import com.evtetec.id.android.volley.VolleyManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
class GuestControllerRequest<T> extends JsonRequest<T> {
    /**
     * Initial timeout handed to DefaultRetryPolicy in the constructor.
     */
    private static final int DEFAULT_TIMEOUT_MS = 6000;
    private static final String TAG = GuestControllerRequest.class.getSimpleName();
    private static JoinPoint.StaticPart getHeaders$aroundBody0;
    /**
     * When true, getHeadersBody waits for a key from GuestController and adds an Authorization
     * header.
     */
    private final boolean apiKeyNeeded;
    /**
     * Set only when apiKeyNeeded is true and null otherwise, so a GuestController is built only
     * for requests that need a key.
     */
    private final Context apiKeyNeededContext;
    /**
     * Target type for Gson in parseNetworkResponse.
     */
    private final Class<T> clazz;
    private final Gson gson = new Gson();
    /**
     * Caller-supplied headers, which may be null. It is kept by reference, so getHeadersBody
     * writes its additions into the caller's own map.
     */
    private final Map<String, String> headers;

    @Override
    @DIDInternalElement
    public Map<String, String> getHeaders() throws AuthFailureError {
        try {
            // The state holds this and then the join point, matching
            // GuestControllerRequest$AjcClosure1. Any throwable, including AuthFailureError, is
            // rethrown as it is.
            return (Map) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new GuestControllerRequest$AjcClosure1(new Object[]{this, Factory.makeJP(getHeaders$aroundBody0, this, this)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Replaces the error with a GuestControllerError holding the parsed body, with the original
     * error kept as its cause. When there is no networkResponse, its data is null, or the body fails
     * to decode or parse, the original error is returned unchanged.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError != null) {
            try {
                NetworkResponse response = volleyError.networkResponse;
                if (!(response == null || volleyError.networkResponse.data == null)) {
                    // Uses the charset named in the response headers, or PROTOCOL_CHARSET when
                    // none is given. The one decoded string then feeds both org.json and Gson.
                    String jsonStr = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers, PROTOCOL_CHARSET));
                    // This parse runs first, so a body that is not a JSON object throws
                    // JSONException before Gson is tried, and the original error comes back.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    GuestControllerResponse errorResponse = gson.fromJson(jsonStr, GuestControllerResponse.class);
                    // A missing or JSON-null data member leaves data unset. A data value that is
                    // not an object makes getJSONObject throw, so the original error is returned.
                    if (!jsonObject.isNull("data")) {
                        errorResponse.setData(jsonObject.getJSONObject("data"));
                    }
                    errorResponse.setRaw(jsonObject);
                    errorResponse.setHeaders(volleyError.networkResponse.headers);
                    errorResponse.setStatusCode(volleyError.networkResponse.statusCode);
                    // The message comes from getKeyError of the parsed body.
                    GuestControllerError error = new GuestControllerError(errorResponse.getKeyError(), volleyError);
                    error.setResponse(errorResponse);
                    volleyError = error;
                    return volleyError;
                }
            } catch (UnsupportedEncodingException | JSONException | JsonSyntaxException e) {
                return volleyError;
            }
        }
        return volleyError;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // The body must also parse as a JSON object on the next line. A JSON array body
            // therefore ends in a ParseError even when Gson could map it into clazz.
            T fromJson = gson.fromJson(json, clazz);
            JSONObject jsonObject = new JSONObject(json);
            // Only GuestControllerResponse results get data, raw JSON, headers and status
            // attached, and any other type is delivered as Gson built it.
            if (fromJson instanceof GuestControllerResponse) {
                if (!jsonObject.isNull("data")) {
                    ((GuestControllerResponse) fromJson).setData(jsonObject.getJSONObject("data"));
                }
                ((GuestControllerResponse) fromJson).setRaw(jsonObject);
                ((GuestControllerResponse) fromJson).setHeaders(response.headers);
                ((GuestControllerResponse) fromJson).setStatusCode(response.statusCode);
            }
            // The cache entry is built from the response headers, but with caching switched off in
            // the constructor Volley does not store it.
            return Response.success(fromJson, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            // Each parse failure becomes a ParseError wrapping the cause, which Volley hands to
            // the error listener.
            return Response.error(new ParseError(e));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    GuestControllerRequest(Context context, int method, String url, Class<T> clazz, Map<String, String> headers, String body, boolean apiKeyNeeded, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // JsonRequest sends the body string as the request content, and it may be null.
        super(method, url, body, listener, errorListener);
        this.clazz = clazz;
        this.apiKeyNeeded = apiKeyNeeded;
        if (apiKeyNeeded) {
            this.apiKeyNeededContext = context;
        } else {
            this.apiKeyNeededContext = null;
        }
        this.headers = headers;
        // Gives a 6000 ms first timeout and at most one retry. Volley grows the timeout by the
        // multiplier, so the retry gets 6000 + 6000 × 1.0 = 12000 ms.
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 1, 1.0f));
        // Responses are neither stored in nor served from Volley's cache.
        setShouldCache(false);
    }

    /**
     * Starts from the supplied header map when there is one and adds entries to that same map.
     * Otherwise it uses a modifiable copy of the superclass headers.
     */
    static final Map getHeadersBody(GuestControllerRequest thiz, JoinPoint jp) throws AuthFailureError {
        Map<String, String> headers;
        if (thiz.headers != null) {
            headers = thiz.headers;
        } else {
            // Copied into a HashMap so the puts below work even when the superclass returns an
            // unmodifiable map.
            headers = new HashMap<String, String>(thiz.superGetHeaders());
        }
        // A User-Agent already in the map is kept. When VolleyManager has no user agent, nothing
        // is added.
        if (!headers.containsKey(VolleyManager.USER_AGENT_HEADER)) {
            String userAgent = VolleyManager.getUserAgent();
            if (userAgent != null) {
                headers.put(VolleyManager.USER_AGENT_HEADER, userAgent);
            }
        }
        // The latch is counted down at once when no key is needed. Otherwise it is handed to the
        // key callback, which records the key for this thread to add to the header map.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<String> apiKeyRef = new AtomicReference<String>();
        if (thiz.apiKeyNeeded) {
            // The callback may run on any thread. The AtomicReference and latch carry the key back
            // to this thread, which blocks at await below.
            new GuestController(thiz.apiKeyNeededContext).getApiKey(new GuestController.ApiKeyCallback() {
                @Override
                public void onApiKey(String apiKey) {
                    apiKeyRef.set(apiKey);
                    latch.countDown();
                }
            });
        } else {
            // With no key needed the count reaches zero here, so await returns at once.
            latch.countDown();
        }
        try {
            // Waits at most 3 seconds, and the timed-out result is ignored. If the callback has
            // not fired by then, the request goes on without Authorization.
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            DIDLogger.e(TAG, "Interrupted waiting for API key", e);
            // Restores the interrupt flag so code further up can see it. A key that was set before
            // the interrupt is still used.
            Thread.currentThread().interrupt();
        }
        // A key that arrives after the wait ends is stored too late and does not reach this
        // request's headers.
        String apiKey = apiKeyRef.get();
        if (apiKey != null) {
            // For a key abc the header is "Authorization: APIKEY abc", and it replaces any
            // Authorization entry already in the map.
            headers.put("Authorization", "APIKEY " + apiKey);
        }
        return headers;
    }

    /**
     * Lets the static getHeadersBody reach JsonRequest's getHeaders, which a static method cannot
     * call through super.
     */
    private Map superGetHeaders() throws AuthFailureError {
        return super.getHeaders();
    }

    // Rethrows any throwable from the woven call without wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GuestControllerRequest.java", GuestControllerRequest.class);
        getHeaders$aroundBody0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getHeaders", "com.evtetec.id.android.guestcontroller.GuestControllerRequest", "", "", "com.android.volley.AuthFailureError", "java.util.Map"), 71);
    }

    static {
        // Sets getHeaders$aroundBody0 on class load, before getHeaders can build a join point from
        // it.
        initJoinPoints();
    }
}
