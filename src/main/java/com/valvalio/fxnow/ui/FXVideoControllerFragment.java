/*
 * Extends the player controller fragment. It installs FXVideoControlsView as the player's controls
 * and supplies a fixed Freewheel site-section id. It asks for the no-connection dialog and closes
 * the hosting activity on connection errors. A request to play the next video does nothing.
 */
package com.valvalio.fxnow.ui;

import android.os.Bundle;
import android.view.View;

import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.video.VideoPlayerControllerFragment;

/*
 * extension of the video controller fragment to provide custom controls and control actions
 */
public class FXVideoControllerFragment extends VideoPlayerControllerFragment {

    public static FXVideoControllerFragment newInstance(String guid) {
        FXVideoControllerFragment fragment = new FXVideoControllerFragment();

        Bundle args = new Bundle();
        args.putString("arg_guid", guid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FXVideoControlsView controls = new FXVideoControlsView(getActivity());
        // Lets the controls take padding for the system bars.
        controls.setFitsSystemWindows(true);
        getVideoPlayer().setControls(controls);
    }
    
    @Override
    protected void onPlayNextVideo(Video nextVideo) {
    }
    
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
        // A connection error ends the whole activity, not just the player.
        getActivity().finish();
    }
}
