/*
 * Gson target for one featured item, pointing to a movie or episode by guid and carrying its
 * thumbnails.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import java.util.List;

public class FeatureDTO {
    public String movie_guid;
    public String episode_guid;
    public String slug;
    public List<ThumbnailDTO> thumbnails;
    public String content_header;
}
