/*
 * Builds Volley JSON requests whose replies are parsed into ImprovedGuestControllerResponse
 * objects. Callers fill a Builder with method, url, an optional JSON body, headers and listeners,
 * then call build, which hands these values to the private constructor; the constructor fixes the
 * retry policy and turns caching off. When Volley sends the request it calls getHeaders, which
 * merges the parent's headers with the caller's and adds a user agent. When the reply arrives,
 * parseNetworkResponse turns the body into JSON and keeps the status code and headers with it.
 * Each public Builder method and getHeaders passes through the invocation-count aspect, which runs
 * the real body through a closure.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.log.DIDInvocationCountAspect;
import com.evtetec.id.android.processor.DIDInternalElement;
import com.evtetec.id.android.volley.VolleyManager;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
public class ImprovedGuestControllerRequest extends JsonRequest<ImprovedGuestControllerResponse> {

	/**
	 * Tag passed to DIDLogger when parsing a reply fails.
	 */
	private static String TAG = ImprovedGuestControllerRequest.class.getSimpleName();

	/**
	 * Join point descriptor for getHeaders. It stays null until ajc$preClinit fills it in the
	 * static block below. That block must stay after this declaration: static initializers run in
	 * text order, so this null assignment would otherwise overwrite the value.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		ajc$preClinit();
	}

	/**
	 * Limits callers to GET and POST and maps each to the Volley Request.Method int that
	 * JsonRequest expects. getId is package-private and is read by the request constructor.
	 */
	@DIDInternalElement
	public enum RequestMethod {
		GET (Request.Method.GET),
		POST (Request.Method.POST);

		private int id;

		RequestMethod(int id) {
			this.id = id;
		}

		int getId() {
			return this.id;
		}
	}

	private static final int DEFAULT_TIMEOUT_IN_MS = 6000;
	/**
	 * Retry settings for requests from this class, built with the 6000 ms timeout above. Each
	 * request is given its own policy object with the same settings.
	 */
	private static final DefaultRetryPolicy RETRY_POLICY = new DefaultRetryPolicy(DEFAULT_TIMEOUT_IN_MS, 1, 1.0f);
	/**
	 * Caller headers taken from the builder; the constructor puts an empty map here when the
	 * builder had none. The builder's map is stored by reference, so later changes to it show up
	 * in getHeaders.
	 */
	private final Map<String, String> optionalHeaders;

	/**
	 * Collects request settings. Only method and url are set at construction; the other fields
	 * stay null unless their setter is called. Setters return the same builder so calls can be
	 * chained. build can be called more than once, and each call creates a new request that shares
	 * this builder's listeners and header map.
	 */
	@DIDInternalElement
	public static class Builder {
		/**
		 * Join point descriptors for the constructor and the five builder methods, in that order.
		 * ajc$preClinit fills them in the static block, which must follow these declarations.
		 */
		private static JoinPoint.StaticPart ajc$tjp_0 = null;
		private static JoinPoint.StaticPart ajc$tjp_1 = null;
		private static JoinPoint.StaticPart ajc$tjp_2 = null;
		private static JoinPoint.StaticPart ajc$tjp_3 = null;
		private static JoinPoint.StaticPart ajc$tjp_4 = null;
		private static JoinPoint.StaticPart ajc$tjp_5 = null;
		/**
		 * Must be non-null by the time build runs, because the request constructor calls getId on
		 * it; the builder constructor checks only url.
		 */
		private RequestMethod method;
		private String url;
		private JSONObject requestBody;
		private Map<String, String> headers;
		private Response.Listener<ImprovedGuestControllerResponse> listener;
		private Response.ErrorListener errorListener;

		static {
			ajc$preClinit();
		}

		@DIDInternalElement
		public Builder(RequestMethod method, String url) {
			try {
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, method, url);
				// Packs this, method and url with the join point into a closure. The aspect runs
				// the closure, which calls init$_aroundBody0 to check url and store both fields.
				// The array order must match the indexes the closure reads.
				DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new ImprovedGuestControllerRequest$Builder$AjcClosure1(new Object[]{this, method, url, joinPoint}).linkClosureAndJoinPoint(69648));
			} catch (Throwable undeclared$) {
				// rethrow$ lets any Throwable from the aspect, checked or not, pass through
				// unchanged, even though the constructor declares no exceptions.
				throw rethrow$(undeclared$);
			}
		}

		@DIDInternalElement
		public Builder requestBody(JSONObject requestBody) {
			try {
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, requestBody);
				// Takes the same route as the constructor. The aspect returns Object, which is
				// cast back to the Builder that the body returns.
				return (Builder) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new ImprovedGuestControllerRequest$Builder$AjcClosure3(new Object[]{this, requestBody, joinPoint}).linkClosureAndJoinPoint(69648));
			} catch (Throwable undeclared$) {
				throw rethrow$(undeclared$);
			}
		}

		@DIDInternalElement
		public Builder headers(Map<String, String> headers) {
			try {
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, headers);
				return (Builder) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new ImprovedGuestControllerRequest$Builder$AjcClosure5(new Object[]{this, headers, joinPoint}).linkClosureAndJoinPoint(69648));
			} catch (Throwable undeclared$) {
				throw rethrow$(undeclared$);
			}
		}

		@DIDInternalElement
		public Builder listener(Response.Listener<ImprovedGuestControllerResponse> listener) {
			try {
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this, listener);
				return (Builder) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new ImprovedGuestControllerRequest$Builder$AjcClosure7(new Object[]{this, listener, joinPoint}).linkClosureAndJoinPoint(69648));
			} catch (Throwable undeclared$) {
				throw rethrow$(undeclared$);
			}
		}

		@DIDInternalElement
		public Builder errorListener(Response.ErrorListener errorListener) {
			try {
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, errorListener);
				return (Builder) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new ImprovedGuestControllerRequest$Builder$AjcClosure9(new Object[]{this, errorListener, joinPoint}).linkClosureAndJoinPoint(69648));
			} catch (Throwable undeclared$) {
				throw rethrow$(undeclared$);
			}
		}

		@DIDInternalElement
		public ImprovedGuestControllerRequest build() {
			try {
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
				// Creates the request through the aspect and casts the Object result back to the
				// request type.
				return (ImprovedGuestControllerRequest) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new ImprovedGuestControllerRequest$Builder$AjcClosure11(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
			} catch (Throwable undeclared$) {
				throw rethrow$(undeclared$);
			}
		}

		// Original method bodies, run by the closures through the invocation-count aspect.
		static final void init$_aroundBody0(Builder builder, RequestMethod method, String url, JoinPoint joinPoint) {
			// A null url fails here at construction, before any request exists.
			if (url == null) {
				throw new IllegalArgumentException("Invalid parameter value for url");
			}
			builder.method = method;
			builder.url = url;
		}

		static final Builder requestBody_aroundBody2(Builder builder, JSONObject requestBody, JoinPoint joinPoint) {
			// A null body leaves the built request without one.
			builder.requestBody = requestBody;
			return builder;
		}

		static final Builder headers_aroundBody4(Builder builder, Map headers, JoinPoint joinPoint) {
			// Stored as given. A null map is allowed and becomes an empty map in the request
			// constructor.
			builder.headers = headers;
			return builder;
		}

		static final Builder listener_aroundBody6(Builder builder, Response.Listener listener, JoinPoint joinPoint) {
			builder.listener = listener;
			return builder;
		}

		static final Builder errorListener_aroundBody8(Builder builder, Response.ErrorListener errorListener, JoinPoint joinPoint) {
			builder.errorListener = errorListener;
			return builder;
		}

		/**
		 * Each call builds a fresh request from the builder's current fields.
		 */
		static final ImprovedGuestControllerRequest build_aroundBody10(Builder builder, JoinPoint joinPoint) {
			return new ImprovedGuestControllerRequest(builder);
		}

		/**
		 * Creates one static join point descriptor per wrapped member, each naming that member's
		 * signature, so that Factory.makeJP can build a join point for every call.
		 */
		private static void ajc$preClinit() {
			Factory factory = new Factory("ImprovedGuestControllerRequest.java", Builder.class);
			ajc$tjp_0 = factory.makeSJP("constructor-execution",
					factory.makeConstructorSig("1", "com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$Builder",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$RequestMethod:java.lang.String",
					"method:url", ""), 94);
			ajc$tjp_1 = factory.makeSJP("method-execution",
					factory.makeMethodSig("1", "requestBody",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$Builder",
					"org.json.JSONObject", "requestBody", "",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$Builder"), 104);
			ajc$tjp_2 = factory.makeSJP("method-execution",
					factory.makeMethodSig("1", "headers",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$Builder",
					"java.util.Map", "headers", "",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$Builder"), 110);
			ajc$tjp_3 = factory.makeSJP("method-execution",
					factory.makeMethodSig("1", "listener",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$Builder",
					"com.android.volley.Response$Listener", "listener", "",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$Builder"), 116);
			ajc$tjp_4 = factory.makeSJP("method-execution",
					factory.makeMethodSig("1", "errorListener",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$Builder",
					"com.android.volley.Response$ErrorListener", "errorListener", "",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$Builder"), 122);
			ajc$tjp_5 = factory.makeSJP("method-execution",
					factory.makeMethodSig("1", "build",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest$Builder", "", "", "",
					"com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest"), 128);
		}

		/**
		 * Because of type erasure, the cast to T does nothing at run time, so checked exceptions
		 * leave as if they were unchecked. The RuntimeException return type lets callers write
		 * "throw rethrow$(...)", although this method always throws.
		 */
		private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	@DIDInternalElement
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
			return (Map) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new ImprovedGuestControllerRequest$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	protected Response<ImprovedGuestControllerResponse> parseNetworkResponse(NetworkResponse response) {
		// Status code and headers are read before parsing so they travel in the response object
		// together with the JSON.
		int statusCode = response.statusCode;
		Map<String, String> responseHeaders = response.headers;

		try {
			JSONObject json = DIDNetworkResponseUtils.getJSONObjectFromResponse(response);

			// Any status code that reaches here is passed on as it is; only decoding or JSON
			// failures become errors. The cache entry is built from the reply's headers.
			return Response.success(new ImprovedGuestControllerResponse(statusCode, json, responseHeaders),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both kinds of failure are logged under TAG and reach the error listener as a
			// ParseError that wraps the cause.
			DIDLogger.logException(TAG, e);

			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			DIDLogger.logException(TAG, e);

			return Response.error(new ParseError(e));
		}
	}

	/**
	 * Gives the static body access to JsonRequest's own getHeaders, since a static method cannot
	 * call super.
	 */
	private Map super$getHeaders() throws AuthFailureError {
		return super.getHeaders();
	}

	/**
	 * Reached only through Builder.build.
	 */
	private ImprovedGuestControllerRequest(Builder builder) {
		// A missing JSON body is passed on as null rather than as the text of an empty object.
		super(builder.method.getId(), builder.url, builder.requestBody == null ? null :
				builder.requestBody.toString(),
				builder.listener, builder.errorListener);
		// The empty-map substitute keeps putAll in getHeaders from ever receiving null.
		this.optionalHeaders = builder.headers == null ? Collections.<String, String>emptyMap() : builder.headers;
		// Every request gets its own retry policy with the settings above and has caching turned
		// off. The builder offers no way to change either.
		setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_IN_MS, 1, 1.0f));
		setShouldCache(false);
	}

    /**
     * Runs once, from the static block, to create the descriptor used by getHeaders.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ImprovedGuestControllerRequest.java", ImprovedGuestControllerRequest.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getHeaders", "com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerRequest", "", "", "com.android.volley.AuthFailureError", "java.util.Map"), 57);
    }

    // Original getHeaders body, run by the closure through the invocation-count aspect.
    static final Map getHeaders_aroundBody0(ImprovedGuestControllerRequest request, JoinPoint joinPoint) {
        try {
            // Starts from a mutable copy of the parent's headers, so the merge never changes the
            // map the parent returned.
            Map headers = new HashMap(request.super$getHeaders());
            // Caller headers replace parent headers that have the same key.
            headers.putAll(request.optionalHeaders);
            // The user agent is added only when neither parent nor caller headers hold this exact
            // key. For example, if optionalHeaders maps that key to "x", then "x" is sent and
            // getUserAgent is never called. A null user agent adds nothing.
            if (!headers.containsKey(VolleyManager.USER_AGENT_HEADER)) {
                String userAgent = VolleyManager.getUserAgent();
                if (userAgent != null) {
                    headers.put(VolleyManager.USER_AGENT_HEADER, userAgent);
                }
            }
            return headers;
        } catch (Throwable undeclared$) {
            // Throws any Throwable, including an AuthFailureError from the parent, again without
            // wrapping it.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same unchecked rethrow helper as the one in Builder.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
