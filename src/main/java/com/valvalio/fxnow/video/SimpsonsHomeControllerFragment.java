/*
 * Builds the home-screen variant of the video controller fragment. It returns a fixed string from
 * getFreewheelSsid, turns off the no-connection dialog, and routes connection errors to
 * handleConnectionError instead.
 */
package com.valvalio.fxnow.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvalio.fxnow.R;

/**
 * Subclass of {@link com.valvalio.fxnow.video.SimpsonsVideoControllerFragment} for the home screen.
 *
 * Connection errors show a toast instead of the no-connection dialog.
 */
public class SimpsonsHomeControllerFragment extends SimpsonsVideoControllerFragment {

  /**
   * source_collection is written only when sourceCollectionId is neither null nor empty, so in
   * those cases the key is absent rather than holding an empty value.
   */
  public static SimpsonsHomeControllerFragment newInstance(String guid, boolean showOptions, String sourceCollectionId) {
    SimpsonsHomeControllerFragment fragment = new SimpsonsHomeControllerFragment();

    Bundle args = new Bundle();
    args.putString("arg_guid", guid);
    args.putBoolean("expanded_options", showOptions);

    if (!TextUtils.isEmpty(sourceCollectionId)) {
      args.putString("source_collection", sourceCollectionId);
    }

    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected String getFreewheelSsid() {
    return "fxn_videos_simpsonsworld_android";
  }

  @Override
  protected boolean shouldShowNoConnectionDialog() {
    return false;
  }

  @Override
  protected void handleConnectionError() {
    Toast.makeText(getActivity(), R.string.no_network_connection_message, Toast.LENGTH_LONG).show();
  }
}
