package com.valvalio.fxnow.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valvalio.fxnow.util.IntentUtils;

/*
 * this activity is the "start" activity of the app, and will send off to the
 * loading activity
 */
public class EntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent i = IntentUtils.getActivityIntent(this, LoadingActivity.class);
		final Intent intent = getIntent();
        final Uri data = intent.getData();
        // Only deep links whose scheme is x-fxnow, in any case, are forwarded to LoadingActivity.
        // Other intent data is dropped.
        if (data != null && "x-fxnow".equalsIgnoreCase(data.getScheme())) {
            i.setData(data);        
        }
		startActivity(i);
	}

}
