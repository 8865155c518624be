/*
 * Models one item shown in a card of a channel feed, holding its stored fields plus a lazily
 * loaded Video and an externally set video label. The numeric intType is decoded through the
 * nested FeedContentType enum. That type drives both the display label from getVideoType() and
 * whether getVideo() queries the VideoDao, using link as the video key. getImage(int) turns the
 * stored image URL into a resized one through the application's resize template, and
 * FEATURED_WEIGHT_COMPARATOR sorts items by featuredWeight. For featured videos, setVideoType()
 * has to be called before getVideoType(), or the label comes back empty.
 */
package com.valvalio.fxnow.data;

import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;
import com.squareup.phrase.Phrase;

import java.util.Comparator;

/**
 * Represents an item of content within one of the cards in a channel's feed
 */
public class FeedContent {
    private static final String TAG = FeedContent.class.getSimpleName();

    public static final int CONTINUE_WATCHING_WEIGHT = 2;

    /**
     * Compares feed content based on its featured weight
     */
    public static final Comparator<FeedContent> FEATURED_WEIGHT_COMPARATOR = new Comparator<FeedContent>() {
        // Sorts in ascending weight order: weights 1 and 3 give -1, so the weight-1 item comes
        // first. Both weights must be non-null because the comparisons unbox them.
        public int compare(FeedContent lhs, FeedContent rhs) {
            Integer lhsWeight = lhs.getFeaturedWeight();
            Integer rhsWeight = rhs.getFeaturedWeight();

            if (lhsWeight < rhsWeight) return -1;
            else if (lhsWeight > rhsWeight) return 1;
            return 0;
        }
    };

    /**
     * Cache filled by getVideo(); nothing in this class clears it, so a later change to link does
     * not reload the video.
     */
    private Video mVideo;

    private Long id;
    private String cta;
    private String description;
    /**
     * Nullable as a field, but must be set before items are sorted with
     * FEATURED_WEIGHT_COMPARATOR.
     */
    private Integer featuredWeight;
    private String headline;
    private String image;
    private String subHeadline;
    /**
     * Numeric type code decoded by FeedContentType.fromValue(); for example 9 maps to FACTOID, and
     * a code outside 0 to 12 yields no type.
     */
    private Integer intType;
    /**
     * Either a URL (see isLinkUrl()) or, for featured video and clip items, the key handed to
     * VideoDao.load().
     */
    private String link;
    private Float percentageViewed;

    // Extra label for featured videos, supplied through setVideoType()
    private String mVideoType;

    private Collection mCollection;

    public FeedContent() {
    }

    public FeedContent(Long id) {
        this.id = id;
    }

