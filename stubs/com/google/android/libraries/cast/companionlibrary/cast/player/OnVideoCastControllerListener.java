// Stand-in for the Cast companion library's OnVideoCastControllerListener (not served here): what the cast controller screen tells its controller (play/pause, seek bar, configuration change).
package com.google.android.libraries.cast.companionlibrary.cast.player;

import android.view.View;
import android.widget.SeekBar;

import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

public interface OnVideoCastControllerListener extends SeekBar.OnSeekBarChangeListener {
    void onConfigurationChanged();

    void onPlayPauseClicked(View v)
            throws CastException, TransientNetworkDisconnectionException, NoConnectionException;
}
