/*
 * Looks up, through three XML feed requests, the TV providers serving a zip code and the channel
 * numbers a provider carries, and reports results through Callback. getProviders first requests an
 * id for the zip and stores it in mKpiid; when that id is non-empty, it requests the provider list
 * with it. getChannels reuses the stored mKpiid, so it relies on an earlier getProviders on the
 * same instance and otherwise sends "null" in the URL. The three parse methods walk each response
 * with a pull parser, remembering the last start tag and reading the text under it.
 */
package com.valvalio.fxnow.util;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelFinder {
    /**
     * Null until the first getProviders response arrives, and an empty string when that response
     * held no kpiid.
     */
    String mKpiid;
    /**
     * The last results, also handed to the callback.
     */
    HashMap<String, String> mProviders;
    HashMap<String, String> mChannels;
    private OkHttpClient mOkHttpClient;
    Callback mCallback;
    private static final String TAG = ChannelFinder.class.getSimpleName();

    public ChannelFinder(OkHttpClient okHttpClient, Callback callback) {
        mOkHttpClient = okHttpClient;
        mCallback = callback;
    }

    /**
     * id is sent as clientid; the providers map holds client ids as its values.
     */
    public void getChannels(String id) {
        StringRequest channelRequest = new StringRequest(mOkHttpClient,
                "http://fxxfeed.channelfinder.net/xml/template/FXX_ProviderMessage.xml?clientid=" + id + "&kpiid=" + mKpiid,
                new StringRequest.StringCallback() {

                    @Override
                    public void onResponse(String result) {
                        // parseChannels never returns null, so an unreadable body still reaches
                        // onChannelFound, as an empty map.
                        mChannels = parseChannels(result);
                        mCallback.onChannelFound(mChannels);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(TAG, String.format("Error occured during channel request: %s", e.getMessage()), e);
                        mCallback.onError();
                    }
                });


        channelRequest.execute();

    }

    public void getProviders(final String zipCode) {
        StringRequest kpiidRequest = new StringRequest(mOkHttpClient,
                "http://fxxfeed.channelfinder.net/xml/template/FXX_GetID.xml?input=" + zipCode,
                new StringRequest.StringCallback() {
                    @Override
                    public void onResponse(String result) {
                        mKpiid = parseKpiid(result);

                        // Built before the check below, but only executed when a kpiid was found.
                        StringRequest providerRequest = new StringRequest(mOkHttpClient,
                                "http://fxxfeed.channelfinder.net/xml/template/FXX_zip.xml?kpiid=" + mKpiid + "&zip=" + zipCode,
                                new StringRequest.StringCallback() {

                                    @Override
                                    public void onResponse(String providersXml) {
                                        mProviders = parseProviders(providersXml);
                                        mCallback.onProvidersFound(mProviders);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Log.e(TAG, String.format("An error occurred while getting providers: %s", e.getMessage()), e);
                                        mCallback.onError();
                                    }

                                });

                        // An empty kpiid ends the lookup with onError and no second request.
                        if (TextUtils.isEmpty(mKpiid)) {
                            Log.e(TAG, "Kpiid was empty");
                            mCallback.onError();
                        } else {
                            providerRequest.execute();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(TAG, String.format("An error occurred while getting Kpiid: %s", e.getMessage()), e);
                        mCallback.onError();
                    }

                });

        kpiidRequest.execute();
    }

    /**
     * Returns the text of the first text node after a kpiid start tag. The tag name is not cleared
     * at end tags here, so an empty <kpiid/> returns the next text node instead, such as
     * whitespace between elements.
     */
    public String parseKpiid(String response) {
        int eventType;
        String kpiid = "";
        String currentTag = "";
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(response));
            eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    currentTag = xpp.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    if (currentTag.equals("kpiid")) {
                        return xpp.getText();
                    }
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
        }
        // Any parser error, including one from a null response, ends here with the empty string.
        return kpiid;
    }

    /**
     * Maps each provider name to the clientid text read most recently before it, so a name must
     * follow its clientid: <clientid>12</clientid><name>Provider A</name> gives {"Provider A":
     * "12"}. A repeated name keeps the later id, and a name with no earlier clientid gets the
     * empty string.
     */
    public HashMap parseProviders(String response) {
        int eventType;
        HashMap<String, String> providers = new HashMap<>();

        String currentId = "";
        String currentTag = "";
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(response));
            eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    currentTag = xpp.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    if (currentTag.equals("clientid")) {
                        currentId = xpp.getText();
                    } else if (currentTag.equals("name")) {
                        providers.put(xpp.getText(), currentId);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Clearing the tag keeps whitespace between elements from being read as a
                    // clientid or name.
                    currentTag = "";
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
        }
        // A parse error returns the entries read before it.
        return providers;

    }

    /**
     * Keeps only the six channel elements, each under a short key such as "fxx" for fxx_channel; a
     * repeated element overwrites the earlier value.
     */
    public HashMap parseChannels(String response) {
        int eventType;
        HashMap<String, String> channels = new HashMap<>();

        String currentTag = "";
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(response));
            eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    currentTag = xpp.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    switch (currentTag) {
                        case "fx_channel":
                            channels.put("fx", xpp.getText());
                            break;
                        case "fxx_channel":
                            channels.put("fxx", xpp.getText());
                            break;
                        case "fxm_channel":
                            channels.put("fxm", xpp.getText());
                            break;
                        case "fxhd_channel":
                            channels.put("fxhd", xpp.getText());
                            break;
                        case "fxxhd_channel":
                            channels.put("fxxhd", xpp.getText());
                            break;
                        case "fxmhd_channel":
                            channels.put("fxmhd", xpp.getText());
                            break;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    currentTag = "";
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
        }
        return channels;

    }

    /**
     * onError carries no detail; the cause is only logged.
     */
    public interface Callback {
        void onProvidersFound(HashMap<String, String> providers);
        void onChannelFound(HashMap<String, String> channels);
        void onError();
    }

}
