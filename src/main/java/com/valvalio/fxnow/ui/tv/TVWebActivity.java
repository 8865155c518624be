/*
 * Shows a web page full screen on TV by placing a WebViewFragment for the EXTRA_URL value into the
 * container. When EXTRA_ANY_BUTTON_DISMISSES is true, any key other than the four DPAD directions
 * closes the activity on release, while DPAD keys still reach the page; otherwise every key
 * dispatches normally.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.fx.WebViewFragment;
import com.valvalio.fxnow.util.Lumberjack;

public class TVWebActivity extends FragmentActivity {
	private static final String TAG = TVWebActivity.class.getSimpleName();

	public static final String EXTRA_URL = "EXTRA_URL";
	public static final String EXTRA_ANY_BUTTON_DISMISSES = "EXTRA_ANY_BUTTON_DISMISSES";

	private boolean mShouldAnyButtonDismiss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tv_web);

		Intent fromIntent = getIntent();
		// Defaults to false when the extra is absent, so keys dispatch normally.
		mShouldAnyButtonDismiss = fromIntent.getBooleanExtra(EXTRA_ANY_BUTTON_DISMISSES, false);
		WebViewFragment frag = WebViewFragment.newInstance(fromIntent.getStringExtra(EXTRA_URL), true);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Using replace means that on recreation the fragment restored in the container is swapped
		// for a fresh one.
		ft.replace(R.id.container, frag, frag.getClass().getSimpleName());
		ft.commit();
	}

	@Override
	public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
		if (mShouldAnyButtonDismiss) {
			Lumberjack.d(TAG, "mShouldAnyButtonDismiss = true; " + event);
			int keyCode = event.getKeyCode();
			if (keyCode != KeyEvent.KEYCODE_DPAD_UP
					&& keyCode != KeyEvent.KEYCODE_DPAD_DOWN
					&& keyCode != KeyEvent.KEYCODE_DPAD_LEFT
					&& keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
				Lumberjack.d(TAG, "keyCode != DPAD");
				// Both the down and up events of a non-DPAD key are consumed, and finishing waits
				// for the up event, so the page never sees either event.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					Lumberjack.d(TAG, "ACTION == UP, finish");
					finish();
				}
			} else {
				Lumberjack.d(TAG, "return super");
				return super.dispatchKeyEvent(event);
			}
		} else {
			Lumberjack.d(TAG, "return super");
			return super.dispatchKeyEvent(event);
		}

		return true;
	}
}
