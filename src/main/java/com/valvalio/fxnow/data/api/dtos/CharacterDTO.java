/*
 * Gson shape of a character summary: _id, slug, name and one set of device-sized images.
 */
package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

public class CharacterDTO {
    @SerializedName("_id")
    public String id;
    public String slug;
    public String name;

    public CharacterPhotosDTO.Hero images;
}
