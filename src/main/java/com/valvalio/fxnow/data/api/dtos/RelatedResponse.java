/*
 * Gson mapping of a JSON object whose "related" array holds the related videos as VideoDTO
 * entries.
 */
package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RelatedResponse {

    // Related Videos
    @SerializedName("related")
    public ArrayList<VideoDTO> relatedVideoDTOs;
}
