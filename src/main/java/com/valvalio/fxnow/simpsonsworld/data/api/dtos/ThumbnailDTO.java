/*
 * Holds one image rendition and picks from a list the URL of the largest rendition with a given
 * aspect ratio.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailDTO {
    public String displayAspectRatio;
    public ArrayList<String> assetTypes;
    public int width;
    public int height;
    public String url;

    /**
     * A ratio matches when it lies within 0.001 of aspectRatio. A zero height gives an infinite or
     * NaN ratio, so that entry never matches, and ties keep the earlier entry. Example for 16/9:
     * 640x360 sums to 1000 and 1280x720 to 2000, so the second url wins. With no match the result
     * is null.
     */
    public static String getThumbnailUrlWithAspectRatio(List<ThumbnailDTO> thumbnails, float aspectRatio) {
        ThumbnailDTO max = null;
        int maxSize = 0;
        for (ThumbnailDTO thumbnail : thumbnails) {

            // among thumbnails matching the aspect ratio, keep the one with the largest width + height
            if (Math.abs(thumbnail.width / (float)thumbnail.height - aspectRatio) < 0.001F) {
                if (thumbnail.width + thumbnail.height > maxSize) {
                    maxSize = thumbnail.width + thumbnail.height;
                    max = thumbnail;
                }
            }
        }
        return max == null ? null : max.url;
    }
}
