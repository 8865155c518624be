package com.valvalio.fxnow.data.api.dtos;

/**
 * Any image the response omits stays null; fields must match the JSON keys exactly.
 */
public class VideoImagesDTO {

    /**
     * URL for a 16x9 thumbnail of video.
     */
    public String thumbnail_16x9;

    /**
     * 4x3 movie detail image.
     */
    public String movie_detail_4x3;

    /**
     * Movie detail image.
     */
    public String movie_detail;

    /**
     * 2x3 movie detail image.
     */
    public String movie_detail_2x3;

    /**
     * Movie artwork in 2x3 aspect ratio/dimensions.
     */
    public String poster_2x3;

    /**
     * 4x3 movie menu image.
     */
    public String movie_menu_4x3;

    /**
     * Movie menu image.
     */
    public String movie_menu;


    /**
     * 2x3 movie menu image.
     */
    public String movie_menu_2x3;

}
