// Stand-in for ExoPlayer r1's LoadControl (not served here): the buffering policy given to a sample source.
package com.google.android.exoplayer;

public interface LoadControl {
}
