/*
 * Turns the body of a Volley NetworkResponse into an org.json JSONObject.
 * getJSONObjectFromResponse decodes the bytes with the charset from the headers and throws on bad
 * input. getJSONObjectFromResponseSilently passes through DIDInvocationCountAspect to
 * getJSONObjectFromResponseSilentlyBody. That method wraps the throwing version, logs any
 * exception and returns an empty object instead.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.log.DIDInvocationCountAspect;
import com.evtetec.id.android.processor.DIDInternalElement;

import org.aspectj.runtime.reflect.Factory;

import java.io.UnsupportedEncodingException;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
public class DIDNetworkResponseUtils {
    /**
     * Handed to HttpHeaderParser.parseCharset along with the response headers when the body is decoded.
     */
    private static final String DEFAULT_JSON_CHARSET = "utf-8";
    private static JoinPoint.StaticPart getJSONObjectFromResponseSilently$aroundBody0;

    /**
     * Uses the Content-Type charset, or utf-8 when there is none. A body that is not a JSON object
     * throws JSONException, and a null response or null data throws NullPointerException first.
     */
    protected static JSONObject getJSONObjectFromResponse(NetworkResponse response) throws UnsupportedEncodingException, JSONException {
        return new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, DEFAULT_JSON_CHARSET)));
    }

    @DIDInternalElement
    public static JSONObject getJSONObjectFromResponseSilently(NetworkResponse response) {
        try {
            // The method is static, so the join point has no this or target (both null) and the
            // response is its only argument. The state holds the response and then the join point,
            // matching the closure's indexes.
            return (JSONObject) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDNetworkResponseUtils$AjcClosure1(new Object[]{response, Factory.makeJP(getJSONObjectFromResponseSilently$aroundBody0, null, null, response)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final JSONObject getJSONObjectFromResponseSilentlyBody(NetworkResponse response, JoinPoint jp) {
        try {
            return getJSONObjectFromResponse(response);
        } catch (Exception e) {
            DIDLogger.e(DIDNetworkResponseUtils.class.getSimpleName(), "Something went wrong parsing the NetworkResponse. Does it contain valid JSON?", e);
            return new JSONObject();
        }
    }

    // Rethrows any throwable from the woven call without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DIDNetworkResponseUtils.java", DIDNetworkResponseUtils.class);
        getJSONObjectFromResponseSilently$aroundBody0 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getJSONObjectFromResponseSilently", "com.evtetec.id.android.improvedguestcontroller.DIDNetworkResponseUtils", "com.android.volley.NetworkResponse", "response", "", "org.json.JSONObject"), 29);
    }

    static {
        // Sets the join-point part on class load, before the first silent parse.
        initJoinPoints();
    }
}
