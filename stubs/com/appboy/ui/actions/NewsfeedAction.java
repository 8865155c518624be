// Stand-in for the push/engagement SDK's news-feed action. The SDK's feed screen is not part of this stand-in, so executing it only logs.
package com.appboy.ui.actions;

import android.content.Context;
import com.braze.support.BrazeLogger;

public class NewsfeedAction {
    public void execute(Context context) {
        BrazeLogger.w(BrazeLogger.getBrazeLogTag(NewsfeedAction.class), "No news feed to open");
    }
}
