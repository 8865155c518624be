package com.valvalio.fxnow.ui.tv;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.ui.fx.EntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    private TVTestSupport() {
    }
}
