/*
 * Listens to the Cast companion library's video callbacks and, when enabled, writes one debug line
 * per callback under the FX_CAST tag through Lumberjack.d, doing nothing else. Every override
 * checks the flag fixed by the constructor before building any text, so a disabled instance
 * formats no strings and reads no arguments. Where a callback carries a numeric code, a switch
 * turns it into a constant name first, with fallback text for unmatched values. Subclasses are
 * expected to call each super method first so they keep this logging. Two public static helpers
 * turn MediaStatus player-state and idle-reason numbers into names for other callers.
 */
package com.valvalio.fxnow.util.cast;

import android.support.annotation.CallSuper;
import android.support.v7.media.MediaRouter;
import android.view.View;

import com.valvalio.fxnow.util.Lumberjack;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

import java.util.List;
import java.util.Locale;

public class LoggingVideoCastConsumerImpl extends VideoCastConsumerImpl {
    /**
     * Protected so subclasses can write their own messages under the same tag as the base logging
     * and have them appear together.
     */
    protected static final String CAST_TAG = "FX_CAST";
    /**
     * Final and assigned only in the constructor, so logging cannot be switched on or off for an
     * existing instance; each callback reads it on every call.
     */
    private final boolean mEnableLogging;

    /**
     * Creates an instance of an {@code VideoCastConsumer} that logs all callbacks sent to it when
     * {@code enableLogging} is true. Subclasses of {@code VideoCastConsumer} should call
     * {@code super.onMethodName(args)} at the beginning of their implementation to get base logging by
     * default.  Use the boolean flag to toggle this on or off inline.
     */
    public LoggingVideoCastConsumerImpl(boolean enableLogging) {
        mEnableLogging = enableLogging;
    }

    @Override
    @CallSuper
    public void onApplicationConnected(ApplicationMetadata appMetadata,
            String sessionId,
            boolean wasLaunched) {
        // The check comes before any formatting, so with logging off the callback returns without
        // touching its arguments.
        if (mEnableLogging) {
            // Only the signature text is logged; the appMetadata, sessionId and wasLaunched values
            // are not written.
            Lumberjack.d(CAST_TAG, "onApplicationConnected(appMetadata, sessionId, wasLaunched)");
        }
    }

    @Override
    @CallSuper
    public void onApplicationConnectionFailed(int errorCode) {
        if (mEnableLogging) {
            String errorString;
            // The literal codes 2200 and 2201 are matched to the two names shown and anything else
            // falls to the default, e.g. 2200 logs
            // onApplicationConnectionFailed(ERROR_SERVICE_CREATION_FAILED) while 7 logs
            // onApplicationConnectionFailed(Invalid Error Int 7).
            switch (errorCode) {
                case 2200:
                    errorString = "ERROR_SERVICE_CREATION_FAILED";
                    break;
                case 2201:
                    errorString = "ERROR_SERVICE_DISCONNECTED";
                    break;
                default:
                    errorString = "Invalid Error Int " + errorCode;
                    break;
            }
            Lumberjack.d(CAST_TAG, String.format("onApplicationConnectionFailed(%s)", errorString));
        }
    }

    @Override
    @CallSuper
    public void onApplicationStatusChanged(String appStatus) {
        if (mEnableLogging) {
            // A null appStatus is printed as the text null by String.format rather than throwing,
            // and the quotes make leading or trailing spaces visible.
            Lumberjack.d(CAST_TAG, String.format("onApplicationStatusChanged(\"%s\")", appStatus));
        }
    }

    @Override
    @CallSuper
    public void onApplicationDisconnected(int errorCode) {
        if (mEnableLogging) {
            // The raw error code is logged as a decimal number with no name lookup, unlike
            // onApplicationConnectionFailed.
            Lumberjack.d(CAST_TAG, String.format("onApplicationDisconnected(%d)", errorCode));
        }
    }

