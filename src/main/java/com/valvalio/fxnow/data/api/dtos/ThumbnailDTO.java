/*
 * Holds one thumbnail's size, aspect-ratio text, asset types and url, plus a static pick of the
 * largest thumbnail that matches a width-to-height ratio.
 */
package com.valvalio.fxnow.data.api.dtos;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailDTO {

    public ArrayList<String> assetTypes;

    public int height;

    public int width;

    public String displayAspectRatio;

    public String url;

    /**
     * Returns the url of the largest thumbnail with the given aspect ratio, or null if none matches.
     */
    public static String getThumbnailUrlWithAspectRatio(List<ThumbnailDTO> list, float ratio) {

        ThumbnailDTO thumb = null;

        int biggestSize = 0;

        for (ThumbnailDTO image : list) {
            float thumbRatio = (float) image.width / (float) image.height;

            // Matches within 0.001 and ranks by width plus height; for ratio 16/9, a 1280x720
            // image (sum 2000) beats 640x360 (sum 1000), and ties keep the earlier image.
            if (Math.abs(thumbRatio - ratio) < 0.001f && image.width + image.height > biggestSize) {
                biggestSize = image.width + image.height;
                thumb = image;
            }
        }

        return thumb == null ? null : thumb.url;
    }
}
