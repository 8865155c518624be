package com.valvalio.fxnow.ui.tv;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.os.Looper;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.ui.fx.EntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Set-up shared by the TV screen tests: the stand-in server, starting screens, waiting. */
final class TVTestSupport {
    /**
     * Starts the stand-in server (unless another test class already did) and puts the device in TV
     * mode: the "television" qualifier sets the configuration, the UiModeManager shadow does not
     * follow it by itself.
     */
    static void startServer() throws Exception {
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

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the program starts an activity of the given class; returns its intent. */
    static Intent waitForStart(Class<? extends Activity> target) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 20 s. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private TVTestSupport() {
    }
}
