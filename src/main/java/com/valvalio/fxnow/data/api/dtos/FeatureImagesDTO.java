/*
 * Gson holder for three featured image values, plain and in 2x3 and 4x3 forms.
 */
package com.valvalio.fxnow.data.api.dtos;

public class FeatureImagesDTO {
    public String featured;
    public String featured_2x3;
    public String featured_4x3;
}
