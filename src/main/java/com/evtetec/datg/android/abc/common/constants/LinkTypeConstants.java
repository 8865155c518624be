package com.evtetec.datg.android.abc.common.constants;

/**
 * Link type values.
 */
public final class LinkTypeConstants {
    /**
     * Each value is matched as a whole string. "menu" is not equal to "global_menu", and
     * DEEPLINK_TARGET alone begins with an underscore.
     */
    public static final String HELP = "help";
    public static final String URL = "url";
    public static final String DEEPLINK_TARGET = "_deeplink";
    public static final String MENU = "menu";
    public static final String GLOBAL_MENU = "global_menu";
    public static final String ABOUT = "about";
    public static final String SIGN_IN = "sign_in";
    public static final String CREATE_ACCOUNT = "create_account";
    public static final String PROFILE = "profile";
    public static final String CLICK_THROUGH = "clickthrough";
    public static final String PROVIDER = "provider";
    public static final String HOME = "home";
    public static final String MANAGE_ACCOUNT = "manage_account";
    public static final String SETTINGS = "settings";
    public static final String DEBUG_SETTINGS = "debug_settings";
}
