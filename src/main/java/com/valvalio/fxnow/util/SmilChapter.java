/*
 * Holds one SMIL chapter: its text track strings, image stream, video metadata and an HD flag.
 * Video keeps raw strings and derives second offsets from them, passing formatted times to
 * SmilParser.formattedTimeToSeconds. SmilType numbers the four HD, SD and commentary variants. It
 * converts between those numbers, the strings used in cast metadata and readable labels.
 */
package com.valvalio.fxnow.util;

import android.text.TextUtils;

import java.util.ArrayList;

public class SmilChapter {

    public TextStream textStream;
    public ImageStream imageStream;
    public Video video;
    public boolean isHighDef;

    public void setIsHighDef(boolean isHd) {
        isHighDef = isHd;
    }

    public boolean isHighDef() {
        return isHighDef;
    }

    public static class Video {
        private static final String DEFAULT_CLIP_BEGIN = "0:00";
        private static final String SMIL_CHAPTER_AD_TITLE = "ad";

        public ArrayList<SmilChapter.Param> params;
        public String guid;
        public String type;
        public String provider;
        public String title;
        public String videoAbstract;
        public String keywords;
        public String categories;
        public String ratings;
        public String src;
        public String duration;
        public String width;
        public String height;
        public String clipBegin;
        public String clipEnd;
        public String copyright;

        /**
         * This is an exact, case-sensitive match on the title "ad"; a null title gives false.
         */
        public boolean isC3Ad() {
            return SMIL_CHAPTER_AD_TITLE.equals(title);
        }

        /**
         * Expects digits followed by a two-character suffix. For "95500ms", dropping the last two
         * characters leaves 95500, and integer division gives 95, discarding the fraction.
         */
        public int durationInSeconds() {
            String msString = duration.substring(0, duration.length() - 2);
            int msInt = Integer.parseInt(msString);
            return msInt / 1000;
        }

        /**
         * An empty or null clipEnd falls back to the whole duration, so both branches return
         * seconds.
         */
        public int getClipEnd() {
            return TextUtils.isEmpty(clipEnd) ?
                    // no 'clipEnd' given - default to 'duration'
                    durationInSeconds() :
                    // formatted 'clipEnd' time - convert to seconds
                    SmilParser.formattedTimeToSeconds(clipEnd);
        }

        /**
         * A missing clipBegin is replaced by "0:00" and parsed by the same routine as a given
         * value.
         */
        public int getClipStart() {
            return SmilParser.formattedTimeToSeconds(
                    (TextUtils.isEmpty(clipBegin)) ?
                            DEFAULT_CLIP_BEGIN :
                            clipBegin
            );
        }
    }

    public static class TextStream {
        public String dfxp;
        public String webvtt;
    }

    public static class Param {
        public String name;
        public String value;
    }

    public static class ImageStream {
        public String src;
    }

    public enum SmilType {
        /**
         * getValue and fromValue exchange these numbers, so changing one changes how stored
         * numbers map back to types.
         */
        HD(0),
        SD(1),
        HD_COMMENTARY(2),
        SD_COMMENTARY(3);

        private static final String CAST_SMIL_COMMENTARY = "commentary";
        private static final String CAST_SMIL_HD = "hd";
        private static final String CAST_SMIL_SD = "sd";

        private final int mValue;

        SmilType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public boolean isHd() {
            return (HD == this || HD_COMMENTARY == this);
        }

        public boolean isCommentary() {
            return (SD_COMMENTARY == this || HD_COMMENTARY == this);
        }

        /**
         * Any unlisted value, such as -1 or 7, falls through to HD.
         */
        public static SmilType fromValue(int value) {

            if (value == HD_COMMENTARY.getValue()) {
                return HD_COMMENTARY;
            }

            if (value == SD_COMMENTARY.getValue()) {
                return SD_COMMENTARY;
            }

            if (value == SD.getValue()) {
                return SD;
            }

            return HD;
        }

        /**
         * Only "commentary" and "sd" are recognised, compared case-sensitively; null or anything
         * else gives HD. Both commentary types map to "commentary" in getCastMetadataString, so
         * HD_COMMENTARY comes back as SD_COMMENTARY after a round trip.
         */
        public static SmilType fromCastMetadataString(String value) {

            if (CAST_SMIL_COMMENTARY.equals(value)) {
                return SD_COMMENTARY;
            }

            if (CAST_SMIL_SD.equals(value)) {
                return SD;
            }

            return HD;
        }

        /**
         * HD and HD_COMMENTARY read as 16x9, and SD and SD_COMMENTARY read as 4x3.
         */
        @Override
        public String toString() {

            if (mValue == HD_COMMENTARY.getValue()) {
                return "16x9 aspect ratio with commentary";
            }

            if (mValue == SD_COMMENTARY.getValue()) {
                return "4x3 aspect ratio with commentary";
            }

            if (mValue == SD.getValue()) {
                return "4x3 aspect ratio";
            }

            return "16x9 aspect ratio";
        }

        /**
         * Both commentary types give "commentary", so the HD or SD distinction is lost; HD gives
         * "hd".
         */
        public String getCastMetadataString() {

            if (mValue == SD.getValue()) {
                return CAST_SMIL_SD;
            }

            if (mValue == SD_COMMENTARY.getValue() || mValue == HD_COMMENTARY.getValue()) {
                return CAST_SMIL_COMMENTARY;
            }

            return CAST_SMIL_HD;
        }
    }
}
