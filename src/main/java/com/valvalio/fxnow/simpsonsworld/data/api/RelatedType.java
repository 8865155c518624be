/*
 * Related-content kinds. toString supplies the lowercase text sent as the "type" query parameter.
 */
package com.valvalio.fxnow.simpsonsworld.data.api;

public enum RelatedType {

    EPISODE("episode"),
    CLIP("clip");

    private final String mType;

    RelatedType(String type) { mType = type; }

    @Override
    public String toString() { return mType; }
}
