/*
 * Holds one item of a content feed: headline, sub-headline, description, call to action, image, a
 * link and an integer type code. The type code is turned into a FeedContentType by fromValue. That
 * result decides the label that getVideoType returns and whether getVideo will look up a video at
 * all. For video types, the link serves as the key for loading a Video from the VideoDao the
 * caller passes in, and the loaded Video is cached on the instance. FEATURED_WEIGHT_COMPARATOR
 * orders items by featured weight, lowest first.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import android.text.TextUtils;

import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.Comparator;

public class FeedContent {
    private static final String TAG = FeedContent.class.getSimpleName();

    private Long id;
    private String cta;
    private String description;
    private Integer featuredWeight;
    private String headline;
    private String image;
    private String subHeadline;
    /**
     * Numeric code matched against the FeedContentType values by getType and getVideoType; it is
     * unboxed to int there, so it must be set before either is called.
     */
    private Integer intType;
    /**
     * Either a URL, as tested by isLinkUrl, or, for video types, the guid that getVideo passes to
     * VideoDao.load.
     */
    private String link;

    /**
     * Label returned by getVideoType only for FEATURED_VIDEO items; other types ignore it.
     */
    private String mVideoType;

    private Collection mCollection;

    // placeholder for video object for relating
    private Video mVideo;


    public FeedContent() {
    }

    public FeedContent(Long id) {
        this.id = id;
    }

    public FeedContent(Long id, String cta, String description, Integer featuredWeight, String headline, String image, String subHeadline, Integer intType, String link) {
        this.id = id;
        this.cta = cta;
        this.description = description;
        this.featuredWeight = featuredWeight;
        this.headline = headline;
        this.image = image;
        this.subHeadline = subHeadline;
        this.intType = intType;
        this.link = link;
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

    /**
     * Gives null for any code outside 0 to 12, so callers must check for null before using the
     * enum.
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

    public String getVideoType() {
        String type = "";

        // Unknown codes and types with no case below, such as EXTERNAL, give the empty string, and
        // so does a FEATURED_VIDEO with no mVideoType set.
        FeedContentType feedType = FeedContentType.fromValue(intType);
        if (feedType == null) {
            return type;
        }

        switch(feedType) {
            case FEATURED_VIDEO: type = (mVideoType == null)?"":mVideoType; break;
            case FEATURED_CLIP: type = "FEATURED CLIP"; break;
            case FEATURED_PLAYLIST: type = "FEATURED CURATED PLAYLIST"; break;
            case CONTINUE_WATCHING: type = "CONTINUE WATCHING"; break;
            default: type = "";
        }

        return type;
    }

    /**
     * Each constant pairs the integer code stored in intType with the text key accepted by
     * fromText.
     */
    public enum FeedContentType
    {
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

        public int value() {
            return mValue;
        }

        public String text() {
            return mText;
        }

        private int mValue;
        private String mText;
        FeedContentType(int value, String text) {
            mValue=value;
            mText=text;
        }

        /**
         * Checks the codes one by one: 11 gives PROMOTED_VIDEO_CHANNEL and 13 gives null.
         */
        static FeedContentType fromValue(int value) {
            FeedContentType type = null;
            if (value == FEATURED_VIDEO.value()) {
                type = FEATURED_VIDEO;
            } else if (value == FEATURED_CLIP.value()) {
                type = FEATURED_CLIP;
            } else if (value == FEATURED_PLAYLIST.value()) {
                type = FEATURED_PLAYLIST;
            } else if (value == EXTERNAL.value()) {
                type = EXTERNAL;
            } else if (value == INSTAGRAM.value()) {
                type = INSTAGRAM;
            } else if (value == TWITTER.value()) {
                type = TWITTER;
            } else if (value == SHOP.value()) {
                type = SHOP;
            } else if (value == FACEBOOK.value()) {
                type = FACEBOOK;
            } else if (value == CROSS_PROMOTION.value()) {
                type = CROSS_PROMOTION;
            } else if (value == FACTOID.value()) {
                type = FACTOID;
            } else if (value == CONTINUE_WATCHING.value()) {
                type = CONTINUE_WATCHING;
            }else if (value == PROMOTED_VIDEO_CHANNEL.value()) {
                type = PROMOTED_VIDEO_CHANNEL;
            }else if (value == FOUR_THREE.value()) {
                type = FOUR_THREE;
            }
            return type;
        }

        /**
         * Null or empty text gives null. Matching ignores case, so "Article" gives EXTERNAL,
         * except for FOUR_THREE, which needs an exact match of its text.
         */
        public static FeedContentType fromText(String text) {
            FeedContentType type = null;
            if (!TextUtils.isEmpty(text)) {
                if (text.equalsIgnoreCase(FEATURED_VIDEO.text())) {
                    type = FEATURED_VIDEO;
                } else if (text.equalsIgnoreCase(FEATURED_CLIP.text())) {
                    type = FEATURED_CLIP;
                } else if (text.equalsIgnoreCase(FEATURED_PLAYLIST.text())) {
                    type = FEATURED_PLAYLIST;
                } else if (text.equalsIgnoreCase(EXTERNAL.text())) {
                    type = EXTERNAL;
                } else if (text.equalsIgnoreCase(INSTAGRAM.text())) {
                    type = INSTAGRAM;
                } else if (text.equalsIgnoreCase(TWITTER.text())) {
                    type = TWITTER;
                } else if (text.equalsIgnoreCase(SHOP.text())) {
                    type = SHOP;
                } else if (text.equalsIgnoreCase(FACEBOOK.text())) {
                    type = FACEBOOK;
                } else if (text.equalsIgnoreCase(CROSS_PROMOTION.text())) {
                    type = CROSS_PROMOTION;
                } else if (text.equalsIgnoreCase(FACTOID.text())) {
                    type = FACTOID;
                } else if (text.equalsIgnoreCase(CONTINUE_WATCHING.text())) {
                    type = CONTINUE_WATCHING;
                } else if (text.equalsIgnoreCase(PROMOTED_VIDEO_CHANNEL.text())) {
                    type = PROMOTED_VIDEO_CHANNEL;
                } else if (text.equals(FOUR_THREE.text())) {
                    type = FOUR_THREE;
                }
            }
            return type;
        }

        /**
         * Only FEATURED_CLIP, FEATURED_VIDEO and FACTOID count as video types, so only these let
         * getVideo look up a video.
         */
        public boolean isVideoType() {
            return (mValue == FEATURED_CLIP.value() || mValue == FEATURED_VIDEO.value() || mValue == FACTOID.value());
        }

    }

    /**
     * A FACTOID whose link is a URL is excluded and gives null. Otherwise the link is the key for
     * videoDao.load, and the result is cached in mVideo, so later calls skip the lookup even if
     * link changes or a different dao is passed. A null load result leaves mVideo null, so the
     * next call loads again.
     */
    public Video getVideo(VideoDao videoDao) {
        Video ret = null;
        if (getType() != null && getType().isVideoType() && !(getType().equals(FeedContentType.FACTOID)  && isLinkUrl())) {
            if (mVideo == null) {
                Lumberjack.d(TAG, "getVideo() loading from guid");
                mVideo = videoDao.load(link);
            }
            Lumberjack.d(TAG, "getVideo() returning mVideo");
            ret = mVideo;
        } else {
            Lumberjack.d(TAG, "getVideo() returning null (bad type)");
        }
        return ret;
    }

    public static final int CONTINUE_WATCHING_WEIGHT = 2;

    /**
     * Sorts by ascending featuredWeight, so weights 3, 1, 2 come out as 1, 2, 3. Equal weights
     * compare as 0 and keep their order under a stable sort such as Collections.sort. Both weights
     * must be non-null because they are unboxed.
     */
    public static final Comparator<FeedContent> FEATURED_WEIGHT_COMPARATOR = new Comparator<FeedContent>() {
        @Override
        public int compare(FeedContent lhs, FeedContent rhs) {
            int ret = 0;
            Integer lhsWeight = lhs.getFeaturedWeight();
            Integer rhsWeight = rhs.getFeaturedWeight();
            if (lhsWeight < rhsWeight) {
                ret = -1;
            } else if (lhsWeight > rhsWeight) {
                ret = 1;
            }
            return ret;
        }
    };
}
