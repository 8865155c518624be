// Stand-in for the push/engagement SDK's navigator contract: the app's navigator opens the news feed and the URIs of opened messages.
package com.appboy;

import android.content.Context;
import com.appboy.ui.actions.NewsfeedAction;
import com.appboy.ui.actions.UriAction;

public interface IAppboyNavigator {
    void gotoNewsFeed(Context context, NewsfeedAction newsfeedAction);

    void gotoUri(Context context, UriAction uriAction);

    int getIntentFlags(IntentFlagPurpose purpose);

    /** What the SDK asks intent flags for; no built caller names one. */
    enum IntentFlagPurpose {
    }
}
