package com.valvalio.fxnow.ui.fx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.tv.FireCatalogUtils;

// Launches the loading activity, passing along deep links that use the app's scheme, and finishes.
public class EntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = IntentUtils.getActivityIntent(this, LoadingActivity.class);
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Links with the x-fxnow scheme (matched case-insensitively) and set-top catalog launches
        // are forwarded. Any other data is dropped and LoadingActivity starts without it.
        if (data != null && ("x-fxnow".equalsIgnoreCase(data.getScheme())
                || FireCatalogUtils.intentIsFromAmazon(intent))) {
            i.setData(data);
        }
        startActivity(i);
        // Finishing keeps this trampoline activity out of the back stack.
        finish();
    }
}
