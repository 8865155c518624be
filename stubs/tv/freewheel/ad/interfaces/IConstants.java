// Stand-in for the ad SDK's constants: event names, data keys, id types, slot classes and player states.
package tv.freewheel.ad.interfaces;

public interface IConstants {
    String EVENT_REQUEST_COMPLETE();

    String EVENT_SLOT_ENDED();

    String EVENT_AD_IMPRESSION();

    String EVENT_AD_IMPRESSION_END();

    String EVENT_AD_CLICK();

    String EVENT_ERROR();

    String EVENT_TYPE_CLICK();

    String INFO_KEY_SUCCESS();

    String INFO_KEY_CUSTOM_ID();

    String INFO_KEY_AD_ID();

    int ID_TYPE_CUSTOM();

    int VIDEO_ASSET_DURATION_TYPE_EXACT();

    int VIDEO_ASSET_AUTO_PLAY_TYPE_NONE();

    int TIME_POSITION_CLASS_PREROLL();

    int TIME_POSITION_CLASS_MIDROLL();

    int ACTIVITY_STATE_START();

    int ACTIVITY_STATE_RESUME();

    int ACTIVITY_STATE_PAUSE();

    int ACTIVITY_STATE_STOP();

    int VIDEO_STATE_PLAYING();

    int VIDEO_STATE_PAUSED();

    int VIDEO_STATE_STOPPED();

    int VIDEO_STATE_COMPLETED();
}
