/*
 * Preview-pass screen for a live channel: it supplies the live loading layout, injects itself
 * through the application component, and names the show from the Channel carried by the launching
 * intent.
 */
package com.valvalio.fxnow.video.loading;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.LivePlaybackBuilder;

public class TVLivePreviewPassActivity extends AbsTVPreviewPassActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.live_loading;
    }

    @Override
    protected void inject() {
        FXNowApplication.getInstance()
                .getFxComponent().injectTVLivePreviewPassActivity(this);
    }


    @Override
    protected void loadVideo(String previewPassAssetUrl) {
    }

    @Override
    protected String getShowName() {
        // Expects a LivePlaybackBuilder.Channel under the "channel" extra; its toString is the
        // reported show name.
        LivePlaybackBuilder.Channel channel = (LivePlaybackBuilder.Channel) getIntent()
                .getSerializableExtra("channel");
        return channel.toString();
    }

}
