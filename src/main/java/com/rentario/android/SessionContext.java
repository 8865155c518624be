/*
 * Holds the settings and device details a session sends with its requests. The caller supplies the
 * keys, subdomain, player type, location and connection status through setters. The constructor
 * fills in defaults for OS version, platform, device model, application version, time zone, a
 * session id and the web view user agent. Session checks the required fields before it creates a
 * session and reads the package-private fields directly.
 */
package com.rentario.android;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.webkit.WebView;

import java.util.TimeZone;
import java.util.UUID;

public class SessionContext {
    public static final String SDK_NAME = "mDialogAndroidSmartStreamSDK";
    public static final String SDK_VERSION = "2.0.0";
    String sessionId;
    String subDomain;
    String apiKey;
    String applicationKey;
    String platform;
    String osVersion;
    String deviceModel;
    String applicationVersion;
    String webViewUserAgent;
    TimeZone timeZone;
    ConnectionStatus connectionStatus;
    MDLGMediaPlayer playerType;
    Location currentLocation;
    Context appContext;

    public enum MDLGMediaPlayer {
        VisualOnPlayer,
        NXPPlayer,
        ExoPlayer,
        UnknownPlayer,
    }

    public enum ConnectionStatus {
        NO_CONNECTION, CELLULAR_CONNECTION, WIFI_CONNECTION;

        /**
         * Maps WIFI_CONNECTION to "wifi" and CELLULAR_CONNECTION to "cell"; NO_CONNECTION and null
         * both give an empty string.
         */
        static String toNetworkName(ConnectionStatus connectionStatus) {
            if (connectionStatus == ConnectionStatus.WIFI_CONNECTION) {
                return "wifi";
            }
            if (connectionStatus == ConnectionStatus.CELLULAR_CONNECTION) {
                return "cell";
            }
            return "";
        }
    }

    /**
     * Stores the context before initDefaults so the user agent lookup can use it; setters called
     * afterwards override the defaulted applicationVersion and webViewUserAgent.
     */
    public SessionContext(Context androidAppContext) {
        this.appContext = androidAppContext;
        initDefaults();
    }

    public void setSubDomain(String subDomain) {
        this.subDomain = subDomain;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public void setApplicationVersion(String version) {
        this.applicationVersion = version;
    }

    public void setWebViewUserAgent(String userAgent) {
        this.webViewUserAgent = userAgent;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
    
    public void setCurrentConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * Each SessionContext gets a new random UUID as its session id. applicationVersion starts as
     * the SDK version until setApplicationVersion replaces it. The user agent is read from a
     * freshly built WebView and is left null when appContext is null.
     */
    private void initDefaults() {
        osVersion = android.os.Build.VERSION.RELEASE;
        platform = "android";
        deviceModel = android.os.Build.MODEL;
        applicationVersion = SDK_VERSION;
        timeZone = TimeZone.getDefault();
        sessionId = UUID.randomUUID().toString();
        if (appContext != null)
            webViewUserAgent = (new WebView(appContext)).getSettings().getUserAgentString();
    }

    /**
     * Set the player type first, because switching on a null enum throws NullPointerException.
     * UnknownPlayer falls to the default label, as any unlisted constant would.
     */
    String getPlayerVersionLabel() {
        String version;
        switch (this.playerType) {
            case ExoPlayer:
                version = "2.0.0-UrsaMajor";
                break;
            case NXPPlayer:
                version = "2.0.0-Orion";
                break;
            case VisualOnPlayer:
                version = "2.0.0-Gemini";
                break;
            default:
                version = "2.0.0-Unknown";
                break;
        }
        return version;
    }

    public void setPlayerType(MDLGMediaPlayer mediaPlayer) {
        this.playerType = mediaPlayer;
    }

    public MDLGMediaPlayer getPlayerType() {
        return this.playerType;
    }

}
