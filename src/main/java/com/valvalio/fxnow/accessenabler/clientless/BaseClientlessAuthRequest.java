/*
 * Abstract base for clientless auth requests: it copies the application's auth config into a
 * static field and builds the base URL, requestor id, hashed device id and other query values from
 * it. Both constructors load that config first, so subclass constructors can call these helpers.
 * Subclasses supply getUrlPath and getRequest. getAuthHeader formats the verb, requestor id, a
 * random nonce, the time and the URL path, signs that text with HMAC-SHA1 under the private key,
 * then appends the public key and the Base64 signature.
 */
package com.valvalio.fxnow.accessenabler.clientless;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.accessenabler.crypto.CryptoHelper;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.requests.ResponseGsonRequest;
import com.valvalio.fxnow.service.model.TvAuthConfig;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.UiUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class BaseClientlessAuthRequest<T> extends ResponseGsonRequest<T> {
	private static final String TAG = BaseClientlessAuthRequest.class.getSimpleName();

    protected static final String AND = "&";
	protected static final String COMMA_SPACE = ", ";
	public static final String UTF8 = "UTF-8";
	protected static final String MD5 = "MD5";
    protected static final String ALGORITHM = "HmacSHA1";

    /**
     * Sent as public_key in the Authorization header, appended after the signature is computed.
     */
    protected static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";
    /**
     * Used here only as the HMAC key in getSignature; it is not placed in the header or the URL.
     */
    protected static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    protected static final String PARAM_REQUESTOR = "requestor";
    protected static final String PARAM_RESOURCE = "resource";
    protected static final String PARAM_REQUESTOR_ID = "requestor_id";
    protected static final String PARAM_PUBLIC_KEY = "public_key";
    protected static final String PARAM_SIGNATURE = "signature";
    protected static final String PARAM_FORMAT = "%s=%s";
    protected static final String PARAM_DOMAIN_NAME = "domain_name";
    protected static final String PARAM_DEVICE_ID = "deviceId";
    protected static final String PARAM_DEVICE_TYPE = "deviceType";
    protected static final String PARAM_REDIRECT_URL = "redirect_url";
    protected static final String PARAM_APP_VERSION = "appVersion";
    protected static final String PARAM_REG_CODE = "reg_code";
    protected static final String PARAM_MVPD_ID = "mso_id";
    protected static final String PARAM_REGGIE_URL = "registrationURL";
    protected static final String PARAM_NO_FLASH = "noflash";
    protected static final String PARAM_NO_IFRAME = "no_iframe";
    protected static final String PARAM_DEVICE_USER = "deviceUser";
    protected static final String PARAM_TTL = "ttl";

	/**
	 * Positional slots are 1 verb, 2 requestor id, 3 nonce, 4 request time in epoch milliseconds
	 * (%d, so it must be an integer), and 5 URL path, e.g. "GET requestor_id=R, nonce=N,
	 * signature_method=HMAC-SHA1, request_time=T, request_uri=api/v1/tokens/authn".
	 */
	protected static final String AUTHORIZATION_FORMAT = "%1$s requestor_id=%2$s, nonce=%3$s, " +
			"signature_method=HMAC-SHA1, request_time=%4$d, request_uri=%5$s";

    // RSS resource formats passed in for authZ and preAuthZ requests.
    protected static final String AUTH_Z_RSS_VIDEO = "<rss version=\"2.0\" xmlns:media=\"http://" +
            "search.yahoo.com/mrss/\"><channel><title>%1$s</title><item><title></title>" +
            "<guid>%2$s</guid><media:rating scheme=\"urn:v-chip\">%3$s</media:rating>" + "" +
            "</item></channel></rss>";
    /**
     * Channel-only variant: it fills just the network title, with no item, guid or rating.
     */
    protected static final String AUTH_Z_RSS_NETWORK = "<rss version=\"2.0\" xmlns:media=\"http://" +
            "search.yahoo.com/mrss/\"><channel><title>%1$s</title></channel></rss>";

	public static final String POST = "POST";
	public static final String GET = "GET";
	public static final String DELETE = "DELETE";

	/**
	 * Static, so all request instances share it; each constructor overwrites it with the
	 * application's current config.
	 */
	private static TvAuthConfig mAuthConfig;

	@Retention(RetentionPolicy.SOURCE)
	public @interface Verb { }

	public BaseClientlessAuthRequest(Context context, OkHttpClient okHttpClient, String url,
									 Class<T> clazz, ResponseCallback<T> callback) {
		super(okHttpClient, url, clazz, callback);

		// Runs after the superclass constructor but before any subclass constructor body, so
		// subclasses can use getBaseUrl and the other helpers there.
		initAuthConfig(context);
	}

	public BaseClientlessAuthRequest(Context context, OkHttpClient okHttpClient, Class<T> clazz,
									 ResponseCallback<T> callback) {
		// No URL yet, so subclasses using this constructor call setUrl themselves, as
		// AuthorizeRequest and GetAuthNTokenRequest do.
		super(okHttpClient, null, clazz, callback);

		initAuthConfig(context);
	}

	private void initAuthConfig(Context context) {
		mAuthConfig = ((FXNowApplication) context.getApplicationContext()).getTvAuthConfig();
	}

	/* Helper methods */
	protected String getBaseUrl() {
        return String.format("%s://%s/", mAuthConfig.config.protocol, mAuthConfig.config.adobeServiceUri);
    }

    protected String getRequestorId() {
        return mAuthConfig.config.requestorId;
    }

    protected String getDeviceType() {
        return UiUtils.isFire() ? mAuthConfig.config.fireDeviceType : mAuthConfig.config.deviceType;
    }

    protected String getAppVersion() {
        return UiUtils.isFire() ? mAuthConfig.config.fireAppVersion : mAuthConfig.config.appVersion;
    }

    protected String getTtl() {
        return mAuthConfig.config.ttl;
    }

    protected String getRegistrationUrl() {
        return mAuthConfig.config.registrationUrl;
    }

	/**
	 * This path is signed as request_uri in the header, so it must match the path the subclass
	 * puts in its URL.
	 */
	protected abstract String getUrlPath();

    /**
     * Takes a method verb and returns the value for the Authorization header
     * @param verb The HTTP verb of the request
     * @return Return value for the Authorization header
     */
    protected String getAuthHeader(@Verb String verb) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // A fresh random UUID nonce on each call makes every header, and so every signature,
        // different even within the same millisecond.
        StringBuilder builder = new StringBuilder(String.format(AUTHORIZATION_FORMAT, verb,
                getRequestorId(), UUID.randomUUID(), cal.getTimeInMillis(), getUrlPath()));

        // Get the Authorization heading signature
        String signature = getSignature(builder.toString());
        // Callers get null instead of a header when signing fails.
        if (null == signature) {
            // Failed to generate signature, which means the Authorization header is invalid. Bail.
            return null;
        }

        // Add the public key and signature to the string.
        appendArgument(builder, COMMA_SPACE, PARAM_PUBLIC_KEY, PUBLIC_KEY);
        // Both entries are added after signing, so the signature covers only the text up to
        // request_uri; the builder is non-empty, so each entry gets a leading ", ".
        appendArgument(builder, COMMA_SPACE, PARAM_SIGNATURE, signature);

        String authZHeader = builder.toString();
        Log.d(TAG, String.format("Full AuthZ header: \"%s\"", Html.escapeHtml(authZHeader)));

        return authZHeader;
    }

    /**
     * Get the signature from the string passed in. This is created by first creating a key based
     * on the private key. That is then encoded using HmacSHA1, which is then base-64 encoded.
     * @param result The string we're to generate the signature for
     * @return The resulting signature for the string.
     */
    protected String getSignature(String result) {
        // Signature is Base64(HmacSha1(signature_input, encoding(private_key)))
        SecretKeySpec signingKey = new SecretKeySpec(
                PRIVATE_KEY.getBytes(Charset.forName(UTF8)), ALGORITHM);
        Mac mac;
        String signature = null;

        try {
            mac = Mac.getInstance(ALGORITHM);
            mac.init(signingKey);
            // Key and input are both UTF-8 bytes, so the HMAC does not depend on the platform
            // charset.
            byte[] rawHmac = mac.doFinal(result.getBytes(Charset.forName(UTF8)));
            String enc = CryptoHelper.base64Encode(rawHmac);
            // Base64 output may end in a newline, which is not allowed in a header value, so one
            // trailing newline is removed.
            signature = cleanNewlines(enc);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return signature;
    }

    /**
     * Hashes the device id with MD5 and returns the Base64 text of the digest; returns an empty
     * string if MD5 is unavailable.
     */
    protected static String getMD5(String deviceId) {
		String md5hash = "";
		try {
			MessageDigest mdEnc = MessageDigest.getInstance(MD5);

			// getBytes() without a charset uses the platform default; a null deviceId throws here.
			mdEnc.update(deviceId.getBytes());
			byte[] digest = mdEnc.digest();

			/* We need to base64 encode only the final output, do not use URLEncoder on it. */
			md5hash = CryptoHelper.base64Encode(digest);

			md5hash = cleanNewlines(md5hash);
		} catch (NoSuchAlgorithmException ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
		return md5hash;
	}

	/**
	 * Removes at most one trailing "\n": "abc\n" becomes "abc", and "abc\n\n" becomes "abc\n";
	 * null and empty input come back unchanged.
	 */
	private static String cleanNewlines(String input) {
		if (!TextUtils.isEmpty(input) && input.endsWith("\n"))
			input = input.substring(0, input.length() - 1);
		return input;
	}

    protected void appendArgument(StringBuilder builder, String delimiter, String argName,
                                  String argVal) {
        // The delimiter is skipped only for the first entry: with ", " the calls give "a=1", then
        // "a=1, b=2".
        if (builder.length() != 0) {
            builder.append(delimiter);
        }
        builder.append(String.format(PARAM_FORMAT, argName, argVal));
    }

	@Override
	protected abstract Request getRequest(String url);

	/**
	 * user is dereferenced first, so it must be non-null even when the video's network is used.
	 */
	protected String getAuthNetwork(Video video, User user) {
		String network;

		// If the user has an authNetwork set, it takes precedence over the video's network.
		if (user.getAuthNetwork() != null) {
			network = user.getAuthNetwork();
		} else {
			network = video.getNetwork();
		}

		return network;
	}
}
