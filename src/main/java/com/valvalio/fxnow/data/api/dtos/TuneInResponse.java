/*
 * Wraps the tune-in list, with the JSON key "tune_in" mapped to tuneInDTOs by Gson.
 */
package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuneInResponse {

    @SerializedName("tune_in")
    public List<TuneInDTO> tuneInDTOs;

}
