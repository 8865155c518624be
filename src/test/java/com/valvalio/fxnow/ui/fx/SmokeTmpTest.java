package com.valvalio.fxnow.ui.fx;

import android.content.Intent;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.ui.fx.tablet.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import static com.valvalio.fxnow.ui.fx.CoreTestSupport.*;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class SmokeTmpTest {
    @Test
    public void all() throws Exception {
        startServer();
        launch(TabletLoadingActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("x-fxnow://shows/cold-ridge")));
        Intent details = waitForStart(TabletShowDetailsActivity.class);
        FXNowApplication app = FXNowApplication.getInstance();
        Class<?>[] cls = {TabletShowsActivity.class, TabletMoviesActivity.class, TabletSettingsActivity.class, TabletSignInActivity.class, TabletChannelLookupActivity.class};
        try { launch(TabletShowDetailsActivity.class, details); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); System.out.println("SMOKE OK details"); } catch (Throwable t) { report("details", t); }
        for (Class c : cls) {
            try {
                launch(c, new Intent(app, c));
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                System.out.println("SMOKE OK " + c.getSimpleName());
            } catch (Throwable t) { report(c.getSimpleName(), t); }
        }
    }
    static void report(String n, Throwable t) {
        System.out.println("SMOKE FAIL " + n + " " + t);
        Throwable r = t; while (r.getCause() != null) r = r.getCause();
        System.out.println("   root " + r);
        for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().contains("valvalio")) System.out.println("     at " + e);
    }
}
