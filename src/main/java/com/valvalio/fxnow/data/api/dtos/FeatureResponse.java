/*
 * Gson wrapper for the featured key's list of FeatureDTO items.
 */
package com.valvalio.fxnow.data.api.dtos;

import java.util.List;

public class FeatureResponse {
    public List<FeatureDTO> featured;
}
