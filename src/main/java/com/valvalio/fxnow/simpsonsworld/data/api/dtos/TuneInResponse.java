/*
 * Wraps the tune_in array of a payload as TuneInDTO entries.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuneInResponse {
    @SerializedName("tune_in")
    public List<TuneInDTO> tuneInDTOs;
}
