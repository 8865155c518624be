/*
 * Creates a session only when its context carries the required keys, then turns each stream
 * request into a background form-encoded POST that fills a Stream with its location and manifest
 * URLs. getStream makes the Stream, stores it in this.stream and starts a worker thread, which
 * puts that Stream into the thread-local requestTarget so that requestStream and parseManifests on
 * that thread read the same Stream. The outcome reaches the caller only through the Stream's
 * notifyReady or notifyError callbacks. pingTrackingURLs and destroyPreRollStream act on
 * this.stream, which is whichever Stream getStream made last.
 */
package com.rentario.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.adsignals.sdk.core.SignalsSource;
import com.adsignals.sdk.core.UrlSignalsClient;
import com.adsignals.sdk.core.UrlSignalsException;
import com.rentario.android.network.ApiException;
import com.rentario.android.network.HttpTransport;

import java.net.URI;
import java.text.MessageFormat;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class Session implements SessionInterface {

    private SessionContext sessionContext = null;
    private UrlSignalsClient adIdProvider;
    private Stream stream = null;
    private final ThreadLocal<Stream> requestTarget = new ThreadLocal<Stream>();
    

    Session() {
    }
    
    /**
     * Returns null and prints a message unless the provider and its apiKey, applicationKey,
     * subDomain and playerType are all non-null, so callers must check the result; the signals
     * client is named with the SDK name and version joined by a hyphen.
     */
    public static Session getSession(SessionContext provider) {
        Session session = null;
        if (provider != null && provider.apiKey != null && provider.applicationKey != null && provider.subDomain != null && provider.playerType != null) {
            session = new Session();
            session.sessionContext = provider;
            session.adIdProvider = new UrlSignalsClient(SignalsSource.create(SessionContext.SDK_NAME + "-" + SessionContext.SDK_VERSION, provider.appContext));
        } else {
            System.out.print("Session cannot be created! Please provide proper session context with apiKey, applicationKey, subDomain, playerType to create session for interacting with mDialog Services.");
        }
        return session;
    }

    @Override
    public Stream getStream(StreamContext streamContext) {
        Stream newStream = null;
        if (streamContext != null && streamContext.assetKey != null) {
            newStream = new Stream(streamContext);
            newStream.session = this;
            this.stream = newStream;
            sendRequestAsync();
        } else {
            System.out.print("Stream cannot be created! Please provide proper stream context with assetKey.");
        }
        return newStream;
    }

    @Override
    public String getSdkVersion() {
        return SessionContext.SDK_VERSION;
    }

    private void sendRequestAsync() {
        // Copies the current stream into a final local so that a later getStream call changing
        // this.stream cannot redirect a request that is already starting.
        final Stream target = this.stream;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread-local is set on the worker thread itself, so requestStream and
                // parseManifests see this request's stream even when several requests run at once.
                requestTarget.set(target);
                requestStream();
            }
        }).start();
    }

    private void requestStream() {
        Stream stream = requestTarget.get();
        try {
            String url = MessageFormat.format("https://{0}.rentario.com/video_assets/{1}/streams", this.sessionContext.subDomain, stream.streamContext.assetKey);
            URI proxiesUrl = new URI(url);
            HttpPost post = new HttpPost(proxiesUrl);
            String requestParameter = Utils.buildRequestParameters(this.sessionContext, stream.streamContext.customParameters, true);
            // Each helper returns an empty string when its value is unavailable, leaving the body
            // unchanged.
            requestParameter = String.valueOf(requestParameter) + getDfpParam() + getDfpVersionParam();
            post.setEntity(new StringEntity(requestParameter));
            post.setHeader("Authorization", "mDialogAPI " + this.sessionContext.apiKey);
            post.addHeader("Content-Type", "application/x-www-form-urlencoded");

            HttpResponse response = HttpTransport.execute(post, false);
            String responseContent = HttpTransport.readContent(response);

            // Both 201 and 302 count as success and set the Location; only a 201 with a non-blank
            // body is parsed for manifests. Any other status throws ApiException, which the catch
            // below reports.
            switch (response.getStatusLine().getStatusCode()) {
                case HttpStatus.SC_CREATED:
                case HttpStatus.SC_MOVED_TEMPORARILY:
                    Header locationHeader = response.getFirstHeader("Location");
                    stream.setStreamLocation(locationHeader.getValue());
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED
                            && responseContent != null 
                            && responseContent.trim().length() > 0) {
                        parseManifests(new JSONObject(responseContent));
                    }
                    // The stream is prepared before listeners are told it is ready.
                    stream.prepare();
                    stream.notifyReady();
                    break;
                default:
                    String errorMessage = "Received error: " + response.getStatusLine().toString() + "\n" + responseContent;
                    throw new ApiException(errorMessage);
            }

        } catch (Exception e) {
            // URI, network, JSON and status failures all end here and reach the stream as its
            // error message.
            stream.notifyError(e.getMessage());
        }
    }

    private String getDfpParam() {
        String dfpParam = "";
        try {
            // Signals are added to an empty Uri; the first character of the result's string is
            // dropped and the rest is prefixed with "&dfp_". On UrlSignalsException the parameter
            // stays empty.
            dfpParam = "&dfp_" + this.adIdProvider.addSignalsToUrl(Uri.parse(""), this.sessionContext.appContext).toString().substring(1);
        } catch (UrlSignalsException e) {
            // Leave the parameter empty
        }

        return dfpParam;
    }

    /**
     * Finds the activity that handles the market details intent for the ads package and, if its
     * package info is found, returns "&dfp_mv=" plus versionCode, a dot and the package name; for
     * example, versionCode 123 and package p give "&dfp_mv=123.p". Otherwise it returns an empty
     * string.
     */
    private String getDfpVersionParam() {
        String dfpVersion = "";
        PackageManager packageManager = this.sessionContext.appContext.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.gms.ads"));
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 0);

                if (packageInfo != null)
                    dfpVersion = "&dfp_mv=" + packageInfo.versionCode + "." + resolveInfo.activityInfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                // Package not found; leave the parameter empty
            }
        }

        return dfpVersion;
    }

    /**
     * Copies the manifest, event and stream-data values from the response into this thread's
     * stream. A pre_roll_manifest key adds a pre-roll Stream that shares the same StreamContext
     * and holds its own three manifest URLs.
     */
    private void parseManifests(JSONObject obj) {
        Stream stream = requestTarget.get();
        stream.manifestUrl = Utils.getJsonValue("manifest", obj);
        stream.hdManifestUrl = Utils.getJsonValue("hd_manifest", obj);
        stream.lowManifestUrl = Utils.getJsonValue("low_manifest", obj);
        stream.streamActivity = Utils.getJsonValue("stream_activity", obj);
        stream.streamTimeEvents = Utils.getJsonValue("stream_time_events", obj);
        stream.timedMetadataEvents = Utils.getJsonValue("timed_metadata_events", obj);
        stream.streamData = Utils.parseStreamData(obj);
        
        if (Utils.getJsonValue("pre_roll_manifest", obj) != null) {
              Stream preRollStream = new Stream(stream.streamContext);
              preRollStream.session = this;
              preRollStream.manifestUrl = Utils.getJsonValue("pre_roll_manifest", obj);
              preRollStream.hdManifestUrl = Utils.getJsonValue("pre_roll_hd_manifest", obj);
              preRollStream.lowManifestUrl = Utils.getJsonValue("pre_roll_low_manifest", obj);
              stream.preRollStream = preRollStream;
        }
        
    }

    /**
     * Null URLs are skipped; tracking options come from the most recently created stream.
     */
    void pingTrackingURLs(String urlString) {
        if (urlString != null) {
            Utils.pingUrl(urlString, this.sessionContext, this.stream.streamContext.trackingOptions);
        }
    }
    
    /**
     * Clears the pre-roll only on the most recent stream and does nothing when no stream exists.
     */
    void destroyPreRollStream() {
        if (this.stream != null) {
            this.stream.preRollStream = null;
        }
    }
}
