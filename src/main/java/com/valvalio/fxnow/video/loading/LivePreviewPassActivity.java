/*
 * A live-channel preview-pass screen that supplies the live loading layout, injects itself through
 * the application component, loads no video and uses the channel as the show name.
 */
package com.valvalio.fxnow.video.loading;

import android.content.Intent;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.LivePlaybackBuilder;

public class LivePreviewPassActivity extends AbsPreviewPassActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.live_loading;
    }

    @Override
    protected void inject() {
        FXNowApplication.getInstance().getFxComponent().injectLivePreviewPassActivity(this);
    }

    @Override
    protected void loadVideo(String guid) {
        // no need to load a video for live preview pass
    }

    @Override
    protected String getShowName() {
        // The channel comes from a serializable extra of an Intent nested under "video intent" in
        // this activity's own intent.
        LivePlaybackBuilder.Channel channel = (LivePlaybackBuilder.Channel) ((Intent) getIntent().getParcelableExtra("video intent")).getSerializableExtra("channel");
        return channel.toString();
    }
}
