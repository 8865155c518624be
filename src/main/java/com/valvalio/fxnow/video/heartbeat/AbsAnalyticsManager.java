/*
 * Turns player and ad events into Adobe video heartbeat calls, custom analytics actions and a
 * Kochava event for one video controller fragment. register builds the plugin chain (player,
 * heartbeat, Adobe Analytics and Nielsen plugins, wrapped in one heartbeat) around delegates the
 * subclass supplies. It must run before either track method, because both use those objects
 * directly. trackVideoEvent and trackAdEvent share the delegates: ad events push ad details into
 * them and content events clear them. Two flags gate the flow: buffering is reported only after
 * play, and once completion is tracked every later event is dropped.
 */
package com.valvalio.fxnow.video.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.primetime.core.plugin.IPlugin;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.video.player.AdEventInfo;
import com.valvalio.fxnow.video.player.BaseVideoControllerFragment;
import com.valvalio.fxnow.video.player.interfaces.IAnalyticsListener;
import com.kochava.android.tracker.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbsAnalyticsManager implements IAnalyticsListener {
    private static final String TAG = AbsAnalyticsManager.class.getSimpleName();

    protected BaseVideoControllerFragment   mFragment;
    protected FXAdobePlugin mAdobePlugin;

    private FXHeartbeat mHeartbeat;
    private String mDeviceId;

    private AbsFXNielsenPluginDelegate mNielsenPluginDelegate;
    private AbsFXPlayerPluginDelegate  mPlayerPluginDelegate;

    private FXNielsenPlugin    mNielsenPlugin;
    private FXPlayerPlugin     mPlayerPlugin;
    private FXHeartbeatPlugin  mHeartbeatPlugin;
    private Feature            mKochavaTracker;

    /**
     * Set by PLAY and cleared by LOAD; buffer start and buffer complete are reported only while it
     * is true, so buffering between a load and its play is not sent.
     */
    private boolean mHasTrackedPlay = false;
    /**
     * Set only by COMPLETED_100; once it is true, trackVideoEvent and trackAdEvent drop every
     * event, LIVE_COMPLETED included.
     */
    private boolean mHasTrackedComplete = false;

    public AbsAnalyticsManager(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Hook for subclasses to drop events; the default lets every event through, and it is checked
     * only after the completion flag.
     */
    protected boolean shouldTrack(VideoEvent event) {
        return true;
    }


    @Override
    public void trackVideoEvent(VideoEvent event, HashMap<String, Object> data) {
        if (!mHasTrackedComplete && shouldTrack(event)) {
            // Clears ad details on the player delegate before each content event, so content
            // reports do not carry the last ad's data.
            mPlayerPluginDelegate.setAdInfo(null);
            switch (event) {
                case LOAD:
                    Lumberjack.d(TAG, "Tracked load event");
                    // A new load starts a fresh play cycle, so buffer events are held back until
                    // the next PLAY.
                    mHasTrackedPlay = false;
                    // The subclass metadata goes to the Adobe plugin before the load is reported;
                    // PLAY clears it once play has been reported.
                    mAdobePlugin.setVideoMetadata(getVideoMetadata());
                    mPlayerPlugin.trackVideoLoad();
                    break;

                case UNLOAD:
                    Lumberjack.d(TAG, "Tracked unload event");
                    mPlayerPlugin.trackVideoUnload();
                    break;

                case PLAY:
                    Lumberjack.d(TAG, "Tracked play event");
                    mHasTrackedPlay = true;
                    mPlayerPlugin.trackPlay();
                    mAdobePlugin.setVideoMetadata(null);
                    break;

                case PAUSE:
                    Lumberjack.d(TAG, "Tracked pause event");
                    mPlayerPlugin.trackPause();
                    break;

                case SEEK_START:
                    Lumberjack.d(TAG, "Tracked seekstart event");
                    mPlayerPlugin.trackSeekStart();
                    break;

                case SEEK_COMPLETE:
                    Lumberjack.d(TAG, "Tracked seekcomplete event");
                    mPlayerPlugin.trackSeekComplete();
                    break;

                case BUFFER_START:
                    if (mHasTrackedPlay) {
                        Lumberjack.d(TAG, "Tracked bufferstart event");
                        mPlayerPlugin.trackBufferStart();
                    }
                    break;

                case BUFFER_COMPLETE:
                    if (mHasTrackedPlay) {
                        Lumberjack.d(TAG, "Tracked buffercomplete event");
                        mPlayerPlugin.trackBufferComplete();
                    }
                    break;

                case START:
                    // START is sent both as the custom start action and as a Kochava VideoStart
                    // event, so the tracker fetched in register must be present.
                    Lumberjack.d(TAG, "Tracked start event");
                    trackCustomAction("start", data);
                    mKochavaTracker.event("VideoStart", null);
                    break;

                case CC_ON:
                    Lumberjack.d(TAG, "Tracked cc_on event");
                    trackCustomAction("closeCaptionOn", data);
                    break;

                case CC_OFF:
                    Lumberjack.d(TAG, "Tracked cc_off event");
                    trackCustomAction("closeCaptionOff", data);
                    break;

                case ERROR:
                    Lumberjack.d(TAG, "Tracked error event");
                    trackCustomAction("errorServed", data);
                    break;

                case COMPLETED_25:
                    Lumberjack.d(TAG, "Tracked 25% complete event");
                    trackCustomAction("25PercentComplete", data);
                    break;

                case COMPLETED_50:
                    Lumberjack.d(TAG, "Tracked 50% complete event");
                    trackCustomAction("50PercentComplete", data);
                    break;

                case COMPLETED_75:
                    Lumberjack.d(TAG, "Tracked 75% complete event");
                    trackCustomAction("75PercentComplete", data);

                    // Records in the app's private preferences that 75% of full-length content was
                    // watched; the default isFullLengthContent returns true, so only a subclass
                    // override narrows this.
                    if(isFullLengthContent()){
                        SharedPreferences simpsonsWorldPrefs = FXNowApplication.getInstance().getSharedPreferences(
                                "simpsons_world", Context.MODE_PRIVATE);

                        simpsonsWorldPrefs.edit()
                                .putBoolean("user_has_watched_75_percent_of_full_length_content", true)
                                .apply();
                    }
                    break;

                case COMPLETED_100:
                    // Set before reporting, so this is the last event this manager reports: every
                    // later video and ad event is dropped.
                    mHasTrackedComplete = true;
                    Lumberjack.d(TAG, "Tracked videocomplete event");
                    mPlayerPlugin.trackComplete(null);
                    break;

                case LIVE_COMPLETED:
                    // For live streams completion ends the tracked session: completion and unload
                    // are reported, then the whole plugin chain is destroyed and rebuilt in the
                    // same order as register. The fragment and the Kochava tracker are kept as
                    // they are.
                    Lumberjack.d(TAG, "Tracked videocomplete event for live stream");
                    mPlayerPlugin.trackComplete(null);
                    mPlayerPlugin.trackVideoUnload();

                    if (mPlayerPlugin != null) mPlayerPlugin.destroy();
                    if (mHeartbeatPlugin != null) mHeartbeatPlugin.destroy();
                    if (mAdobePlugin != null) mAdobePlugin.destroy();
                    if (mNielsenPlugin != null) mNielsenPlugin.destroy();
                    if (mHeartbeat != null) mHeartbeat.destroy();

                    List<IPlugin> plugins = new ArrayList<>();

                    mPlayerPluginDelegate = getPlayerDelegate();
                    mPlayerPlugin = new FXPlayerPlugin(mPlayerPluginDelegate);
                    plugins.add(mPlayerPlugin);

                    mHeartbeatPlugin = new FXHeartbeatPlugin();
                    plugins.add(mHeartbeatPlugin);

                    mAdobePlugin = new FXAdobePlugin();
                    plugins.add(mAdobePlugin);

                    mNielsenPluginDelegate = getNielsenDelegate();
                    mNielsenPlugin = new FXNielsenPlugin(mNielsenPluginDelegate);
                    plugins.add(mNielsenPlugin);

                    mHeartbeat = new FXHeartbeat(plugins);

                    // The rebuilt chain starts a new session at once: metadata is set, then load
                    // and play are reported without passing through the LOAD and PLAY cases, so
                    // mHasTrackedPlay keeps its earlier value.
                    mAdobePlugin.setVideoMetadata(getVideoMetadata());
                    mPlayerPlugin.trackVideoLoad();
                    mPlayerPlugin.trackPlay();

                    break;
            }
        }
    }

    @Override
    public void trackAdEvent(AdEvent event, AdEventInfo info) {
        // After COMPLETED_100, ad events are ignored as well as content events.
        if(!mHasTrackedComplete) {
            // Non-null info is pushed into both delegates before the switch; a null info leaves
            // whatever ad details they already hold.
            if (info != null) {
                mPlayerPluginDelegate.setAdInfo(info);
                mNielsenPluginDelegate.setAdInfo(info);
            }

            switch (event) {
                case START:
                    Lumberjack.d(TAG, "Tracked adstart event");
                    // The subclass hook gets info before the ad start is reported; the Adobe
                    // plugin's ad metadata is cleared right after.
                    setAdMetadata(info);
                    mPlayerPlugin.trackAdStart();
                    mAdobePlugin.setAdMetadata(null);
                    break;

                case COMPLETE:
                    Lumberjack.d(TAG, "Tracked adcomplete event");
                    mPlayerPlugin.trackAdComplete();
                    // Both delegates drop the ad, so the following content reports carry no ad
                    // details.
                    mPlayerPluginDelegate.setAdInfo(null);
                    mNielsenPluginDelegate.setAdInfo(null);
                    break;

                case EMPTY_POD:
                    Lumberjack.d(TAG, "Tracked empty pod event");
                    // Passing null makes trackCustomAction send an empty map; only the player
                    // delegate is cleared here, so the Nielsen delegate keeps any ad info set
                    // above.
                    trackCustomAction("ademptypod", null);
                    mPlayerPluginDelegate.setAdInfo(null);
                    break;
            }
        }
    }


    private void trackCustomAction(String action, HashMap<String, Object> data) {
        // Most events carry no data; trackAction adds its own entries to the map it gets.
        AnalyticsUtils.trackAction(action, data != null ? data : new HashMap<String, Object>());
    }


    public BaseVideoControllerFragment getFragment() {
        return mFragment;
    }


    /**
     * Builds a new plugin set and heartbeat for the fragment, in the order player, heartbeat,
     * Adobe Analytics, Nielsen. Earlier plugins of a registered manager are destroyed first.
     */
    public void register(BaseVideoControllerFragment fragment) {
        // A manager still registered is torn down first, so a second register does not leave a
        // second heartbeat running.
        if (mFragment != null) {
            unregister();
        }
        mFragment = fragment;

        List<IPlugin> plugins = new ArrayList<IPlugin>();

        mPlayerPluginDelegate = getPlayerDelegate();
        mPlayerPlugin = new FXPlayerPlugin(mPlayerPluginDelegate);
        plugins.add(mPlayerPlugin);

        mHeartbeatPlugin = new FXHeartbeatPlugin();
        plugins.add(mHeartbeatPlugin);

        mAdobePlugin = new FXAdobePlugin();
        plugins.add(mAdobePlugin);

        mNielsenPluginDelegate = getNielsenDelegate();
        mNielsenPlugin = new FXNielsenPlugin(mNielsenPluginDelegate);
        plugins.add(mNielsenPlugin);

        mHeartbeat = new FXHeartbeat(plugins);

        // Only register fetches the Kochava tracker, which START events call; together with the
        // delegates and plugins built above, this is why register has to come before any tracking.
        mKochavaTracker = FXNowApplication.getInstance().getKochavaTracker();
    }


    /**
     * Clears the fragment and destroys the plugins and heartbeat; the fields keep the destroyed
     * objects until the next register replaces them.
     */
    public void unregister() {
        mFragment = null;

        if (mPlayerPlugin != null) mPlayerPlugin.destroy();
        if (mHeartbeatPlugin != null) mHeartbeatPlugin.destroy();
        if (mAdobePlugin != null) mAdobePlugin.destroy();
        if (mNielsenPlugin != null) mNielsenPlugin.destroy();
        if (mHeartbeat != null) mHeartbeat.destroy();
    }

    /**
     * Default true; decides whether reaching 75% sets the preference flag.
     */
    public boolean isFullLengthContent() { return true;}

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Receives the ad info on an ad START before the player plugin reports the ad start; info may
     * be null when the event carried none.
     */
    protected abstract void setAdMetadata(AdEventInfo info);

    protected abstract HashMap<String, String> getVideoMetadata();

    /**
     * Called by register and again on every LIVE_COMPLETED rebuild, each time before the Nielsen
     * plugin that wraps the result is created.
     */
    protected abstract AbsFXNielsenPluginDelegate getNielsenDelegate();

    /**
     * Called by register and on every LIVE_COMPLETED rebuild; the result is also the delegate that
     * trackVideoEvent and trackAdEvent feed ad info into.
     */
    protected abstract AbsFXPlayerPluginDelegate getPlayerDelegate();


}
