// Stand-in for the Cast companion library's OnTracksSelectedListener (not served here): told which tracks became active.
package com.google.android.libraries.cast.companionlibrary.cast.tracks;

import com.google.android.gms.cast.MediaTrack;

import java.util.List;

public interface OnTracksSelectedListener {
    void onTracksSelected(List<MediaTrack> tracks);
}
