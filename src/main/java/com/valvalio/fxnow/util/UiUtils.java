/*
 * Static queries over resources, configuration and Build: device class (tablet, TV, Fire),
 * orientation and width, and the system navigation bar's presence, position and size. Also view
 * geometry and dp conversion. Bar sizes are looked up by name among the framework's own resources
 * and fall back to 0 when the name is absent.
 */
package com.valvalio.fxnow.util;

import android.annotation.TargetApi;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.valvalio.fxnow.R;

/**
 * Screen and device helpers shared by the phone, tablet and TV screens.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /** Tablets are told by the {@code tablet} bool resource (true in values-sw600dp). */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.tablet);
    }

    public static boolean isTV(Context context) {
        // A missing UI mode service counts as not a TV.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Amazon Fire devices ("AFT*" models for the TV sticks and boxes). */
    public static boolean isFire() {
        // The maker match ignores case; the model prefix is case-sensitive.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.MODEL != null && Build.MODEL.startsWith("AFT");
    }

    public static boolean isPortrait(Context context) {
        // Both checks can be false when the orientation is undefined, so isLandscape is not simply
        // !isPortrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getDeviceWidth(Context context) {
        // The width in the current orientation, so it changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeOnGobalLayoutListener(ViewTreeObserver observer,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Jelly Bean and up use the newer method; older releases only have the misspelt deprecated
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }

    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // An internal framework bool found by name; id 0 means it is absent.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        // Fallback: a device without a hardware menu key is taken to show an on-screen bar.
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /** On phones the bar moves to the side in landscape; tablets keep it at the bottom. */
    public static boolean isNavigationOnBottom(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Portrait-shaped metrics count as bottom. A phone at 1920x1080 gives false, and any
        // tablet gives true.
        return metrics.widthPixels < metrics.heightPixels || isTablet(context);
    }

    public static int getNavigationBarHeight(Context context) {
        // Picks the dimen name by orientation; an unknown name yields 0 through
        // getSystemDimension.
        return getSystemDimension(context, isPortrait(context)
                ? "navigation_bar_height" : "navigation_bar_height_landscape");
    }

    public static int getNavigationBarWidth(Context context) {
        return getSystemDimension(context, "navigation_bar_width");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // 0 when the resource is missing, so callers can add it without checks.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Centre of the view on screen, {x, y}. */
    public static int[] getViewCenter(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Integer halves. A view at (100, 200) sized 50x30 gives {125, 215}.
        location[0] += view.getWidth() / 2;
        location[1] += view.getHeight() / 2;
        return location;
    }

    /** Feed items fill the width on phones and half of it on tablets. */
    public static int getFeedContentImageWidth(Context context) {
        int width = getDeviceWidth(context);
        // For example, a 1080-pixel-wide tablet gives 540.
        return isTablet(context) ? width / 2 : width;
    }

    public static float convertDpToPixel(Context context, float dp) {
        // Not rounded: 16dp at density 2.0 gives 32.0.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
