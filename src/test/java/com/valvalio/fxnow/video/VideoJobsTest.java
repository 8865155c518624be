/*
 * Runs the video flows end to end under Robolectric, each started the way the program starts it: a
 * VOD episode with C3 ads, seeking across its ads, a clip with no ads, the preview pass, an
 * expired pass, PIN entry, a live channel and cast. setUp starts the application and stores season
 * one's videos, and every test ends by finishing its background work. loadToPlayer drives the
 * builder, then the loading screen, then the player intent. castToController follows the same path
 * with a cast route selected first, so the loading screen hands off to the cast controller. Tests
 * read the player's package-visible fields mFragment, mControlsContainer and mControlsView.
 */
package com.valvalio.fxnow.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.service.model.PCSAccount;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.cast.FxCastControllerActivity;
import com.valvalio.fxnow.ui.fx.SignInActivity;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.video.loading.PinEntryActivity;
import com.valvalio.fxnow.video.loading.PlaybackInfo;
import com.valvalio.fxnow.video.loading.VodLoadingActivity;
import com.valvalio.fxnow.video.loading.VodPreviewPassActivity;
import com.valvalio.fxnow.video.player.VideoWithAdsControllerFragment;
import com.valvalio.fxnow.video.player.VideoWithC3AdsControllerFragment;
import com.valvalio.fxnow.video.player.exoplayer.FoxVideoPlayerView;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video jobs, each started the way the program starts it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoJobsTest {
    /**
     * Shared by the tests to read PlaybackInfo and the current user that the loading screen and
     * player set.
     */
    private FXNowApplication mApp;

    @Before
    public void setUp() throws Exception {
        // The videos must be stored before any test asks the builder to play a guid.
        mApp = VideoTestSupport.start();
        VideoTestSupport.storeSeasonOne(mApp);
    }

    /** A test's background requests end inside that test. */
    @After
    public void finishBackgroundWork() throws Exception {
        AppRunner.finishBackgroundWork(10000);
    }

    /** Builder (from a screen) → loading screen (auth, SMIL) → the player's intent. */
    private Intent loadToPlayer(String guid) throws Exception {
        // A bare set-up Activity gives playVideo a screen to start the loading screen from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // requiresAuth(false) keeps a signed-out user on the normal path; without it the
        // preview-pass screen opens instead, as signedOutUserIsOfferedThePreviewPass shows.
        VodPlaybackBuilder.playVideo(screen, guid).requiresAuth(false).build();
        Intent loading = VideoTestSupport.nextStarted(VodLoadingActivity.class);
        // Setting up the loading screen fetches the auth and SMIL answers, stores PlaybackInfo on
        // the application and starts the player.
        Robolectric.buildActivity(VodLoadingActivity.class, loading).setup();
        return VideoTestSupport.nextStarted(VodPlayerActivity.class);
    }

    @Test
    public void c3EpisodePlaysToTheEndAndReportsCompletion() throws Exception {
        Intent started = loadToPlayer("hl-s01e01");
        PlaybackInfo info = mApp.getPlaybackInfo();
        assertEquals("hl-s01e01", info.getVideo().getGuid());
        // The URL taken from the SMIL answer points at this episode's media path.
        assertTrue(info.getUrlFromSmil().contains("/media/hl-s01e01/"));

        final VodPlayerActivity player = Robolectric.buildActivity(VodPlayerActivity.class, started).setup().get();
        // The C3 episode gets the C3 ad controller, and both type checks hold for it.
        assertTrue(player.mFragment instanceof VideoWithAdsControllerFragment);
        assertTrue(player.mFragment instanceof VideoWithC3AdsControllerFragment);
        AppRunner.waitUntil(() -> player.mControlsContainer.isPlaying());
        // The controls' play/pause button pauses the player.
        player.mControlsView.togglePlayPause();
        AppRunner.waitUntil(() -> !player.mControlsContainer.isPlaying());
        player.mControlsView.togglePlayPause();
        AppRunner.waitUntil(() -> player.mControlsContainer.isPlaying());

        FoxVideoPlayerView view = player.mFragment.getPlayerManager();
        // Seeking to 500 ms before the end lets the episode reach completion quickly, and the
        // player then finishes with the completed result.
        view.seekTo(view.getDurationMillis() - 500);
        AppRunner.waitUntil(player::isFinishing);
        assertEquals(VodLoadingActivity.RESULT_VIDEO_COMPLETED, shadowOf(player).getResultCode());
        // Played again, the finished episode starts from the beginning: no resume is offered.
        loadToPlayer("hl-s01e01");
        // Completion is recorded for the guid, so the next load gives an initial position of 0
        // instead of a resume point.
        assertEquals(0, mApp.getPlaybackInfo().getInitialPosition());
    }

    @Test
    public void c3EpisodeSeeksBackToAPointBetweenTheAds() throws Exception {
        final VodPlayerActivity player = Robolectric.buildActivity(VodPlayerActivity.class,
                loadToPlayer("hl-s01e01")).setup().get();
        AppRunner.waitUntil(() -> player.mControlsContainer.isPlaying());
        // hl-s01e01's stream: chapters of 600, 660, 660 and 660 s with a 30 s C3 ad after each but the last.
        final FoxVideoPlayerView view = player.mFragment.getPlayerManager();
        // Playback jumps into the third chapter, then the user drags the seek bar back to 900 s,
        // inside the second chapter: playback moves there.
        view.seekTo(1500 * 1000);
        // 1500 s lies past 600 + 30 + 660 + 30 = 1320 s, so playback is inside the third chapter.
        AppRunner.waitUntil(() -> view.getPositionMillis() >= 1500 * 1000);
        SeekBar bar = player.findViewById(R.id.seekBar);
        // The touch point is the left padding plus 900/duration-in-seconds of the track width.
        // With the bar scaled to the stream's length in seconds, this lands on 900 s, which lies
        // between 630 and 1290 s, inside the second chapter.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * 900f / (view.getDurationMillis() / 1000);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 0, 0));
        // The positions are compared as doubles with a tolerance of 5 seconds for the pixel
        // rounding of the touch.
        assertEquals(900, view.getPositionMillis() / 1000, 5);
    }

    @Test
    public void emptyAdAnswerLetsTheContentPlay() throws Exception {
        final VodPlayerActivity player = Robolectric.buildActivity(VodPlayerActivity.class,
                loadToPlayer("hl-clip1")).setup().get();
        // The clip gets an ad controller without C3 handling.
        assertFalse(player.mFragment instanceof VideoWithC3AdsControllerFragment);
        // The prerolls are asked for first; the ad stand-in has none, so the content starts.
        AppRunner.waitUntil(() -> player.mControlsContainer.isPlaying());
    }

    @Test
    public void signedOutUserIsOfferedThePreviewPass() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // No requiresAuth(false) here, and no one is signed in, so the builder routes to the
        // preview-pass screen.
        VodPlaybackBuilder.playVideo(screen, "simpsons-s01e02").build();
        Intent started = VideoTestSupport.nextStarted(VodPreviewPassActivity.class);
        // The preview-pass intent carries the loading screen's intent, with the guid, under "video
        // intent".
        Intent video = started.getParcelableExtra("video intent");
        assertEquals("simpsons-s01e02", video.getStringExtra(VodLoadingActivity.EXTRA_VIDEO_GUID));
    }

    @Test
    public void expiredPreviewPassEndsPlaybackWithSignIn() throws Exception {
        Intent started = loadToPlayer("hl-s01e01");
        // A preview pass user whose pass has run out.
        AdobePassManager manager = new AdobePassManager(mApp);
        mApp.setAdobePassManager((SignInActivity) null, manager);
        Mvpd tempPass = new Mvpd();
        tempPass.setId("TempPass_FX");
        manager.selectedProvider(tempPass);
        // The expiration is given in seconds: the current time divided by 1000, minus 60, puts it
        // a minute in the past.
        mApp.getCurrentUser().setExpirationTime(false, System.currentTimeMillis() / 1000 - 60);
        // The pass counts only for entitled videos.
        mApp.getPlaybackInfo().getVideo().setRequiresAuth(true);

        final VodPlayerActivity player = Robolectric.buildActivity(VodPlayerActivity.class, started).setup().get();
        AppRunner.waitUntil(player::isFinishing);
        // The player finishes with the sign-in result and flags that the preview pass expired.
        assertEquals(VodLoadingActivity.RESULT_SIGN_IN, shadowOf(player).getResultCode());
        assertTrue(shadowOf(player).getResultIntent().getBooleanExtra("preview_pass_expired", false));
    }

    @Test
    public void wrongPinCanBeRetriedAndIsNotAnsweredAfterBack() throws Exception {
        // No one signed in: the entry is refused at once and the field comes back for another try.
        PinEntryActivity screen = Robolectric.buildActivity(PinEntryActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.pin_entry)).setText("9999");
        assertTrue(screen.findViewById(R.id.pin_entry).isShown());
        assertFalse(screen.findViewById(R.id.progress).isShown());
        // The dialog shown for the refused entry is kept, to check later that no second one
        // appears.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();

        // A signed-in viewer whose account holds a newer PIN leaves while the account is asked for.
        AdobePassManager manager = new AdobePassManager(mApp);
        mApp.setAdobePassManager((SignInActivity) null, manager);
        Mvpd provider = new Mvpd();
        provider.setId("Cable");
        manager.selectedProvider(provider);
        // Work started by selecting the provider ends before the user's fields are set, so it
        // cannot overwrite them.
        AppRunner.finishBackgroundWork(10000);
        final User user = mApp.getCurrentUser();
        user.setUserId("viewer-1");
        user.setPin("1234");
        // Registers an account for this user with PIN 5678; execute() runs the call before the
        // second screen opens.
        mApp.getAslClient().registerAccount(new PCSAccount.Builder().setUsername(user.getCustomEncodedUserId())
                .setProvider("Cable").setEmail("viewer@mail.example").setPincode("5678").build()).execute();
        screen = Robolectric.buildActivity(PinEntryActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.pin_entry)).setText("9999");
        // Leaving right after entering 9999 means the account lookup still finishes, updating the
        // user's PIN to 5678, but no new refusal dialog may appear.
        screen.onBackPressed();
        AppRunner.waitUntil(() -> "5678".equals(user.getPin()));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(refused, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void liveChannelStreamsIntoThePlayer() throws Exception {
        Intent intent = new Intent(mApp, LivePlayerActivity.class)
                .putExtra(LivePlayerActivity.CHANNEL, LivePlaybackBuilder.Channel.FX_EAST);
        final LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup().get();
        // mFragment is checked for null before its controls are read.
        AppRunner.waitUntil(() -> player.mFragment != null && player.mControlsContainer.isPlaying());
        assertTrue(player.getStreamUrl().contains("/live/"));
    }

    @Test
    public void videoMovesToTheCastReceiverAndBack() throws Exception {
        VideoCastManager castManager = mApp.getVideoCastManager();
        MediaRouter router = MediaRouter.getInstance(mApp);
        final FxCastControllerActivity controller = castToController("simpsons-s01e01");
        // The cast manager's playback status, not a local view, tells whether the receiver is
        // playing.
        AppRunner.waitUntil(() -> castManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PLAYING);
        controller.findViewById(R.id.play_pause_button).performClick();
        AppRunner.waitUntil(() -> castManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PAUSED);

        // A disconnect unselects the route, which must close the controller and leave the cast
        // manager disconnected.
        router.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
        AppRunner.waitUntil(controller::isFinishing);
        assertFalse(castManager.isConnected());
    }

    @Test
    public void finishedCastEpisodeWithNoNextEpisodeKeepsTheController() throws Exception {
        VideoCastManager castManager = mApp.getVideoCastManager();
        final FxCastControllerActivity controller = castToController("hl-s01e01");
        try {
            AppRunner.waitUntil(() -> castManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PLAYING);
            // The duration is cast to int because seek takes an int; 500 ms before the end lets
            // the episode finish on the receiver.
            castManager.seek((int) castManager.getMediaDuration() - 500);
            final View playNext = controller.findViewById(R.id.play_next_fx);
            AppRunner.waitUntil(playNext::isShown);
            // No next episode is known: the tap does nothing.
            playNext.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(controller.isFinishing());

            // When the play-next buttons give way, the play/pause controls come back, in the episode list too.
            controller.onShowPlayNextUi(false);
            assertTrue(controller.findViewById(R.id.play_pause_button).isShown());
            controller.findViewById(R.id.cast_button_more).performClick();
            final ViewGroup episodes = controller.findViewById(R.id.vertical_episode_list);
            AppRunner.waitUntil(() -> episodes.isShown() && episodes.getChildCount() > 0);
            for (int i = 0; i < episodes.getChildCount(); i++) {
                assertTrue("play/pause of episode row " + i,
                        episodes.getChildAt(i).findViewById(R.id.cast_episode_play_pause).isShown());
            }
        } finally {
            // Runs even when a check fails, so no later test starts with a receiver connected.
            MediaRouter.getInstance(mApp).unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
            AppRunner.waitUntil(() -> !castManager.isConnected());
        }
    }

    /** Connects to the receiver, then plays {@code guid}: the loading screen hands it to the cast controller. */
    private FxCastControllerActivity castToController(String guid) throws Exception {
        VideoCastManager castManager = mApp.getVideoCastManager();
        MediaRouter router = MediaRouter.getInstance(mApp);
        // The first non-default route is taken as the cast receiver, since the default route is
        // local playback.
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            if (!route.isDefault()) {
                router.selectRoute(route);
                break;
            }
        }
        // The connection must exist before playVideo, or the loading screen would start the local
        // player instead of the cast controller.
        AppRunner.waitUntil(castManager::isConnected);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VodPlaybackBuilder.playVideo(screen, guid).requiresAuth(false).build();
        Robolectric.buildActivity(VodLoadingActivity.class, VideoTestSupport.nextStarted(VodLoadingActivity.class)).setup();
        // With a receiver connected, the loading screen starts the cast controller instead of
        // VodPlayerActivity.
        Intent cast = VideoTestSupport.nextStarted(FxCastControllerActivity.class);
        return Robolectric.buildActivity(FxCastControllerActivity.class, cast).setup().get();
    }
}
