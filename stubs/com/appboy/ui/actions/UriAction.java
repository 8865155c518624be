// Stand-in for the push/engagement SDK's URI action: opens a message's URI, with its extras, in an activity that views it.
package com.appboy.ui.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.braze.support.BrazeLogger;

public class UriAction {
    private final Uri uri;
    private final Bundle extras;

    public UriAction(Uri uri, Bundle extras) {
        this.uri = uri;
        this.extras = extras != null ? extras : new Bundle();
    }

    public UriAction(UriAction original) {
        this(original.uri, original.extras);
    }

    public Uri getUri() {
        return uri;
    }

    public void execute(Context context) {
        openUriWithActionView(context, uri, extras);
    }

    protected void openUriWithActionView(Context context, Uri uri, Bundle extras) {
        try {
            context.startActivity(getActionViewIntent(context, uri, extras));
        } catch (ActivityNotFoundException e) {
            BrazeLogger.w(BrazeLogger.getBrazeLogTag(UriAction.class), "No activity views " + uri);
        }
    }

    protected Intent getActionViewIntent(Context context, Uri uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtras(extras);
        return intent;
    }
}
