/*
 * Preview-pass screen for on-demand video on TV. loadVideo stores the guid and starts a support
 * Loader whose callbacks fetch the Video, keep it for the show name and pass it to the bound
 * loading layout. While no Video is held, getShowName reports a fixed placeholder.
 */
package com.valvalio.fxnow.video.loading;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.VideoLoader;

public class TVPreviewPassActivity extends AbsTVPreviewPassActivity {

    private Video mVideo;

    private String mGuid;

    @InjectView(R.id.video_loading_view)
    VideoPlayerLoadingLayout mLoadingLayout;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_vod_loading;
    }

    @Override
    protected void inject() {
        FXNowApplication.getInstance()
                .getFxComponent().injectTVPreviewPassActivity(this);
    }


    @Override
    protected void loadVideo(String previewPassAssetUrl) {
        mGuid = previewPassAssetUrl;
        // initLoader with id 0 reuses an existing loader, so onCreateLoader, and with it mGuid, is
        // read only when no such loader exists yet.
        getSupportLoaderManager().initLoader(0, null, mVideoLoader);
    }

    @Override
    protected String getShowName() {
        if (mVideo != null) {
            return mVideo.getShowCode();
        } else {
            return "no show name";
        }
    }

    private LoaderManager.LoaderCallbacks<Video> mVideoLoader = new LoaderManager.LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int id, Bundle args) {
            return new VideoLoader(TVPreviewPassActivity.this, mGuid);
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video data) {
            mVideo = data;
            // data may be null, and updateLoading then blanks its text.
            mLoadingLayout.updateLoading(data);
        }

        @Override
        public void onLoaderReset(Loader<Video> loader) {
        }
    };

}
