/*
 * Downloads a remote script, pulls the first brace-delimited object that follows a "video" key out
 * of its text with a regex, and parses three boolean flags from it. loadConfig builds the request
 * URL from a two-part id and registers success and error callbacks on a URLLoader. The success
 * callback hands the response to handleDTMData, which sets the public flags before it calls
 * delegate.onConfigLoaded. The delegate is read only when a callback runs, so it must be assigned
 * before the response arrives, and loadConfig must run first because the callbacks log through the
 * logger it stores.
 */
package com.adobe.primetime.va.plugins.nielsen.dtm;

import com.adobe.primetime.core.Event;
import com.adobe.primetime.core.ICallback;
import com.adobe.primetime.core.ILogger;
import com.adobe.primetime.core.URLLoader;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AdobeNielsenDTMSettings {

    private static final String DTM_CONFIG_URL = "https://assets.adobedtm.com/KEY1/scripts/satellite-KEY2.js";

    private static double TIME_OUT = 5;

    /**
     * All three flags start false and stay false until a parse succeeds; after a successful parse,
     * a key missing from the parsed object also leaves its flag false.
     */
    public Boolean isNielsenSupported = false;
    public Boolean isOCRSupported = false;
    public Boolean isMTVRSupported = false;

    private ILogger _logger;
    private String _logTag = getClass().getSimpleName();

    /**
     * For each request sent, the delegate receives onConfigLoaded after a successful parse and
     * onConfigError for a failed load, missing or empty data, no regex match, or unparseable JSON.
     */
    public interface NielsenDTMSettingsDelegate {
        void onConfigLoaded();
        void onConfigError(String errorInfo);
    }
    public NielsenDTMSettingsDelegate delegate;

    /**
     * The id is split on "/" and its first two segments fill the two placeholders, so "abc/def"
     * fills them with "abc" and "def". Later segments are ignored. With fewer than two segments
     * (including "abc/", since split drops trailing empty strings), nothing is requested and the
     * delegate is never called.
     */
    public void loadConfig(String url, ILogger logger) {
        _logger = logger;

        ICallback failureCallback = new ICallback() {
            @Override
            public Object call(Object param) {
                _logger.error(_logTag, "#loadConfig() > Failed to load DTM Nielsen config.");

                if (delegate != null) {
                    delegate.onConfigError("Failed to load DTM Nielsen config.");
                }
                return null;
            }
        };
        ICallback successCallback = new ICallback() {
            @Override
            public Object call(Object param) {
                _logger.debug(_logTag, "#loadConfig() > Successfully loaded DTM Nielsen config.");
                // The success payload is expected to be an Event whose data is the response map
                // read by handleDTMData.
                Event success_event = (Event) param;
                if (success_event != null) {

                    handleDTMData(success_event.getData());
                }
                return null;
            }
        };

        String[] appInfoArr = url.split("/");
        if (appInfoArr.length > 1) {
            String builtUrl = DTM_CONFIG_URL.replace("KEY1", appInfoArr[0]).replace("KEY2", appInfoArr[1]);
            final URLLoader.URLRequest request = new URLLoader.URLRequest(
                    builtUrl,
                    URLLoader.HttpMethod.GET);
            _logger.info(_logTag, "#loadConfig() > " + builtUrl);

            URLLoader urlLoader = new URLLoader(_logger);
            urlLoader.on("success", successCallback);
            urlLoader.on("error", failureCallback);
            urlLoader.load(request);

        }
    }

    void handleDTMData(Object data) {

        if (data == null) {
            if (delegate != null)
                delegate.onConfigError("Nielsen Config: data returned is invalid");
            return;
        }

        // The response text must sit under the "server_response" key; a null or empty value is
        // reported as invalid data.
        HashMap<String, String> content = (HashMap<String, String>) data;
        if (content == null || content.get("server_response") == null || content.get("server_response").toString().equalsIgnoreCase("")) {
            if(delegate != null)
                delegate.onConfigError("Nielsen Config: data returned is invalid");
            return;
        }

        String metaDataContent = content.get("server_response");
        // The lazy groups stop at the first "{" after the key and then at the first "}", so a
        // nested object such as {"a":{"b":1}} is cut short and then fails to parse.
        String pattern = "\\\"video\\\":.*?\\{(.*?)\\}";
        Pattern pt = Pattern.compile(pattern);
        Matcher m = pt.matcher(metaDataContent);

        //found match
        if (m.find(0)) {
            // group(0) is the whole match, so it still starts with the key and its colon. For
            // "video":{"active":"true"} the substring leaves {"active":"true"}.
            String video_values = m.group(0);

            //cut out irrelevant data
            video_values = video_values.substring(8); //skips the leading "video": prefix

            try {
                JSONObject configJSON = new JSONObject(video_values);

                if (configJSON != null) {
                    // Each value goes through toString and parseBoolean, so both a JSON true and
                    // the string "TRUE" give true, and any other value gives false.
                    isMTVRSupported = configJSON.has("pt1")? Boolean.parseBoolean(configJSON.get("pt1").toString()):false;
                    isOCRSupported = configJSON.has("pt2")? Boolean.parseBoolean(configJSON.get("pt2").toString()):false;
                    isNielsenSupported = configJSON.has("active")? Boolean.parseBoolean(configJSON.get("active").toString()):false;

                    if (delegate != null)
                        delegate.onConfigLoaded();

                    // Returning here keeps a successful parse from falling through to the error
                    // report below.
                    return;
                }
            } catch (JSONException e) {

            }
        }
        // Reached when the regex finds nothing or the JSON fails to parse; the whole response text
        // goes into the error message.
        if (delegate != null)
            delegate.onConfigError("Nielsen Config: unable to load nielsen dtm config. Content: " + metaDataContent);

    }

}
