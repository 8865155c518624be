/*
 * Holds an array of thumbnail strings and a separate image count.
 */
package com.valvalio.fxnow.data.api.dtos;

public class FilmThumbnailDTO {
    public String[] thumbnails;
    public int imageCount;
}
