/*
 * Robolectric tests of three playback rules. The heartbeat and error-dialog tests first call
 * VideoTestSupport.start, so the app runs with its FAPI config loaded. The heartbeat test also
 * stores season one, so a real Video row can be loaded from the DAO. The schedule test needs no
 * server and works only on in-memory Schedule objects.
 */
package com.valvalio.fxnow.video;

import android.app.Activity;
import android.app.AlertDialog;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.video.heartbeat.FXPlayerPluginDelegate;
import com.valvalio.fxnow.video.heartbeat.VodAnalyticsManager;
import com.valvalio.fxnow.video.loading.VodLoadingActivity;
import com.valvalio.fxnow.video.player.AdEventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the playback path: heartbeat ad positions, the loading error path and the live program's airing. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoRulesTest {

    @Test
    public void heartbeatAdInfoCountsTheAdInsideItsBreak() throws Exception {
        FXNowApplication app = VideoTestSupport.start();
        VideoTestSupport.storeSeasonOne(app);
        Video video = app.getFxComponent().getDaoSession().getVideoDao().load("simpsons-s01e01");
        // The manager gets null for its first argument and an empty map; the test reads back only
        // the ad positions reported by the delegate built on it.
        VodAnalyticsManager manager = new VodAnalyticsManager(null, video, SmilChapter.SmilType.HD,
                new HashMap<String, String>(), "device");
        FXPlayerPluginDelegate delegate = new FXPlayerPluginDelegate(manager);
        // The second ad of the first preroll break.
        delegate.setAdInfo(new AdEventInfo("ad-2", "Ad", 15, "advertiser", true, 0, 1));
        assertEquals(1, delegate.getAdBreakInfo().position);
        assertEquals(2, delegate.getAdInfo().position);
    }

    @Test
    public void unknownVideoEndsInTheErrorDialog() throws Exception {
        FXNowApplication app = VideoTestSupport.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the activity start requested from screen instead of launching it, so
        // the loading screen is built below from the recorded intent.
        VodPlaybackBuilder.playVideo(screen, "no-such-video").requiresAuth(false).build();
        final VodLoadingActivity loading = Robolectric.buildActivity(VodLoadingActivity.class,
                VideoTestSupport.nextStarted(VodLoadingActivity.class)).setup().get();
        // The dialog appears only after the unknown id has been handled asynchronously, so the
        // test polls rather than checking at once.
        AppRunner.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.video_error_message), shadowOf(dialog).getMessage().toString());
        // The error is shown over the loading screen, which must still be open when the dialog
        // appears.
        assertFalse(loading.isFinishing());
    }

    @Test
    public void scheduleGridTrimsACopyNotTheAiringTheLivePlayerShows() {
        // An hour-long airing that began 20 minutes before the grid's first slot.
        Calendar slot = Calendar.getInstance();
        Schedule airing = new Schedule("fx-east");
        airing.setStartDate(new Date(slot.getTimeInMillis() - 20 * 60000L));
        airing.setDuration(60);
        // The first result is discarded. If normalizing trimmed airing in place, this second call
        // would start from 40 minutes and give 20, and the original would no longer read 60. The
        // expected 40 is the 60 minutes minus the 20 already aired before the slot.
        Schedule.getNormalizedSchedule(slot, Collections.singletonList(airing));
        assertEquals(40, (int) Schedule.getNormalizedSchedule(slot, Collections.singletonList(airing)).get(0).getDuration());
        assertEquals(60, (int) airing.getDuration());
    }
}
