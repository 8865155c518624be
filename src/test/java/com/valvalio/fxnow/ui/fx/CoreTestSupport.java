package com.valvalio.fxnow.ui.fx;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;

import org.robolectric.RuntimeEnvironment;

import static com.valvalio.fxnow.AppRunner.*;
import static org.robolectric.Shadows.shadowOf;

/** Set-up shared by the phone/tablet screen tests: the stand-in server, starting screens, waiting. */
final class CoreTestSupport {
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

    /** Opens the navigation drawer as a viewer does: a swipe from the screen's left edge. */
    static void openDrawer(android.app.Activity screen) throws Exception {
        final DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
        final View list = screen.findViewById(R.id.navigation_list);
        long t = SystemClock.uptimeMillis();
        int y = drawer.getHeight() / 2;
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        // all the way across the screen, so the drawer is fully out when the finger lifts
        int w = drawer.getWidth();
        for (int x = 20; x <= w; x += 20) {
            drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + w, MotionEvent.ACTION_UP, w, y, 0));
        waitUntil(() -> drawer.isDrawerOpen(list));
    }

    private CoreTestSupport() {
    }
}
