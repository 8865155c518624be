package com.valvalio.fxnow.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class MemoryUtils {

    /**
     * Memory class is in megabytes. A tablet reporting 64 counts as low memory, one reporting 96
     * does not.
     */
    static final int TABLET_LOW_MEMORY_CLASS = 64;

    /**
     * This function uses the device's available memory and estimates whether we should safely set
     * the video player to take up more screen real estate. This is a way to gate what kind of
     * landscape tablet support we wish to provide based on the device's memory.
     * 
     * We will assume phones are of acceptable size for now. And only restrict landscape tablet mode
     * to low memory tabletsdevices
     * 
     * @param c current activity
     * @return true if we should hamper the user experience in the video player based on device
     *         memory
     */
    public static boolean isLowMemoryDevice(Context c) {
        boolean isLowMemoryDevice;
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        // Logs through Log directly, so this line appears in release builds too.
        Log.v(MemoryUtils.class.getSimpleName(), "memoryClass of device:" + Integer.toString(memoryClass));
        // Phones are never treated as low memory, whatever their memory class.
        isLowMemoryDevice = UiUtils.isTablet(c) && memoryClass <= TABLET_LOW_MEMORY_CLASS;

        return isLowMemoryDevice;
    }

}
