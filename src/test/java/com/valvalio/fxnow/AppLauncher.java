/*
 * Command-line entry that runs its own launch test through JUnit under Robolectric, prints any
 * failures and a result line, and exits with 0 or 1. The launch test can switch the environment to
 * television mode, starts AppRunner's server, and builds an intent either for EntryActivity's
 * launcher entry or for whichever activity the manifest resolves a given link to. After AppRunner
 * launches and settles that intent, the test prints the activity's visible texts and writes a PNG
 * of its decor view under target.
 */
package com.valvalio.fxnow;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;
import com.valvalio.fxnow.ui.fx.EntryActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the app. Starts the stand-in server, launches EntryActivity (or, for an optional
 * x-fxnow:// or web link, the activity whose manifest filter takes it), follows the activities it starts, prints the screen and writes target/screen.png.
 * Run: mvn -q test-compile exec:java [-Dexec.args="x-fxnow://shows/simpsons"] or [-Dexec.args="--tv"].
 * Not a *Test, so surefire leaves it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner so it takes effect for this run.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // "--tv" switches to television mode and any other argument is taken as the link; with
        // several links the last one wins.
        for (String a : args) {
            if (a.equals("--tv")) {
                System.setProperty("launcher.tv", "true");
            } else {
                System.setProperty("launcher.uri", a);
            }
        }
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.out.println(r.wasSuccessful() ? "launch OK" : "launch FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        boolean tv = Boolean.getBoolean("launcher.tv");
        if (tv) {
            // Qualifiers, the UI mode service and touch mode are all changed before anything
            // launches, so the app sees a TV from its first screen.
            RuntimeEnvironment.setQualifiers("+land-television");
            UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
            Shadows.shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV is driven by a remote
        }
        AppRunner.startServer();
        String uri = System.getProperty("launcher.uri");
        Intent intent = new Intent(uri == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
        intent.setClass(RuntimeEnvironment.getApplication(), EntryActivity.class);
        if (uri != null) {
            // a link goes where the manifest's filters send it, as Android resolves it (web links: LoadingActivity)
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
            // If no activity accepts the link, EntryActivity is started with ACTION_VIEW and the
            // link as its data. Otherwise the browsable view intent is pointed at the resolved
            // activity.
            intent = target == null ? intent.setData(view.getData())
                    : view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        } else {
            // TV launches use the leanback launcher category and others use the normal launcher
            // category.
            intent.addCategory(tv ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER);
        }
        Activity screen = AppRunner.launch(intent, 60000);
        AppRunner.settle(2000);
        System.out.println("screen: " + screen.getClass().getName());
        for (String line : AppRunner.visibleTexts(screen)) {
            System.out.println("  " + line);
        }
        View root = screen.getWindow().getDecorView();
        // Falls back to 480 by 800 when the decor view has not been laid out, since a zero-size
        // bitmap cannot be created.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target", tv ? "screen-tv.png" : "screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fo = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("screenshot: " + out.getPath());
    }
}
