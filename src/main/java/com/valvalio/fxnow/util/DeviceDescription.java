/*
 * Builds readable device, OS and CPU strings from Build constants and system properties.
 */
package com.valvalio.fxnow.util;

import android.os.Build;

/**
 * Device facts for the bug-report mail.
 */
public final class DeviceDescription {

    private DeviceDescription() {
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive. It drops a repeated maker, so manufacturer "X" and
        // model "X 10" give "X 10" rather than "X X 10".
        if (model != null && manufacturer != null && model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public static String getOsVersion() {
        // For example, "9 (API 28)".
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getArchitecture() {
        return System.getProperty("os.arch");
    }
}
