package com.valvalio.fxnow.util;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class DataUtils {
    public static final int FXURL_BACK = 1;
    public static final int FXURL_CLOSE = 2;
    public static final int FXURL_NONE = -1;
	private static final String ACTION_BACK = "back";
	private static final String ACTION_CLOSE = "close";
	private static final String SCHEME_FXNOW = "fxnow"; 
	
	/**
	 * Splitting with URL and rebuilding with the multi-argument URI constructor makes URI quote
	 * illegal characters, so a path "/a b" comes back as "/a%20b"; bad input throws rather than
	 * returning null.
	 */
	public static String getEscapedUrl(String url) throws MalformedURLException, URISyntaxException {
		URL parsedUrl = new URL(url);
		URI uri = new URI(parsedUrl.getProtocol(), parsedUrl.getUserInfo(), parsedUrl.getHost(), parsedUrl.getPort(), parsedUrl.getPath(), parsedUrl.getQuery(), parsedUrl.getRef());
		return uri.toURL().toString();
	}
	
	public static int checkFxUrlScheme(String url) {
		Uri uri = Uri.parse(url);
		int action = FXURL_NONE;
		
		if (SCHEME_FXNOW.equals(uri.getScheme())) {
			if (ACTION_BACK.equals(uri.getHost())) {
				action = FXURL_BACK;
			}
			else if (ACTION_CLOSE.equals(uri.getHost())) {
				action = FXURL_CLOSE;
			}
		}
		
		return action;
	}
	
	public static String getBackUrl() {
        return new Uri.Builder().
                scheme(SCHEME_FXNOW).
                authority(ACTION_BACK).
                build().
                toString();
    }

    public static String getCloseUrl() {
        return new Uri.Builder().
                scheme(SCHEME_FXNOW).
                authority(ACTION_CLOSE).
                build().
                toString();
    }
}
