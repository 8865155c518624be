/*
 * Holds the "videos" array of a response as VideoDTO entries, mapped by field name.
 */
package com.valvalio.fxnow.data.api.dtos;

import java.util.List;

public class VideoResponse {

    public List<VideoDTO> videos;

}
