/*
 * Callback for a request to play a given video.
 */
package com.valvalio.fxnow.ui;

import com.valvalio.fxnow.simpsonsworld.data.Video;

public interface OnPlayItemClickListener {

    void onPlayItemClick(Video video);
}
