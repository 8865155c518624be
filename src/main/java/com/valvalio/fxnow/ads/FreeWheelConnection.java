package com.valvalio.fxnow.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;

/**
 * Wraps the one ad context made in newInstance. Every request through this object reuses that
 * context and the same callback list.
 */
public class FreeWheelConnection {
    // FreeWheel Ad Manager
    private IAdManager fwAdm;
    // FreeWheel Ad Request Context
    private IAdContext fwContext = null;
    // FreeWheel Ad Request Constants
    private IConstants fwConstants = null;
    // FreeWheel Server URL
    private String fwAdsUrl;
    // FreeWheel Network ID
    private int fwNetworkId;
    // FreeWheel Profile
    private String fwProfile;
    private List<Callback> mCallbacks;
    private IEventListener mRequestCompleteListener;
    private IEventListener mSlotEndedListener;

    // Google AdID
    private String adId;

    public static FreeWheelConnection newInstance(Context context, String adId) {
        FreeWheelConnection fwConn = new FreeWheelConnection();
        fwConn.mCallbacks = new ArrayList<>();
        fwConn.fwAdsUrl = context.getString(R.string.freewheel_url);
        // Throws NumberFormatException unless the network id resource is a plain integer.
        fwConn.fwNetworkId = Integer.parseInt(context.getString(R.string.freewheel_network_id));

        // Setup FreeWheel Ad Manager Profile
        if (UiUtils.isTV(context))
            fwConn.fwProfile = context.getString(R.string.tv_freewheel_profile);
        else
            fwConn.fwProfile = context.getString(R.string.freewheel_profile);
        // Setup FreeWheel Ad Manager
        fwConn.fwAdm = AdManager.getInstance(context);
        // Setup FreeWheel Server
        fwConn.fwAdm.setServer(fwConn.fwAdsUrl);
        // Setup FreeWheel Network
        fwConn.fwAdm.setNetwork(fwConn.fwNetworkId);
        // Create a FreeWheel Ad Context
        fwConn.fwContext = fwConn.fwAdm.newContext();
        fwConn.fwConstants = fwConn.fwContext.getConstants();


        fwConn.adId = adId;

        return fwConn;
    }