    /**
     * Sets every stored field; the cached video and the video label stay null until getVideo() and
     * setVideoType() fill them.
     */
    public FeedContent(Long id, String cta, String description, Integer featuredWeight, String headline, String image, String subHeadline, Integer intType, String link, Float percentageViewed) {
        this.id = id;
        this.cta = cta;
        this.description = description;
        this.featuredWeight = featuredWeight;
        this.headline = headline;
        this.image = image;
        this.subHeadline = subHeadline;
        this.intType = intType;
        this.link = link;
        this.percentageViewed = percentageViewed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getFeaturedWeight() {
        return featuredWeight;
    }

    public void setFeaturedWeight(Integer featuredWeight) {
        this.featuredWeight = featuredWeight;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubHeadline() {
        return subHeadline;
    }

    public void setSubHeadline(String subHeadline) {
        this.subHeadline = subHeadline;
    }

    public Integer getIntType() {
        return intType;
    }

    public void setIntType(Integer intType) {
        this.intType = intType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Float getPercentageViewed() {
        return percentageViewed;
    }

    public void setPercentageViewed(Float percentageViewed) {
        this.percentageViewed = percentageViewed;
    }

    /**
     * Returns null when intType holds an unknown code; intType itself must be non-null, since it
     * is unboxed to call fromValue(int).
     */
    public FeedContentType getType() {
        return FeedContentType.fromValue(intType);
    }

    public boolean isLinkUrl() {
        return link.startsWith("http://") || link.startsWith("https://") || link.startsWith("x-fxnow://");
    }

    public void setVideoType(String videoType) {
        mVideoType = videoType;
    }

    /**
     * Returns the display label for this item's type; featured videos use the label set through setVideoType()
     */
    public String getVideoType() {
        // A code with no matching type leaves type null, and the method then returns the empty
        // label.
        FeedContentType type = FeedContentType.fromValue(intType);

        // Stays empty for types without a case below, such as TWITTER or SHOP.
        String label = "";

        if (type != null) {
            switch (type) {
                case FEATURED_VIDEO:
                    //For this to work correctly must have set the mVideoType after retrieving the data using setVideoType()
                    label = (mVideoType == null ? "" : mVideoType);
                    break;

                case FEATURED_CLIP:
                    label = "FEATURED CLIP";
                    break;

                case FEATURED_PLAYLIST:
                    label = "FEATURED CURATED PLAYLIST";
                    break;

                case CONTINUE_WATCHING:
                    label = "CONTINUE WATCHING";
                    break;
            }
        }

        return label;
    }

    /**
     * Returns a Video only for FEATURED_VIDEO and FEATURED_CLIP items, since isVideoType() is true
     * just for those. Every other type, and an unknown code, gives null without touching the DAO.
     */
    public Video getVideo(VideoDao videoDao) {
        if (getType() != null && getType().isVideoType() && !(getType().equals(FeedContentType.FACTOID) && isLinkUrl())) {

            // The first successful load is cached; if load() finds nothing, mVideo stays null and
            // the next call queries again.
            if (mVideo == null) {
                Lumberjack.d(TAG, "getVideo() loading from guid");
                mVideo = videoDao.load(link);
            }

            Lumberjack.d(TAG, "getVideo() returning mVideo");
            return mVideo;
        } else {
            Lumberjack.d(TAG, "getVideo() returning null (bad type)");
            return null;
        }
    }

    /**
     * Gets the URL for this feed item's image, resized to the given width
     *
     * @param width
     *         the target width to match
     * @return the resize URL for the image, or null if there is no image
     */
    public String getImage(int width) {
        // isEmpty() treats both null and the empty string as no image, so neither is sent to the
        // resize template.
        if (TextUtils.isEmpty(getImage())) {
            return null;
        } else {
            // Fills the url and width placeholders of the application's resize template; for
            // example, width 300 puts 300 in the width slot.
            return Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase())
                    .put("url", getImage())
                    .put("width", width)
                    .format()
                    .toString();
        }
    }

    /**
     * Each constant pairs the numeric code stored in intType with a text identifier, and the two
     * lookup methods below map either one back to the constant.
     */
    public enum FeedContentType {
        FEATURED_VIDEO(0, "promoted_video"),
        FEATURED_CLIP(1, "featured_clip"),
        FEATURED_PLAYLIST(2, "featured_playlist"),
        EXTERNAL(3, "article"),
        INSTAGRAM(4, "instagram"),
        TWITTER(5, "twitter"),
        SHOP(6, "shop"),
        FACEBOOK(7, "facebook"),
        CROSS_PROMOTION(8, "promotion"),
        FACTOID(9, "factoid"),
        CONTINUE_WATCHING(10, "continue_watching"),
        PROMOTED_VIDEO_CHANNEL(11, "promoted_channel"),
        FOUR_THREE(12, "4:3");

        private int mValue;
        private String mText;

        public int value() {
            return mValue;
        }

        public String text() {
            return mText;
        }

        FeedContentType(int value, String text) {
            mValue = value;
            mText = text;
        }

        /**
         * Checks each constant's code in turn and returns null for any unmatched value, such as 13
         * or -1.
         */
        public static FeedContentType fromValue(int value) {
            if (value == FEATURED_VIDEO.value()) {
                return FEATURED_VIDEO;
            } else if (value == FEATURED_CLIP.value()) {
                return FEATURED_CLIP;
            } else if (value == FEATURED_PLAYLIST.value()) {
                return FEATURED_PLAYLIST;
            } else if (value == EXTERNAL.value()) {
                return EXTERNAL;
            } else if (value == INSTAGRAM.value()) {
                return INSTAGRAM;
            } else if (value == TWITTER.value()) {
                return TWITTER;
            } else if (value == SHOP.value()) {
                return SHOP;
            } else if (value == FACEBOOK.value()) {
                return FACEBOOK;
            } else if (value == CROSS_PROMOTION.value()) {
                return CROSS_PROMOTION;
            } else if (value == FACTOID.value()) {
                return FACTOID;
            } else if (value == CONTINUE_WATCHING.value()) {
                return CONTINUE_WATCHING;
            } else if (value == PROMOTED_VIDEO_CHANNEL.value()) {
                return PROMOTED_VIDEO_CHANNEL;
            } else if (value == FOUR_THREE.value()) {
                return FOUR_THREE;
            }
            return null;
        }

        /**
         * Matches ignoring case, so "Twitter" gives TWITTER; null, empty or unknown text gives
         * null.
         */
        public static FeedContentType fromText(String text) {
            if (!TextUtils.isEmpty(text)) {
                if (text.equalsIgnoreCase(FEATURED_VIDEO.text())) {
                    return FEATURED_VIDEO;
                } else if (text.equalsIgnoreCase(FEATURED_CLIP.text())) {
                    return FEATURED_CLIP;
                } else if (text.equalsIgnoreCase(FEATURED_PLAYLIST.text())) {
                    return FEATURED_PLAYLIST;
                } else if (text.equalsIgnoreCase(EXTERNAL.text())) {
                    return EXTERNAL;
                } else if (text.equalsIgnoreCase(INSTAGRAM.text())) {
                    return INSTAGRAM;
                } else if (text.equalsIgnoreCase(TWITTER.text())) {
                    return TWITTER;
                } else if (text.equalsIgnoreCase(SHOP.text())) {
                    return SHOP;
                } else if (text.equalsIgnoreCase(FACEBOOK.text())) {
                    return FACEBOOK;
                } else if (text.equalsIgnoreCase(CROSS_PROMOTION.text())) {
                    return CROSS_PROMOTION;
                } else if (text.equalsIgnoreCase(FACTOID.text())) {
                    return FACTOID;
                } else if (text.equalsIgnoreCase(CONTINUE_WATCHING.text())) {
                    return CONTINUE_WATCHING;
                } else if (text.equalsIgnoreCase(PROMOTED_VIDEO_CHANNEL.text())) {
                    return PROMOTED_VIDEO_CHANNEL;
                } else if (text.equals(FOUR_THREE.text())) {
                    return FOUR_THREE;
                }
            }

            return null;
        }

        /**
         * Determines whether this feed content type may contain video
         *
         * @return true if this is a featured video or featured clip; false otherwise
         */
        public boolean isVideoType() {
            // Compares codes, so only codes 0 and 1 count as video types.
            return mValue == FEATURED_CLIP.value() || mValue == FEATURED_VIDEO.value();
        }
    }
}
