package com.valvalio.fxnow.ui.fx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.AppRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Set-up shared by the phone/tablet screen tests: the stand-in server, starting screens, waiting. */
final class CoreTestSupport {
    static void startServer() throws Exception {
        AppRunner.startServer();
    }

    /** The next activity the program started, or null. */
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

    /** Runs the start (loading screen) so the catalogue is in the database, as the program does before any screen. */
    static void loadCatalogue() throws Exception {
        startServer();
        launch(LoadingActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        waitForStart(FeaturedActivity.class);
    }

    /**
     * Signs in through the sign-in screen with the last listed provider: the provider page is
     * opened and sends the browser to the sign-in redirect, as it does once the viewer has signed
     * in. Returns the sign-in screen.
     */
    static SignInActivity signIn(Intent start) throws Exception {
        final SignInActivity signIn = launch(SignInActivity.class, start).get();
        final RecyclerView providers = (RecyclerView) signIn.findViewById(R.id.all_mvpd_list);
        waitUntil(() -> providers.getAdapter() != null && providers.getChildCount() > 0);
        providers.getChildAt(providers.getChildCount() - 1).performClick();
        final WebView page = (WebView) signIn.findViewById(R.id.web_provider);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AccessEnabler.ADOBEPASS_REDIRECT_URL);
        waitUntil(() -> FXNowApplication.getInstance().getCurrentUser() != null);
        return signIn;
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

    private CoreTestSupport() {
    }
}
