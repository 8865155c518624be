/*
 * Fixed width-to-height ratios, each with an integer code used to select it from a layout
 * attribute, plus the factors that turn one dimension into the other.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget.aspect_views;

public enum AspectRatio {

    WIDESCREEN(0, 16f, 9f),
    SQUARE(1, 1f, 1f),
    SHOP_TILE(2, 394f, 285f),
    EXTERNAL_TILE(3, 43f, 35f),
    FUN_FACT(4, 1f, 2f),
    CROSS_PROMOTION(5, 163f, 252f),
    TWITTER_LOGO_BACKGROUND(6, 280f, 240f),
    MR_TEENY(7,363f,423f);

    private final int mValue;
    private final float mWidth;
    private final float mHeight;

    private AspectRatio(int aspectValue, float  width, float height) {
        mValue = aspectValue;
        mWidth = width;
        mHeight = height;
    }

    int getValue() {
        return mValue;
    }

    /**
     * Returns the constant with the matching code, or null for any other value, such as the -1
     * default the aspect views use.
     */
    public static AspectRatio getAspectRatioForValue(int aspectValue) {
        AspectRatio aspectRatio = null;
        if (aspectValue == WIDESCREEN.getValue()) {
            aspectRatio = WIDESCREEN;
        } else if (aspectValue == SQUARE.getValue()) {
            aspectRatio = SQUARE;
        } else if (aspectValue == SHOP_TILE.getValue()) {
            aspectRatio = SHOP_TILE;
        }  else if (aspectValue == EXTERNAL_TILE.getValue()) {
            aspectRatio = EXTERNAL_TILE;
        } else if (aspectValue == FUN_FACT.getValue()) {
            aspectRatio = FUN_FACT;
        } else if (aspectValue == CROSS_PROMOTION.getValue()) {
            aspectRatio = CROSS_PROMOTION;
        } else if (aspectValue == TWITTER_LOGO_BACKGROUND.getValue()) {
            aspectRatio = TWITTER_LOGO_BACKGROUND;

        } else if (aspectValue == MR_TEENY.getValue()){
            aspectRatio = MR_TEENY;
        }

        return aspectRatio;
    }

    /**
     * Height per unit of width: WIDESCREEN gives 9 / 16 = 0.5625, so a width of 320 maps to a
     * height of 180.
     */
    public float getHeightScalingFactor() {
        return mHeight / mWidth;
    }

    /**
     * Width per unit of height: FUN_FACT gives 1 / 2 = 0.5, so a height of 400 maps to a width of
     * 200.
     */
    public float getWidthScalingFactor() {
        return mWidth / mHeight;
    }
}
