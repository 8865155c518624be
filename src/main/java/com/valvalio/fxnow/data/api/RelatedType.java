/*
 * Kinds for the related endpoint's type query; toString gives the lowercase value sent.
 */
package com.valvalio.fxnow.data.api;

public enum RelatedType {
    MOVIE("movie"),
    EPISODE("episode"),
    CLIP("clip");

    private final String mType;

    RelatedType(final String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return mType;
    }
}
