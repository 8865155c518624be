/*
 * Configures the video player controller for FX playback by attaching FX-styled controls,
 * supplying the ad site id, and closing the activity on connection errors. Moving on to a next
 * video does nothing.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.view.View;

import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.video.VideoPlayerControllerFragment;

public class FXVideoControllerFragment extends VideoPlayerControllerFragment {

    // -------------------------------------------------------- Public Methods

    public static FXVideoControllerFragment newInstance(String guid) {
        FXVideoControllerFragment fragment = new FXVideoControllerFragment();

        Bundle args = new Bundle();
        args.putString("arg_guid", guid);
        fragment.setArguments(args);

        return fragment;
    }

    // -------------------------------------------------------- Lifecycle
    // Methods

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FXVideoControlsView controls = new FXVideoControlsView(getActivity());
        // On devices other than Fire, the controls fit system windows, so they are laid out inside
        // the system bar insets.
        if (!UiUtils.isFire()) {
            controls.setFitsSystemWindows(true);
        }
        getVideoPlayer().setControls(controls);
    }

    /**
     * Left empty, so nothing happens when the player asks to play the next video.
     */
    @Override
    protected void onPlayNextVideo(Video video) {
    }

    // -------------------------------------------------------- Protected
    // Methods

    @Override
    protected String getFreewheelSsid() {
        return "fxn_videos_droid";
    }

    @Override
    protected boolean shouldShowNoConnectionDialog() {
        return true;
    }

    @Override
    protected void handleConnectionError() {
        // Finishing the hosting activity closes the player rather than leaving it on screen with
        // no connection.
        getActivity().finish();
    }
}
