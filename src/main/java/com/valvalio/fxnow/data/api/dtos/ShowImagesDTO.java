package com.valvalio.fxnow.data.api.dtos;

/**
 * Each field fills from the JSON key of the same name; images the response omits stay null.
 */
public class ShowImagesDTO {

    /**
     * Series menu image.
     */
    public String series_menu;

    /**
     * Clip landing image.
     */
    public String clip_landing;

    /**
     * Series detail image.
     */
    public String series_detail;

    /**
     * A 2x3 series detail image.
     */
    public String series_detail_2x3;

    /**
     * Show artwork in 2x3 aspect ratio/dimensions.
     */
    public String poster_2x3;

    /**
     * 2x3 featured image.
     */
    public String featured_2x3;

    /**
     * 4x3 featured image.
     */
    public String featured_4x3;

    /**
     * View clips image.
     */
    public String view_clips;

    /**
     * 2x3 series menu image.
     */
    public String series_menu_2x3;

    /**
     * 4x3 series menu image.
     */
    public String series_menu_4x3;

}
