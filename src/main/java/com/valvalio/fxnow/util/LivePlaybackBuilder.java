/*
 * Prepares live playback of one channel. constructIntent picks the TV or standard live player and
 * passes the channel as an extra, and checkPreviewPass opens the matching preview-pass screen.
 * Both override hooks of AbsPlaybackBuilder, whose context and requiresAuth fields the constructor
 * fills; live channels always require auth. Channel names the six feeds and gives their string
 * keys.
 */
package com.valvalio.fxnow.util;

import android.content.Context;
import android.content.Intent;

import com.valvalio.fxnow.ui.tv.BaseTVContentActivity;
import com.valvalio.fxnow.video.LivePlayerActivity;
import com.valvalio.fxnow.video.TVLivePlayerActivity;
import com.valvalio.fxnow.video.loading.LivePreviewPassActivity;
import com.valvalio.fxnow.video.loading.TVLivePreviewPassActivity;

public class LivePlaybackBuilder extends AbsPlaybackBuilder {

    private Channel channel;

    /**
     * Static factory equivalent to the constructor, for chained calls.
     */
    public static LivePlaybackBuilder playChannel(Context context, Channel channel) {
        return new LivePlaybackBuilder(context, channel);
    }

    public LivePlaybackBuilder(Context context, Channel channel) {
        this.context = context;
        this.requiresAuth = true;
        this.channel = channel;
    }

    /**
     * On TV the context must be a BaseTVContentActivity, because the preview pass is started for a
     * result there with request code 33 and only the channel. Elsewhere, the device variant of the
     * preview-pass screen receives the finished player intent under "video intent".
     */
    @Override protected void checkPreviewPass() {
        if (UiUtils.isTV(context)) {
            Intent i = new Intent(context, TVLivePreviewPassActivity.class);
            i.putExtra("channel", channel);
            ((BaseTVContentActivity)context).startActivityForResult(i, 33);
        } else {
            Intent i = IntentUtils.getActivityIntent(context, LivePreviewPassActivity.class);
            i.putExtra("video intent", constructIntent());
            context.startActivity(i);
        }
    }

    @Override
    protected Intent constructIntent() {
        Intent intent;

        if (UiUtils.isTV(context)) {
            intent = new Intent(context, TVLivePlayerActivity.class);
        } else {
            intent = new Intent(context, LivePlayerActivity.class);
        }
        // The enum is stored as a Serializable extra, so the receiver gets the constant itself,
        // not its toString key.
        intent.putExtra("channel", channel);
        return intent;
    }

    @Override
    public void build() {
        super.build();
    }

    public enum Channel {

        FX_EAST,
        FX_WEST,
        FXX_EAST,
        FXX_WEST,
        FXM_EAST,
        FXM_WEST;

        /**
         * True for the three eastern feeds; FXM_WEST counts as western even though it shares the
         * "fxm" key.
         */
        public boolean isEastern() {
            return this == FX_EAST || this == FXX_EAST || this == FXM_EAST;
        }

        @Override
        public String toString() {
            // Both FXM feeds share "fxm", so the key alone cannot tell them apart. This override
            // also affects string concatenation and logging, while name() still returns the
            // constant name.
            switch (this) {
                case FX_EAST:
                    return "fx-east";
                case FX_WEST:
                    return "fx-west";
                case FXX_EAST:
                    return "fxx-east";
                case FXX_WEST:
                    return "fxx-west";
                case FXM_EAST:
                case FXM_WEST:
                default:
                    return "fxm";
            }

        }

        /**
         * Drops the coast: for example, FXX_WEST gives "fxx", and anything other than an FX or FXX
         * feed gives "fxm".
         */
        public String getGenericNetwork() {
            return this == FX_EAST || this == FX_WEST ? "fx" :
                    this == FXX_EAST || this == FXX_WEST ? "fxx" : "fxm";
        }
    }
}
