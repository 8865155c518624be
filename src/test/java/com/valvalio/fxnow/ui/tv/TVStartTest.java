/*
 * Checks the whole TV start in TV mode: EntryActivity is set up and must start TVLoadingActivity,
 * which must start TVMainActivity. The home screen must then show more than one row and a
 * focusable navigation item. The setUp and finishBackgroundWork steps match those of the other TV
 * tests.
 */
package com.valvalio.fxnow.ui.tv;

import android.content.Intent;

import androidx.leanback.widget.VerticalGridView;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.fx.EntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import static com.valvalio.fxnow.AppRunner.*;
import static com.valvalio.fxnow.ui.tv.TVTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "television")
public class TVStartTest {

    @Before
    public void setUp() throws Exception {
        startInTvMode();
    }

    /** A test's background requests end inside that test. */
    @After
    public void finishBackgroundWork() throws Exception {
        AppRunner.finishBackgroundWork(10000);
    }

    /** On a TV the launcher hands over to the TV loading screen, which opens the TV home with its rows. */
    @Test
    public void launcherLoadsTvHomeWithRows() throws Exception {
        // setup() takes the launcher through create, start and resume, which is when it chooses
        // the TV loading screen.
        Robolectric.buildActivity(EntryActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent loading = nextStarted();
        assertEquals(TVLoadingActivity.class.getName(), loading.getComponent().getClassName());

        launch(TVLoadingActivity.class, loading);
        // Waits until the loading screen, once its loading is done, starts the home screen.
        Intent main = waitForStart(TVMainActivity.class);

        TVMainActivity home = launch(TVMainActivity.class, main).get();
        // An item count above one means the grid holds rows beyond a single entry.
        waitUntil(() -> {
            VerticalGridView rows = (VerticalGridView) home.findViewById(R.id.tv_vert_grid_view);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1;
        });
        assertTrue(home.findViewById(R.id.tv_nav_simpsons).isFocusable());
    }
}
