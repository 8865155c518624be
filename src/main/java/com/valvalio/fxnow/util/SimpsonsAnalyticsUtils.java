/*
 * Builds section names under the simpsonsworld prefix and reports share events through
 * AnalyticsUtils.trackAction.
 */
package com.valvalio.fxnow.util;

import java.util.HashMap;

public class SimpsonsAnalyticsUtils extends AnalyticsUtils {

    public static final String SIMPSONS_WORLD_SECTION = "simpsonsworld";

    public static String getSimpsonsSection(final String subSectionName) {
        // For example, "videos" becomes "simpsonsworld:videos".
        return SIMPSONS_WORLD_SECTION.concat(":").concat(subSectionName);
    }

    public static void trackShare(final String contentShared) {
        // social.contentShared -> Title of item shared
        // social.name -> Name of platform shared to

        HashMap<String, Object> data = new HashMap<>();
        // The platform is always reported as "unknown platform"; only the shared title changes.
        data.put("social.name", "unknown platform");
        data.put("social.contentShared", contentShared);

        AnalyticsUtils.trackAction("social.share", data);
    }

}