    private int random() {
        // Get a random number between 0 and 2147483647
        return (int) Math.floor(Math.random() * Integer.MAX_VALUE);
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void staticAdRequest(Activity activity, String siteSectionId, String assetId, int width, int height, String uid) {
        // Uses the asset id as the slot's custom id and leaves the ad unit null.
        staticAdRequest(activity, siteSectionId, assetId, assetId, null, width, height, uid);
    }

    public void staticAdRequest(Activity activity, String siteSectionId, String assetId, String customSlotId, String adUnit, int width, int height, String uid) {
        // Create a EventListener for the request complete event to notify the caller that the request is finished processing
        IEventListener requestCompleteListener = new IEventListener() {
            @Override
            public void run(IEvent event) {
                // Callbacks must not add or remove themselves while being notified, because the
                // for-each over the ArrayList would throw ConcurrentModificationException.
                for (Callback cb : mCallbacks)
                    cb.onRequestComplete(event);
            }
        };

        // Add RequestComplete Event Listener
        if (mRequestCompleteListener != null)
            fwContext.removeEventListener(fwConstants.EVENT_REQUEST_COMPLETE(), mRequestCompleteListener);
        mRequestCompleteListener = requestCompleteListener;
        fwContext.addEventListener(fwConstants.EVENT_REQUEST_COMPLETE(), requestCompleteListener);
        // Set the current Activity as the Ad Request Activity
        fwContext.setActivity(activity);
        // Set the profile for the Ad Request
        fwContext.setProfile(fwProfile, null, null, null);

        FXNowApplication application = FXNowApplication.getInstance();
        User user = application.getCurrentUser();
        // With no signed-in user the key is still sent, with an empty value.
        String userKey = user == null ? "" : user.getSlateHash();
        fwContext.addKeyValue("_fw_ae", userKey);

        // Set the site section for the Ad Request
        fwContext.setSiteSection(siteSectionId, 0, 0, fwConstants.ID_TYPE_CUSTOM(), 0);

        // The title key is added only when a uid is given.
        if (uid != null) {
            fwContext.addKeyValue("_fw_title", uid);
        }

        if (adId != null) {
            Lumberjack.d("GoogleAnalyticsID", "staticAdRequest: Adding GAID to Ad Request");
            fwContext.addKeyValue("_fw_did_google_advertising_id", adId);
        } else {
            Lumberjack.d("GoogleAnalyticsID", "staticAdRequest: Ad Id is null");
        }

        // The Nielsen id is added only when a config exists and the id is non-empty.
        if (application.getFapiConfig() != null) {
            if (!TextUtils.isEmpty(application.getFapiConfig().getNielsenAppId())) {
                fwContext.addKeyValue("_fw_nielsen_app_id", application.getFapiConfig().getNielsenAppId());
            }
        }

        // Set the video asset for the Ad Request
        fwContext.setVideoAsset(assetId, 600.0, null, 1, 0, 0, fwConstants.ID_TYPE_CUSTOM(), 0, fwConstants.VIDEO_ASSET_DURATION_TYPE_EXACT());

        // Add a non-temporal site section ad slot into the Ad Request
        fwContext.addSiteSectionNonTemporalSlot(customSlotId, adUnit, width, height, null, true, null, null);

        // Submit the Ad Request
        fwContext.submitRequest(10.0);
    }

    /**
     * Here callbacks receive slot-ended events through onRequestComplete, not request-complete
     * events. Each call replaces the listener added to the shared context by the previous call.
     */
    public void videoAdRequest(Activity activity, String siteSectionId, String assetId) {
        // Create a EventListener that notifies the callbacks when the event fires
        IEventListener requestCompleteListener = new IEventListener() {
            @Override
            public void run(IEvent event) {
                for (Callback cb : mCallbacks)
                    cb.onRequestComplete(event);
            }
        };

        // Add SlotEnded Event Listener
        if (mSlotEndedListener != null)
            fwContext.removeEventListener(fwConstants.EVENT_SLOT_ENDED(), mSlotEndedListener);
        mSlotEndedListener = requestCompleteListener;
        fwContext.addEventListener(fwConstants.EVENT_SLOT_ENDED(), requestCompleteListener);
        // Set the current Activity as the Ad Request Activity
        fwContext.setActivity(activity);
        // Set the profile for the Ad Request
        fwContext.setProfile(fwProfile, null, null, null);

        FXNowApplication application = FXNowApplication.getInstance();
        User user = application.getCurrentUser();
        String userKey = user == null ? "" : user.getSlateHash();
        fwContext.addKeyValue("_fw_ae", userKey);
        // This key is sent only on video requests, not on static ones.
        fwContext.addKeyValue("_fw_fss", "_fw_search");

        if (adId != null) {
            Lumberjack.d("GoogleAnalyticsID", "staticAdRequest: Adding GAID to Ad Request");
            fwContext.addKeyValue("_fw_did_google_advertising_id", adId);
        } else {
            Lumberjack.d("GoogleAnalyticsID", "staticAdRequest: Ad Id is null");
        }

        if (application.getFapiConfig() != null) {
            if (!TextUtils.isEmpty(application.getFapiConfig().getNielsenAppId())) {
                fwContext.addKeyValue("_fw_nielsen_app_id", application.getFapiConfig().getNielsenAppId());
            }
        }

        // Set the site section for the Ad Request
        fwContext.setSiteSection(siteSectionId, 0, 0, fwConstants.ID_TYPE_CUSTOM(), 0);

        // Set the video asset for the Ad Request
        fwContext.setVideoAsset(assetId, 0.0, null, fwConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_NONE(), random(), 0, fwConstants.ID_TYPE_CUSTOM(), 0, fwConstants.VIDEO_ASSET_DURATION_TYPE_EXACT());

        // Submit the Ad Request
        fwContext.submitRequest(5.0);
    }

    public IAdContext getAdContext() {
        return fwContext;
    }

    public IConstants getAdConstants() {
        return fwConstants;
    }

    public interface Callback {
        void onRequestComplete(IEvent event);
    }
}
