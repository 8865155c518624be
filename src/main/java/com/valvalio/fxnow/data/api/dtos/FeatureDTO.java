/*
 * Gson shape of one featured item, with show id, guid fields for episode, movie and clip, text and
 * images.
 */
package com.valvalio.fxnow.data.api.dtos;

public class FeatureDTO {
    public String show_id;
    public String episode_guid;
    public String movie_guid;
    public String clip_guid;
    public String content_title;
    public String content_header;
    public FeatureImagesDTO images;
}
