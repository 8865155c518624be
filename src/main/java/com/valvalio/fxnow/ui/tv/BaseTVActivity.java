/*
 * Common base for TV activities. On resume, if the application reports it should update, it starts
 * LoadingActivity with any recommendation extras and finishes; in every case it then clears the
 * select guard and resumes analytics tracking, which onPause pauses. startActivityForResult
 * launches only while mDisableSelect is clear and then sets it; onResume, onActivityResult and
 * enableSelectKeyEvents can clear it again. dispatchKeyEvent sends each key through one chain:
 * block all keys, drop select while launches are blocked, turn gamepad B into Back, open search,
 * ask an optional interceptor, and finally fall back to the framework.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.adobe.mobile.Config;
import com.comscore.analytics.comScore;
import com.facebook.appevents.AppEventsLogger;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.ui.fx.LoadingActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;

public abstract class BaseTVActivity extends FragmentActivity {

    private static final String TAG = BaseTVActivity.class.getSimpleName();

    /**
     * True after a launch through startActivityForResult, until the next resume or result. While
     * true, select key releases are dropped.
     */
    private boolean mDisableSelect;
    private OnInterceptKeyEvent mOnInterceptKeyEvent;
    /**
     * When true, dispatchKeyEvent treats every key as handled and nothing reaches the views.
     */
    private boolean mDisableAllKeyEvents = false;

    @Override
    protected void onResume() {
        super.onResume();

        if (FXNowApplication.getInstance().shouldUpdate()) {
            // restart through the loading activity, carrying over recommendation extras
            Intent intent = IntentUtils.getActivityIntent(this, LoadingActivity.class);

            Intent curIntent = getIntent();

            // The video guid alone decides whether recommendation extras are carried over. For
            // example, a flagged intent with an empty video guid restarts LoadingActivity without
            // extras. The show guid is added only alongside a video guid.
            if (curIntent.getBooleanExtra(BaseDetailActivity.KEY_FROM_RECOMMENDATION, false)) {
                String videoGuid = curIntent.getStringExtra(BaseDetailActivity.KEY_VIDEO_GUID);
                if (!TextUtils.isEmpty(videoGuid)) {
                    intent.putExtra(BaseDetailActivity.KEY_FROM_RECOMMENDATION, true);
                    intent.putExtra(BaseDetailActivity.KEY_VIDEO_GUID, videoGuid);
                    String showGuid = curIntent.getStringExtra(BaseDetailActivity.KEY_SHOW_GUID);
                    if (!TextUtils.isEmpty(showGuid)) {
                        intent.putExtra(BaseDetailActivity.KEY_SHOW_GUID, showGuid);
                    }
                }
            }

            startActivity(intent);
            // finish does not return early, so the guard reset and analytics calls below still run
            // for this closing activity.
            finish();
        }

        mDisableSelect = false;

        // These analytics calls pair with the pause calls in onPause.
        comScore.onEnterForeground();
        AppEventsLogger.activateApp(this);
        Config.submitAdvertisingIdentifierTask(AnalyticsUtils.getGoogleAdvertisingIDTask(this));
        Config.collectLifecycleData(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        comScore.onExitForeground();
        AppEventsLogger.deactivateApp(this);
        Config.pauseCollectingLifecycleData();
        FXNowApplication.getInstance().resetTime();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // ignore further starts until resumed or a result comes back
        if (!mDisableSelect) {
            // The flag is set before launching, so a second call made before the activity resumes
            // or gets a result is dropped without notice, for example a fast double select.
            mDisableSelect = true;
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the guard here lets the next launch go through once the started activity
        // returns a result.
        mDisableSelect = false;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        boolean handled = false;
        Lumberjack.d(TAG, "Focus before processing event: " + ((getCurrentFocus() != null) ? getCurrentFocus().toString() : "null"));

        Lumberjack.d(TAG, "Dispatch key event: " + mDisableAllKeyEvents + " | " + event);

        if (mDisableAllKeyEvents) {
            handled = true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_A) && mDisableSelect) {
            handled = true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
            Lumberjack.d(TAG, "'B' pressed, returning Back press");
            // B becomes a back down and up pair, re-dispatched through this method so the same
            // rules apply.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The result of the Back release becomes the result for the B event. If all keys have
            // been blocked since then, it is simply true.
            handled = dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (canNavigateToSearch() && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_UP) {
            Lumberjack.d(TAG, "Search, return true");
            Intent intent = new Intent(this, TVSearchActivity.class);
            startActivity(intent);
            handled = true;
        } else if (mOnInterceptKeyEvent != null && mOnInterceptKeyEvent.onInterceptKeyEvent(event)) {
            Lumberjack.d(TAG, "onInterceptKeyEvent, return true");
            handled = true;
        } else {
            Lumberjack.d(TAG, "not Handled! returning super");
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    public void setOnKeyInterceptListener(OnInterceptKeyEvent listener) {
        mOnInterceptKeyEvent = listener;
    }

    /**
     * Interface used to intercept key events
     */
    public interface OnInterceptKeyEvent {
        boolean onInterceptKeyEvent(KeyEvent event);
    }

    public void setDisableAllKeyEvents(boolean disable) {
        mDisableAllKeyEvents = disable;
    }

    public void enableSelectKeyEvents(boolean enable) {
        // Passing true clears the guard, so select works and launches go through again.
        mDisableSelect = !enable;
    }

    protected boolean canNavigateToSearch() {
        // Subclasses can return false so the search key falls through to the rest of the chain.
        return true;
    }
}
