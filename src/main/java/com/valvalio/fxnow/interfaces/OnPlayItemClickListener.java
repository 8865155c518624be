package com.valvalio.fxnow.interfaces;

import com.valvalio.fxnow.data.Video;

/**
 * Handles when a {@link com.valvalio.fxnow.data.Video} is clicked.
 */
public interface OnPlayItemClickListener {

    /**
     * A {@link Video} was just clicked.
     *
     * @param video A video data object
     */
    void onPlayItemClick(Video video);
}
