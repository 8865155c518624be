/*
 * Wraps the videos array of a payload as VideoDTO entries.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import java.util.List;

public class VideoResponse {
    public List<VideoDTO> videos;
}
