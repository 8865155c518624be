/*
 * Enumerates fixed width-to-height ratios, each tagged with an integer value that layout
 * attributes can refer to. Views look up a ratio by that value, then multiply one measured
 * dimension by a scaling factor to get the other. The values run from 0 to 10 in declaration
 * order.
 */
package com.valvalio.fxnow.widget.simpsonsworld.aspect_views;

public enum AspectRatio {

    WIDESCREEN(0, 16f, 9f),
    SQUARE(1, 1f, 1f),
    SHOP_TILE(2, 394f, 285f),
    EXTERNAL_TILE(3, 43f, 35f),
    FUN_FACT(4, 1f, 2f),
    CROSS_PROMOTION(5, 163f, 252f),
    TWITTER_LOGO_BACKGROUND(6, 280f, 240f),
    MR_TEENY(7, 363f, 423f),
    MOVIE_DETAIL_FEATURED_SUGGESTION(8, 1890f, 900f),
    CHARACTER_HERO(9, 248f, 464f),
    POSTER(10, 2f, 3f),
    ;

    /**
     * Identifier matched against attribute integers. It must stay unique, because the lookup
     * returns the first constant that matches.
     */
    private final int mValue;
    private final float mWidth;
    private final float mHeight;

    private AspectRatio(int value, float width, float height) {
        mValue = value;
        mWidth = width;
        mHeight = height;
    }

    int getValue() {
        return mValue;
    }

    /**
     * Works through a chain of comparisons and returns null for any value outside 0 to 10, such as
     * the -1 sentinel. Callers treat null as "measure normally".
     */
    public static AspectRatio getAspectRatioForValue(int value) {
        AspectRatio aspectRatio = null;
        if (value == WIDESCREEN.getValue()) {
            aspectRatio = WIDESCREEN;
        }
        else if (value == SQUARE.getValue()) {
            aspectRatio = SQUARE;
        }
        else if (value == SHOP_TILE.getValue()) {
            aspectRatio = SHOP_TILE;
        }
        else if (value == EXTERNAL_TILE.getValue()) {
            aspectRatio = EXTERNAL_TILE;
        }
        else if (value == FUN_FACT.getValue()) {
            aspectRatio = FUN_FACT;
        }
        else if (value == CROSS_PROMOTION.getValue()) {
            aspectRatio = CROSS_PROMOTION;
        }
        else if (value == TWITTER_LOGO_BACKGROUND.getValue()) {
            aspectRatio = TWITTER_LOGO_BACKGROUND;
        }
        else if (value == MR_TEENY.getValue()) {
            aspectRatio = MR_TEENY;
        }
        else if (value == MOVIE_DETAIL_FEATURED_SUGGESTION.getValue()) {
            aspectRatio = MOVIE_DETAIL_FEATURED_SUGGESTION;
        }
        else if (value == CHARACTER_HERO.getValue()) {
            aspectRatio = CHARACTER_HERO;
        }
        else if (value == POSTER.getValue()) {
            aspectRatio = POSTER;
        }
        return aspectRatio;
    }

    /**
     * Height over width. For WIDESCREEN this gives 9/16 = 0.5625, so a 320-pixel width yields a
     * 180-pixel height.
     */
    public float getHeightScalingFactor() {
        return mHeight / mWidth;
    }

    /**
     * Width over height. For POSTER this gives 2/3, so a 300-pixel height yields a 200-pixel
     * width. Callers truncate the float product.
     */
    public float getWidthScalingFactor() {
        return mWidth / mHeight;
    }
}
