/*
 * A fluent builder that collects playback options as extras on a holder Intent. constructIntent
 * copies them into a VodLoadingActivity intent, and checkPreviewPass routes through a preview pass
 * screen instead. The inherited context, requiresAuth and blurredView fields are filled here too.
 * Options may be set in any order, and setting one twice keeps the last value because putExtra
 * overwrites.
 */
package com.valvalio.fxnow.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvalio.fxnow.ui.tv.BaseTVContentActivity;
import com.valvalio.fxnow.video.loading.TVPreviewPassActivity;
import com.valvalio.fxnow.video.loading.VodLoadingActivity;
import com.valvalio.fxnow.video.loading.VodPreviewPassActivity;

/**
 * Starts playback of a VOD video through {@link VodLoadingActivity}; the sibling of
 * {@link LivePlaybackBuilder}. Each option becomes one of the VodLoadingActivity extras.
 */
public class VodPlaybackBuilder extends AbsPlaybackBuilder {

    /**
     * Holder used only as an extras bundle; it is never started.
     */
    private final Intent extras = new Intent();
    /**
     * Kept as a field rather than an extra because it becomes intent flags.
     */
    private boolean clearBackstack;

    public static VodPlaybackBuilder playVideo(Context context, String guid) {
        return new VodPlaybackBuilder(context, guid);
    }

    public VodPlaybackBuilder(Context context, String guid) {
        this.context = context;
        extras.putExtra(VodLoadingActivity.EXTRA_VIDEO_GUID, guid);
        // Auth is required by default; requiresAuth(false) overwrites it.
        extras.putExtra(VodLoadingActivity.EXTRA_REQUIRES_AUTH, true);
    }

    public VodPlaybackBuilder withUId(String uid) {
        extras.putExtra(VodLoadingActivity.EXTRA_VIDEO_UID, uid);
        return this;
    }

    public VodPlaybackBuilder requiresAuth(boolean requiresAuth) {
        // Sets both the inherited field and the extra, so the two agree.
        this.requiresAuth = requiresAuth;
        extras.putExtra(VodLoadingActivity.EXTRA_REQUIRES_AUTH, requiresAuth);
        return this;
    }

    public VodPlaybackBuilder fromTheBeginning(boolean fromTheBeginning) {
        extras.putExtra(VodLoadingActivity.EXTRA_IGNORE_SAVED_STATE, fromTheBeginning);
        return this;
    }

    public VodPlaybackBuilder clearBackstack(boolean clearBackstack) {
        // Only read when an intent is built, so it can be set before or after the other options.
        this.clearBackstack = clearBackstack;
        return this;
    }

    public VodPlaybackBuilder fromCastRecommendation(boolean fromCastRecommendation) {
        extras.putExtra(VodLoadingActivity.EXTRA_IS_CAST_RECOMMENDATION, fromCastRecommendation);
        return this;
    }

    public VodPlaybackBuilder fromCollection(String collectionId, int startPosition) {
        extras.putExtra(VodLoadingActivity.EXTRA_COLLECTION, collectionId);
        extras.putExtra(VodLoadingActivity.EXTRA_START_POS, startPosition);
        return this;
    }

    public VodPlaybackBuilder fromPosition(int position) {
        extras.putExtra(VodLoadingActivity.EXTRA_RESUME_POSITION, position);
        return this;
    }

    public VodPlaybackBuilder inFourThree(boolean inFourThree) {
        // Inverted: inFourThree true stores PLAY_HD false.
        extras.putExtra(VodLoadingActivity.EXTRA_PLAY_HD, !inFourThree);
        return this;
    }

    public VodPlaybackBuilder withAudioCommentary(boolean audioCommentary) {
        extras.putExtra(VodLoadingActivity.EXTRA_AUDIO_COMMENTARY, audioCommentary);
        return this;
    }

    public VodPlaybackBuilder withoutContinueWatching(boolean skipContinueWatching) {
        extras.putExtra(VodLoadingActivity.EXTRA_SKIP_CONTINUE_WATCHING, skipContinueWatching);
        return this;
    }

    public VodPlaybackBuilder withBlurredView(View view) {
        // Stored on the inherited field, not as an extra.
        this.blurredView = view;
        return this;
    }

    public VodPlaybackBuilder fromEveryClipEver(boolean everyClipEver) {
        extras.putExtra(VodLoadingActivity.EXTRA_EVERY_CLIP_EVER, everyClipEver);
        return this;
    }

    public VodPlaybackBuilder fromHome(boolean fromHome) {
        extras.putExtra(VodLoadingActivity.EXTRA_FROM_HOME, fromHome);
        return this;
    }

    public VodPlaybackBuilder fromCharacterMoments(String characterId) {
        extras.putExtra(VodLoadingActivity.EXTRA_CHARACTER_ID, characterId);
        return this;
    }

    public VodPlaybackBuilder autoPlayRandomSimpsons(boolean autoPlayRandom) {
        extras.putExtra(VodLoadingActivity.EXTRA_AUTO_PLAY_RANDOM, autoPlayRandom);
        return this;
    }

    public Intent buildIntent() {
        // Builds the intent without starting it. Each call makes a new one from the current
        // extras.
        return constructIntent();
    }

    /**
     * On TV the preview pass screen is started for a result (request code 33) and hands these
     * extras back; elsewhere the player intent rides along as the "video intent" extra.
     */
    @Override
    protected void checkPreviewPass() {
        // On TV the context must be a BaseTVContentActivity, or the cast throws
        // ClassCastException.
        if (UiUtils.isTV(context)) {
            Intent i = new Intent(context, TVPreviewPassActivity.class);
            // Only the extras travel here; the clearBackstack flags are not applied on this
            // branch.
            i.putExtras(extras);
            ((BaseTVContentActivity) context).startActivityForResult(i,
                    BaseTVContentActivity.PREVIEW_PASS_REQUEST_CODE);
        } else {
            Intent i = IntentUtils.getActivityIntent(context, VodPreviewPassActivity.class);
            // The player intent, with its flags, is nested so the preview pass screen can start it
            // afterwards.
            i.putExtra("video intent", constructIntent());
            if (clearBackstack) {
                // The same flags on the outer intent let the pass screen replace the task too.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        }
    }

    @Override
    protected Intent constructIntent() {
        // Intents built earlier don't see options set after them.
        Intent intent = new Intent(context, VodLoadingActivity.class);
        intent.putExtras(extras);
        if (clearBackstack) {
            // CLEAR_TASK only takes effect together with NEW_TASK, so both are always set
            // together.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
