package com.valvalio.fxnow.video;

import android.content.Intent;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ScratchDebugTest {
    static Object f(Object o, String n) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) { try { Field x = c.getDeclaredField(n); x.setAccessible(true); return x.get(o);} catch (NoSuchFieldException e) { c = c.getSuperclass(); } }
        return "nofield";
    }
    @Test
    public void live() throws Exception {
        FXNowApplication app = VideoTestSupport.start();
        Intent intent = new Intent(app, LivePlayerActivity.class).putExtra(LivePlayerActivity.CHANNEL, LivePlaybackBuilder.Channel.FX_EAST);
        LivePlayerActivity p = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            try { VideoTestSupport.waitUntil(() -> false); } catch (Throwable t) {}
            Object s = f(p, "mStream");
            System.out.println("DBG i=" + i + " stream=" + s + " manifest=" + (s == null ? null : f(s, "manifestUrl")) + " loaded=" + f(p, "mStreamLoaded") + " started=" + f(p, "mPlaybackStarted") + " frag=" + p.mFragment + " playing=" + p.mControlsContainer.isPlaying() + " finishing=" + p.isFinishing() + " err=" + f(p, "mErrorDialog") + " sched=" + f(p, "mSelectedSchedule"));
            if (p.mFragment != null) { Object pm = p.mFragment.getPlayerManager(); System.out.println("DBG exo=" + f(pm, "mExoPlayer") + " hls=" + f(pm, "mHlsUrl") + " canceled=" + f(pm, "mCanceled") + " analytics=" + f(pm, "mAnalyticsListener")); }
            if (i > 2) break;
        }
    }
}
