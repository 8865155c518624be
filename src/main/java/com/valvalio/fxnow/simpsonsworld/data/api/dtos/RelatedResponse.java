/*
 * Wraps the related array of a payload as VideoDTO entries.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RelatedResponse {
    @SerializedName("related")
    public ArrayList<VideoDTO> relatedVideoDTOs;
}
