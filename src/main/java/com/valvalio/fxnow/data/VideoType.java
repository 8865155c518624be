/*
 * Maps each video kind to a fixed integer code and back. fromValue scans the constants in order
 * and returns null for any code other than 0 or 1.
 */
package com.valvalio.fxnow.data;

/**
 * Enum that represents the different video types.
 */
public enum VideoType {

    TYPE_EPISODE(0),
    TYPE_CLIP(1);

    private final int mValue;

    VideoType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static VideoType fromValue(int value) {
        for (VideoType videoType : VideoType.values()) {
            if (videoType.getValue() == value) {
                return videoType;
            }
        }
        return null;
    }
}
