package com.evtetec.datg.android.abc.common.constants;

/**
 * Callers get only the string values, so renaming a constant is harmless, but editing a value
 * changes the text at every use.
 */
public final class AnalyticsConstants {
    /**
     * SPLASH_SCREEN and ONE_ID_SPLASH_TARGET share the value "splash screen". Code comparing by
     * value cannot tell them apart, and editing one leaves the other unchanged.
     */
    public static final String SPLASH_SCREEN = "splash screen";
    public static final String TRACK_HOME_DEEP_LINK = "home deep link";
    public static final String TRACK_LIVE_DEEP_LINK = "live deep link";
    public static final String BACK_CLICK = "back";
    public static final String SIGN_OUT = "sign out";
    public static final String PROFILE_START = "start create profile";
    public static final String PROFILE_USERNAME_PAGE = "username page";

    // Storyteller
    public static final String STORYTELLER_SLIDE_TYPE_POLL = "Poll";
    /**
     * The Storyteller values are capitalized, unlike the lower-case labels around them. Keep that
     * case when editing, because string equality is case-sensitive.
     */
    public static final String STORYTELLER_SLIDE_TYPE_IMAGE = "Image";
    public static final String STORYTELLER_SLIDE_TYPE_VIDEO = "Video";
    public static final String STORYTELLER_STATE_NEW = "New";
    public static final String STORYTELLER_STATE_SEEN = "Seen";
    public static final String STORYTELLER_START_DIRECT = "Manual - Direct";
    public static final String STORYTELLER_START_SWIPE = "Manual - Swipe";
    public static final String STORYTELLER_START_AUTOMATIC = "Automatic Playback";
    /**
     * "Deeplink" differs from VIDEO_START_SOURCE_DEEP_LINK ("deeplink") only by case, so the two
     * do not compare equal.
     */
    public static final String STORYTELLER_START_DEEPLINK = "Deeplink";
    public static final String STORYTELLER_DISMISS_CLOSE_BTN = "Close Button Tapped";
    public static final String STORYTELLER_DISMISS_SWIPED_DOWN = "Swiped Down";
    public static final String STORYTELLER_DISMISS_SWIPED_FIRST_STORY = "Swiped First Story";
    public static final String STORYTELLER_DISMISS_SWIPED_FINAL_STORY = "Swiped Final Story";
    public static final String STORYTELLER_DISMISS_SKIPPED_FINAL_SLIDE = "Skipped Final Slide";
    public static final String STORYTELLER_DISMISS_COMPLETED_FINAL_SLIDE = "Completed Final Slide";
    public static final String STORYTELLER_DISMISS_BACK_BTN = "Back Tapped";
    /**
     * Both Storyteller URLs use the same host and end in "/default". A host change has to be made
     * in both lines.
     */
    public static final String STORYTELLER_STORIES_REQUEST_URL = "https://api.twdcstories.com/api/app/story/stories/default";
    public static final String STORYTELLER_SETTINGS_REQUEST_URL = "https://api.twdcstories.com/api/app/settings/settings/default";

    // Misc
    public static final String CLOSE_SEARCH = "close";
    public static final String FAVORITES_PICKER = "favorites picker";
    public static final String EMAIL_CONFIRM_CLICK = "email confirmation";
    public static final String EMAIL_CLICK = "email";
    public static final String SEND_CLICK = "send";
    public static final String ONE_ID_SPLASH_TARGET = "splash screen";
    public static final String FEEDBACK_TEXT_CLICK = "feedback text";
    public static final String PAGE_LOADING_ERROR_CHROMECAST = "Chromecast Page Loading Error";
    public static final String FORCED_UPDATE_VIEW = "forced update";
    public static final String OPTIONAL_UPDATE_VIEW = "optional update";
    public static final String SPINNER_ITEM_CLICK = "spinner item";
    public static final String SPINNER_CLICK = "spinner";

    public static final String END_CARD_OPEN_SHOW_CLICK = "open show";
    public static final String RECOMMENDED_SOURCE = "recommended";
    /**
     * Most source values are one word, but hero and live use "section:detail". "live:schedule" and
     * "live:watch" share the "live:" prefix.
     */
    public static final String VIDEO_START_SOURCE_HOME = "home";
    public static final String VIDEO_START_SOURCE_DEEP_LINK = "deeplink";
    public static final String VIDEO_START_SOURCE_BROWSE = "browse";
    public static final String VIDEO_START_SOURCE_COLLECTION_PAGE = "collection";
    public static final String VIDEO_START_SOURCE_SHOW_PAGE = "showpage";
    public static final String VIDEO_START_SOURCE_HERO = "home:hero";
    public static final String VIDEO_START_SOURCE_LIVE = "live:schedule";
    public static final String VIDEO_START_SOURCE_LIVE_WATCH = "live:watch";

}
