/*
 * Wraps the featured array of a payload, each entry mapped to a FeatureDTO.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import java.util.List;

public class FeatureResponse {
    public List<FeatureDTO> featured;
}
