/*
 * Covers what follows a provider sign-in: returning to the video that asked for it, signing out,
 * the drawer after a sign-in result, saved playback positions across a link-driven reload, and the
 * parental-controls wizard. setUp grants the storage permission and loads the catalogue. Most
 * tests then sign in through the shared signIn helper, which waits until the application reports a
 * current user. The After method lets background requests end before the next test.
 */
package com.valvalio.fxnow.ui.fx;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.video.state.VideoStateManager;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.video.LivePlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import static com.valvalio.fxnow.AppRunner.*;
import static com.valvalio.fxnow.ui.fx.CoreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        // The sign-in keeps its session in storage, so the viewer grants the permission it asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs after the permission grant, so the start of the app already sees it.
        loadCatalogue();
    }

    /** A test's background requests end inside that test. */
    @After
    public void finishBackgroundWork() throws Exception {
        // Lets pending background requests end within the limit passed, so none reaches the next
        // test.
        AppRunner.finishBackgroundWork(10000);
    }

    /** Pick a provider, sign in on its page, return to the live channel that asked; then sign out from the drawer. */
    @Test
    public void signInReturnsToVideoThenSignOut() throws Exception {
        FXNowApplication app = FXNowApplication.getInstance();
        // The test relies on no viewer being signed in at the start.
        assertNull(app.getCurrentUser());
        Intent player = new Intent(app, LivePlayerActivity.class)
                .putExtra("channel", LivePlaybackBuilder.Channel.FX_EAST);
        // The player intent travels inside the sign-in intent under "video intent"; this extra is
        // what the sign-in screen starts once the viewer is signed in.
        Intent start = new Intent(app, SignInActivity.class).putExtra("video intent", player);

        SignInActivity signIn = signIn(start);
        // The player started after sign-in keeps the channel it was given.
        Intent back = waitForStart(LivePlayerActivity.class);
        assertEquals(LivePlaybackBuilder.Channel.FX_EAST, back.getSerializableExtra("channel"));
        assertNotNull(app.getCurrentUser());
        // The sign-in screen finishes itself after handing over to the player.
        assertTrue(signIn.isFinishing());

        ShowsActivity shows = launch(ShowsActivity.class, new Intent()).get();
        // With a viewer signed in, the same drawer button signs out.
        shows.findViewById(R.id.sign_in_button).performClick();
        waitUntil(() -> app.getCurrentUser() == null);
    }

    /** A sign-in result on the home screen rebuilds the drawer's entries without repeating them. */
    @Test
    public void signInResultKeepsDrawerEntries() throws Exception {
        MainActivity home = launch(MainActivity.class, new Intent()).get();
        android.widget.ListView drawer = (android.widget.ListView) home.findViewById(R.id.navigation_list);
        int entries = drawer.getAdapter().getCount();
        assertTrue(entries > 0);
        signIn(new Intent(FXNowApplication.getInstance(), SignInActivity.class));
        // Delivers the result directly with request code 0 and no data, as the home screen would
        // receive it on returning from sign-in.
        home.onActivityResult(0, android.app.Activity.RESULT_OK, null);
        // An unchanged count shows the rebuild replaced the entries instead of appending them
        // again.
        assertEquals(entries, drawer.getAdapter().getCount());
    }

    /** A signed-in viewer's positions are kept after a link reloads the app's settings while it runs. */
    @Test
    public void positionsAreKeptAfterReload() throws Exception {
        FXNowApplication app = FXNowApplication.getInstance();
        signIn(new Intent(app, SignInActivity.class));
        // The user id arrives after the current user, so the test waits for it separately.
        waitUntil(() -> app.getUserStateConfig().getUserId() != null);
        nextStarted();
        // A link through the loading screen reloads the app's settings while the app is already
        // running.
        launch(LoadingActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("x-fxnow://shows/harbor-lights")));
        waitForStart(ShowDetailsActivity.class);
        // Checked again after the reload, so the position below is saved for a known user.
        waitUntil(() -> app.getUserStateConfig().getUserId() != null);

        Video episode = app.getFxComponent().getDaoSession().getVideoDao().load("hl-s02e01");
        // Saves a position of 600000 ms in a 1320000 ms episode.
        VideoStateManager.saveVideoState(600000, 1320000, episode);
        AppRunner.finishBackgroundWork(10000);
        final java.util.Map<String, Integer> saved = new java.util.HashMap<>();
        VideoStateManager.getAllSavedStates(saved::putAll);
        // Reads back 600 for that episode: 600000 ms divided by 1000, so saved states are kept in
        // seconds.
        waitUntil(() -> Integer.valueOf(600).equals(saved.get(episode.getUID())));
    }

    /** A signed-in viewer sets up parental controls: e-mail and PIN twice, then the account is created. */
    @Test
    public void parentalControlsNewAccount() throws Exception {
        FXNowApplication app = FXNowApplication.getInstance();
        signIn(new Intent(app, SignInActivity.class));
        SettingsActivity settings = launch(SettingsActivity.class, new Intent()).get();
        // Clears earlier starts, so the intent for result read below is the wizard's.
        nextStarted();
        ((android.widget.ListView) settings.findViewById(R.id.options)).performItemClick(null, 0, 0);
        // The settings row starts the wizard for a result; its intent is kept so the result can be
        // fed back to the same request.
        org.robolectric.shadows.ShadowActivity.IntentForResult wizardStart =
                shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(PCSUserActivity.class.getName(), wizardStart.intent.getComponent().getClassName());

        PCSUserActivity wizard = launch(PCSUserActivity.class, wizardStart.intent).get();
        android.widget.TextView email = (android.widget.TextView) wizard.findViewById(R.id.email_entry);
        email.setText("viewer@mail.example");
        wizard.findViewById(R.id.email_continue).performClick();
        // The field is cleared when the wizard moves from entering the e-mail to confirming it.
        waitUntil(() -> email.getText().length() == 0);
        // The same address again, as the confirmation.
        email.setText("viewer@mail.example");
        wizard.findViewById(R.id.email_continue).performClick();
        final android.widget.TextView pin = (android.widget.TextView) wizard.findViewById(R.id.pin_entry);
        waitUntil(() -> pin.isShown());
        // Four digits alone move the step on, with no button press.
        pin.setText("1234");
        // An emptied field means the wizard moved on to confirming the PIN.
        waitUntil(() -> pin.getText().length() == 0);
        // the step change slides the screen (300 ms); entries made meanwhile are ignored
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The matching second entry finishes the wizard by itself.
        pin.setText("1234");
        assertTrue(wizard.isFinishing());
        Intent result = shadowOf(wizard).getResultIntent();
        assertEquals("1234", result.getStringExtra("result_pin"));

        // Hands the wizard's result back to settings, which opens the controls screen and stores
        // the PIN and e-mail on the current user.
        shadowOf(settings).receiveResult(wizardStart.intent, android.app.Activity.RESULT_OK, result);
        waitForStart(PCSActivity.class);
        assertEquals("1234", app.getCurrentUser().getPin());
        assertEquals("viewer@mail.example", app.getCurrentUser().getEmail());
    }

    /** Enter pressed on a keyboard in the e-mail step moves on once, to the confirmation, with no alert. */
    @Test
    public void parentalControlsEnterKeyOnEmailAdvancesOnce() throws Exception {
        SettingsActivity settings = launch(SettingsActivity.class, new Intent()).get();
        nextStarted();
        // Starts the wizard for a new account with request code 1, with no viewer signed in.
        PCSUserActivity.startForNewUser(settings, 1);
        PCSUserActivity wizard = launch(PCSUserActivity.class, shadowOf(settings).getNextStartedActivity()).get();
        android.widget.EditText email = (android.widget.EditText) wizard.findViewById(R.id.email_entry);
        email.setText("viewer@mail.example");
        email.requestFocus();
        // Both key down and key up are sent, as a hardware keyboard does, so the e-mail step must
        // advance once for the pair.
        email.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        email.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        // One simulated second covers the step's slide and anything it posts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestDialog());
        // The title reads the confirmation step, so Enter moved the wizard on exactly to that
        // step.
        assertEquals(wizard.getString(R.string.confirm_email),
                ((android.widget.TextView) wizard.findViewById(R.id.pcs_user_title)).getText().toString());
    }
}
