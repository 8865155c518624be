// Stand-in for ExoPlayer r1's DrmSessionManager (not served here): the type of the (unused, null) DRM argument.
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
