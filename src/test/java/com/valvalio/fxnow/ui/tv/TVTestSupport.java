package com.valvalio.fxnow.ui.tv;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewRootImpl;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.ui.fx.EntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;

import static com.valvalio.fxnow.AppRunner.*;
import static org.robolectric.Shadows.shadowOf;

/** Set-up shared by the TV screen tests: the stand-in server, starting screens, waiting. */
final class TVTestSupport {
    /**
     * Starts the stand-in server (unless another test class already did) and puts the device in TV
     * mode: the "television" qualifier sets the configuration, the UiModeManager shadow does not
     * follow it by itself.
     */
    static void startInTvMode() throws Exception {
        UiModeManager uiModeManager = (UiModeManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        AppRunner.startServer();
    }

    /** The TV start up to the home screen's intent: fills the database and the config. */
    static Intent loadToHome() throws Exception {
        Robolectric.buildActivity(EntryActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        launch(TVLoadingActivity.class, nextStarted());
        return waitForStart(TVMainActivity.class);
    }

    /**
     * Presses the remote's keys on the shown screen: each key goes down and up through the window's input
     * stages (which move focus on D-pad keys), then the screen's animations run out as a viewer waits for them.
     */
    static void press(Activity activity, int... keyCodes) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        if (!activity.hasWindowFocus()) {
            // the host gives the shown screen's window the focus that key input needs
            ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        }
        for (int keyCode : keyCodes) {
            long now = SystemClock.uptimeMillis();
            root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
            shadowOf(Looper.getMainLooper()).idle();
            root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private TVTestSupport() {
    }
}