    @Override
    @CallSuper
    public void onRemoteMediaPlayerMetadataUpdated() {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onRemoteMediaPlayerMetadataUpdated()");
        }
    }

    @Override
    @CallSuper
    public void onRemoteMediaPlayerStatusUpdated() {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onRemoteMediaPlayerStatusUpdated()");
        }
    }

    @Override
    @CallSuper
    public void onVolumeChanged(double value, boolean isMute) {
        if (mEnableLogging) {
            // %.2f rounds the volume to two decimals, e.g. value 0.456 with isMute false logs
            // onVolumeChanged("0.46", "false"); the boolean becomes true or false through %s.
            Lumberjack.d(CAST_TAG, String.format("onVolumeChanged(\"%.2f\", \"%s\")", value, isMute));
        }
    }

    @Override
    @CallSuper
    public void onApplicationStopFailed(int errorCode) {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, String.format("onApplicationStopFailed(%d)", errorCode));
        }
    }

    @Override
    @CallSuper
    public void onNamespaceRemoved() {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onNamespaceRemoved()");
        }
    }

    @Override
    @CallSuper
    public void onDataMessageSendFailed(int errorCode) {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, String.format("onDataMessageSendFailed(%d)", errorCode));
        }
    }

    @Override
    @CallSuper
    public void onDataMessageReceived(String message) {
        if (mEnableLogging) {
            // The message is inserted whole, without quotes or truncation, so a long payload
            // produces an equally long log line.
            Lumberjack.d(CAST_TAG, String.format("onDataMessageReceived(%s)", message));
        }
    }

    @Override
    @CallSuper
    public void onTextTrackStyleChanged(TextTrackStyle style) {
        if (mEnableLogging) {
            // Like the two text-track callbacks after it, this logs the parameter name only, not
            // the style, flag or locale value.
            Lumberjack.d(CAST_TAG, "onTextTrackStyleChanged(style)");
        }
    }

    @Override
    @CallSuper
    public void onTextTrackEnabledChanged(boolean isEnabled) {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onTextTrackEnabledChanged(isEnabled)");
        }
    }

    @Override
    @CallSuper
    public void onTextTrackLocaleChanged(Locale locale) {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onTextTrackLocaleChanged(locale)");
        }
    }

    @Override
    @CallSuper
    public void onMediaLoadResult(int statusCode) {
        if (mEnableLogging) {
            // statusCode is not part of the message, so every load result logs the same text
            // whatever its outcome.
            Lumberjack.d(CAST_TAG, "onMediaLoadResult(statusCode)");
        }
    }

    @Override
    @CallSuper
    public void onMediaQueueUpdated(List<MediaQueueItem> queueItems,
            MediaQueueItem item,
            int repeatMode,
            boolean shuffle) {
        if (mEnableLogging) {
            // The queue callbacks from here through onMediaQueueOperationResult log only their
            // signatures; no list, item, view, mode or id value reaches the log.
            Lumberjack.d(CAST_TAG, "onMediaQueueUpdated(queueItems, item, repeatMode, shuffle)");
        }
    }

    @Override
    @CallSuper
    public void onRemoteMediaPreloadStatusUpdated(MediaQueueItem item) {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onRemoteMediaPreloadStatusUpdated(item)");
        }
    }

    @Override
    @CallSuper
    public void onUpcomingPlayClicked(View v, MediaQueueItem item) {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onUpcomingPlayClicked(v, item)");
        }
    }

    @Override
    @CallSuper
    public void onUpcomingStopClicked(View view, MediaQueueItem upcomingItem) {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onUpcomingStopClicked(view, upcomingItem)");
        }
    }

    @Override
    @CallSuper
    public void onMediaQueueOperationResult(int operationId, int statusCode) {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onMediaQueueOperationResult(operationId, statusCode)");
        }
    }

    @Override
    @CallSuper
    public void onConnected() {
        if (mEnableLogging) {
            // These connection callbacks take no arguments, so the fixed text is the whole record;
            // a disconnect's reason is logged by onDisconnectionReason when that callback runs.
            Lumberjack.d(CAST_TAG, "onConnected()");
        }
    }

    @Override
    @CallSuper
    public void onDisconnected() {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onDisconnected()");
        }
    }

    @Override
    @CallSuper
    public void onDisconnectionReason(int reason) {
        if (mEnableLogging) {
            String reasonString;
            // Switch cases must be compile-time constants and Java rejects duplicates, so each of
            // the four BaseCastManager reason values maps to exactly one name; any value outside
            // them logs "Invalid reason int" followed by the number.
            switch (reason) {
                case BaseCastManager.DISCONNECT_REASON_APP_NOT_RUNNING:
                    reasonString = "DISCONNECT_REASON_APP_NOT_RUNNING";
                    break;
                case BaseCastManager.DISCONNECT_REASON_EXPLICIT:
                    reasonString = "DISCONNECT_REASON_EXPLICIT";
                    break;
                case BaseCastManager.DISCONNECT_REASON_CONNECTIVITY:
                    reasonString = "DISCONNECT_REASON_CONNECTIVITY";
                    break;
                case BaseCastManager.DISCONNECT_REASON_OTHER:
                    reasonString = "DISCONNECT_REASON_OTHER";
                    break;
                default:
                    reasonString = "Invalid reason int " + reason;
                    break;
            }
            Lumberjack.d(CAST_TAG, String.format("onDisconnectionReason(%s)", reasonString));
        }
    }

    @Override
    @CallSuper
    public void onConnectionFailed(ConnectionResult result) {
        if (mEnableLogging) {
            // The error code is turned into a name by getConnectionResultString before formatting;
            // result must not be null, since that helper calls getErrorCode on it directly.
            Lumberjack.d(CAST_TAG, String.format("onConnectionFailed(%s)", getConnectionResultString(result)));
        }
    }

    /**
     * Maps a ConnectionResult error code to its constant name through a switch over the listed
     * constants; any code not listed returns UNKNOWN_ERROR_CODE(n) with the number appended. It
     * does no flag check of its own, and onConnectionFailed calls it only after checking
     * mEnableLogging, so the lookup costs nothing when logging is off.
     */
    private String getConnectionResultString(ConnectionResult result) {
        String string;
        switch (result.getErrorCode()) {
            case ConnectionResult.CANCELED:
                string = "CANCELED";
                break;
            case ConnectionResult.TIMEOUT:
                string = "TIMEOUT";
                break;
            case ConnectionResult.INTERRUPTED:
                string = "INTERRUPTED";
                break;
            case ConnectionResult.SUCCESS:
                string = "SUCCESS";
                break;
            case ConnectionResult.SIGN_IN_REQUIRED:
                string = "SIGN_IN_REQUIRED";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                string = "SERVICE_DISABLED";
                break;
            case ConnectionResult.INVALID_ACCOUNT:
                string = "INVALID_ACCOUNT";
                break;
            case ConnectionResult.RESOLUTION_REQUIRED:
                string = "RESOLUTION_REQUIRED";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                string = "SERVICE_VERSION_UPDATE_REQUIRED";
                break;
            case ConnectionResult.DEVELOPER_ERROR:
                string = "DEVELOPER_ERROR";
                break;
            case ConnectionResult.SERVICE_UPDATING:
                string = "SERVICE_UPDATING";
                break;
            case ConnectionResult.RESTRICTED_PROFILE:
                string = "RESTRICTED_PROFILE";
                break;
            case ConnectionResult.SERVICE_MISSING_PERMISSION:
                string = "SERVICE_MISSING_PERMISSION";
                break;
            case ConnectionResult.API_UNAVAILABLE:
                string = "API_UNAVAILABLE";
                break;
            case ConnectionResult.SERVICE_INVALID:
                string = "SERVICE_INVALID";
                break;
            case ConnectionResult.LICENSE_CHECK_FAILED:
                string = "LICENSE_CHECK_FAILED";
                break;
            case ConnectionResult.NETWORK_ERROR:
                string = "NETWORK_ERROR";
                break;
            case ConnectionResult.INTERNAL_ERROR:
                string = "INTERNAL_ERROR";
                break;
            case ConnectionResult.SERVICE_MISSING:
                string = "SERVICE_MISSING";
                break;
            case ConnectionResult.SIGN_IN_FAILED:
                string = "SIGN_IN_FAILED";
                break;
            default:
                string = "UNKNOWN_ERROR_CODE(" + result.getErrorCode() + ")";
        }
        return string;
    }

    @Override
    @CallSuper
    public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
        if (mEnableLogging) {
            // The null guard makes a null RouteInfo log the placeholder text instead of throwing;
            // otherwise the route's name is shown.
            Lumberjack.d(CAST_TAG, String.format("onCastDeviceDetected(%s)", info == null? "null RouteInfo" : info.getName()));
        }
    }

    @Override
    @CallSuper
    public void onCastAvailabilityChanged(boolean castPresent) {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, String.format("onCastAvailabilityChanged(%s)", castPresent));
        }
    }

    @Override
    @CallSuper
    public void onRouteRemoved(MediaRouter.RouteInfo info) {
        if (mEnableLogging) {
            // Same null guard as onCastDeviceDetected, so detection and removal of a route log it
            // the same way.
            Lumberjack.d(CAST_TAG, String.format("onRouteRemoved(%s)", info == null? "null RouteInfo" : info.getName()));
        }
    }

    @Override
    @CallSuper
    public void onConnectionSuspended(int cause) {
        if (mEnableLogging) {
            String causeString;
            // The literal causes 2 and 1 map to the two names shown; any other value logs the
            // fallback with the number, e.g. 5 gives onConnectionSuspended("Invalid Cause Int 5").
            switch (cause) {
                case 2:
                    causeString = "CAUSE_NETWORK_LOST";
                    break;
                case 1:
                    causeString = "CAUSE_SERVICE_DISCONNECTED";
                    break;
                default:
                    causeString = "Invalid Cause Int " + cause;
            }
            Lumberjack.d(CAST_TAG, String.format("onConnectionSuspended(\"%s\")", causeString));
        }
    }

    @Override
    @CallSuper
    public void onConnectivityRecovered() {
        if (mEnableLogging) {
            Lumberjack.d(CAST_TAG, "onConnectivityRecovered()");
        }
    }

    @Override
    @CallSuper
    public void onUiVisibilityChanged(boolean visible) {
        if (mEnableLogging) {
            // %s prints the boolean as true or false, matching onCastAvailabilityChanged.
            Lumberjack.d(CAST_TAG, String.format("onUiVisibilityChanged(%s)", visible));
        }
    }

    @Override
    @CallSuper
    public void onReconnectionStatusChanged(int status) {
        if (mEnableLogging) {
            // The status number is logged raw, with no name lookup.
            Lumberjack.d(CAST_TAG, String.format("onReconnectionStatusChanged(%d)", status));
        }
    }

    @Override
    @CallSuper
    public void onDeviceSelected(CastDevice device, MediaRouter.RouteInfo routeInfo) {
        if (mEnableLogging) {
            // Each argument is guarded separately so one null does not hide the other; the device
            // shows its friendly name while the route shows its description, not its name as in
            // the route callbacks above.
            Lumberjack.d(CAST_TAG, String.format("onDeviceSelected(\"%s\", \"%s\")",
                    device == null ? "null CastDevice" : device.getFriendlyName(),
                    routeInfo == null ? "null RouteInfo" : routeInfo.getDescription()));
        }
    }

    @Override
    @CallSuper
    public void onFailed(int resourceId, int statusCode) {
        if (mEnableLogging) {
            // Neither resourceId nor statusCode appears in the text, so different failures log
            // identically.
            Lumberjack.d(CAST_TAG, "onFailed(resourceId, statusCode)");
        }
    }

    /**
     * A utility method that returns a string representation of the numeric values of the player
     * state.
     */
    public static String mediaStatusString(int state) {
        String string;
        // Every branch assigns a string literal, so the result is never null and callers can pass
        // it straight to a log call; any value not matching a MediaStatus player-state constant
        // gives NOT DEFINED.
        switch (state) {
            case MediaStatus.PLAYER_STATE_BUFFERING:
                string = "PLAYER_STATE_BUFFERING";
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                string = "PLAYER_STATE_IDLE";
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                string = "PLAYER_STATE_PAUSED";
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                string = "PLAYER_STATE_PLAYING";
                break;
            case MediaStatus.PLAYER_STATE_UNKNOWN:
                string = "PLAYER_STATE_UNKNOWN";
                break;
            default:
                string = "NOT DEFINED";
                break;
        }
        return string;
    }

    /**
     * Returns a string representation of the numeric value of idle state
     */
    public static String idleReasonString(int idleReason) {
        String string;
        // Follows the same pattern as mediaStatusString, and both helpers share the NOT DEFINED
        // fallback, so in a log that text alone does not show which of the two lookups failed.
        switch (idleReason) {
            case MediaStatus.IDLE_REASON_CANCELED:
                string = "IDLE_REASON_CANCELED";
                break;
            case MediaStatus.IDLE_REASON_ERROR:
                string = "IDLE_REASON_ERROR";
                break;
            case MediaStatus.IDLE_REASON_FINISHED:
                string = "IDLE_REASON_FINISHED";
                break;
            case MediaStatus.IDLE_REASON_INTERRUPTED:
                string = "IDLE_REASON_INTERRUPTED";
                break;
            case MediaStatus.IDLE_REASON_NONE:
                string = "IDLE_REASON_NONE";
                break;
            default:
                string = "NOT DEFINED";
                break;
        }
        return string;
    }
}
