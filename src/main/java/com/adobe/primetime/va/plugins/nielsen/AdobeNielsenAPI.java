package com.adobe.primetime.va.plugins.nielsen;

import android.content.Context;

import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper singleton class for the Nielsen AppSDK.
 *
 * The class is a singleton so that only one AppSdk instance is ever dealt with.
 */
public class AdobeNielsenAPI implements IAppNotifier
{
    /**
     * Shared instance passed to AppSdk as its notifier, so SDK events arrive at onAppSdkEvent and
     * are forwarded from there.
     */
    private static AdobeNielsenAPI _instance = null;
    private static AppSdk _nielsenAppSDK = null;
    private static IAppNotifier _nielsenAppNotifier = null;
    private static Map<String, Object> _appInfo = null;

    // Configure the app:
    public static void configure(Context context, Map<String, Object> appInfo)
    {
        // A null map throws before any field is touched, so an earlier configuration stays in
        // place.
        if (appInfo == null) {
            throw new IllegalArgumentException("Player reference cannot be null.");
        }
        _appInfo = appInfo;

        // An empty map yields null here, and that null is passed to AppSdk as the app info.
        String appInfoString = AdobeNielsenAPI.buildJSONString(appInfo);

        // Each call replaces any earlier AppSdk; the old one is no longer reachable through this
        // class.
        _nielsenAppSDK = new AppSdk(context, appInfoString, AdobeNielsenAPI.getInstance());
    }

    // Returns the optOutUrlString if the appSDK has been initialized.
    public static String optOutUrlString()
    {
        // Stays null until configure has run.
        String optOutUrlString = null;
        if (_nielsenAppSDK != null)
        {
            optOutUrlString = _nielsenAppSDK.userOptOutURLString();
        }

        return optOutUrlString;
    }

    // Sets whether or not the user opted out of Nielsen analytics.
    public static Boolean userOptOut(String optOut)
    {
        // Returns false without calling the SDK when configure has not run or the SDK reports
        // itself invalid.
        Boolean wasSuccessful = false;
        if (_nielsenAppSDK != null &&
            _nielsenAppSDK.isValid())
        {
            _nielsenAppSDK.userOptOut(optOut);
            wasSuccessful = true;
        }

        return wasSuccessful;
    }

    public static void disable(Boolean disabled)
    {
        // Does nothing, and reports nothing, when unconfigured or when the SDK is invalid.
        if (_nielsenAppSDK != null){
            if (_nielsenAppSDK.isValid()){
                _nielsenAppSDK.appDisableApi(disabled);
            }
        }
    }

    // Returns the _nielsenAppSDK.
    static AppSdk getNielsenAppSDK()
    {
        return _nielsenAppSDK;
    }

    static Map<String, Object> getNielsenAppInfo() {
        return _appInfo;
    }

    // returns the instance of AdobeNielsenAPI when it is not created yet, it creates one.
    private static AdobeNielsenAPI getInstance(){
        // Created on first use, the first time configure runs.
        if (_instance == null) {
            _instance = new AdobeNielsenAPI();
        }

        return _instance;
    }

    // Sets the IAppNotifier that receives the forwarded Nielsen SDK events.
    static void setNielsenAppNotifier(IAppNotifier notifier)
    {
        _nielsenAppNotifier = notifier;
    }

    /**
     * Builds a JSON String from given map of key/value pairs.
     * @param map - Map of key/value pairs to turn into JSON String
     * @return String - JSON string representation of the map
     */
    static String buildJSONString (Map<String, Object> map) {
        String jsonString = null;
        if (map != null){
            Set<String> keySet = map.keySet();
            JSONObject jsonObject = new JSONObject();

            // A value JSONObject rejects is logged and skipped; the remaining keys are still
            // added.
            for (String key : keySet){
                try {
                    jsonObject.put(key, map.get(key));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // An empty result gives null rather than "{}".
            if (jsonObject.length() > 0){
                jsonString = jsonObject.toString();
            }
        }

        return jsonString;
    }

    /**
     * Handles a Nielsen App SDK Event that has occurred with the given possible data.
     * @param timestamp long value of the time when the event occurred
     * @param event int value of the AppEventCode
     * @param data additional data if applicable
     */
    @Override
    public void onAppSdkEvent(long timestamp, int event, String data)
    {
        // Events are dropped when no notifier has been set.
        if (_nielsenAppNotifier != null) {
            _nielsenAppNotifier.onAppSdkEvent(timestamp, event, data);
        }
    }
}
