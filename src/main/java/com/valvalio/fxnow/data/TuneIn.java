/*
 * Holds one tune-in promotion built from a TuneInDTO, plus a Video that is looked up separately
 * through a VideoDao using the link value as the key. getVideo returns null until loadVideo has
 * found a matching row. WEIGHT_COMPARATOR orders promotions by ascending featured weight.
 * getImageUrl(int) builds a sized image URL from the same application resize template that Show
 * uses.
 */
package com.valvalio.fxnow.data;

import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.api.dtos.TuneInDTO;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.squareup.phrase.Phrase;

import java.util.Comparator;

/**
 * Represents a TuneIn spot
 */
public class TuneIn {

    /** Comparator for featured weightings (Ascending). */
    public static final Comparator<TuneIn> WEIGHT_COMPARATOR = new Comparator<TuneIn>() {
        @Override
        public int compare(TuneIn tuneIn1, TuneIn tuneIn2) {
            // Unboxes both weights. For example, weights 2 and 5 give -1, so the lower weight
            // sorts first.
            int weight1 = tuneIn1.getFeaturedWeight();
            int weight2 = tuneIn2.getFeaturedWeight();
            if (weight1 < weight2) {
                return -1;
            } else if (weight1 > weight2) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    public TuneIn(){

    }
    /**
     * newInstance never sets this, so mapped instances keep a null id.
     */
    private Long id;
    private String airDate;
    private Integer featuredWeight;
    private String headline;
    private String imageUrl;
    private String link;
    private String network;
    private String subHeadline;
    /**
     * Filled only by loadVideo; no constructor sets it.
     */
    private Video video;

    public TuneIn(Long id) {
        this.id = id;
    }

    public TuneIn(Long id, String airDate, Integer featuredWeight, String headline, String imageUrl, String link, String network, String subHeadline) {
        this.id = id;
        this.airDate = airDate;
        this.featuredWeight = featuredWeight;
        this.headline = headline;
        this.imageUrl = imageUrl;
        this.link = link;
        this.network = network;
        this.subHeadline = subHeadline;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAirDate() {
        return airDate;
    }

    public void setAirDate(String airDate) {
        this.airDate = airDate;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSubHeadline() {
        return subHeadline;
    }

    public void setSubHeadline(String subHeadline) {
        this.subHeadline = subHeadline;
    }

    public static TuneIn newInstance(TuneInDTO tuneInDTO) {
        TuneIn tuneIn = new TuneIn() ;
        return updateInstance(tuneIn, tuneInDTO);
    }

    private static TuneIn updateInstance(TuneIn tuneIn, TuneInDTO tuneInDTO) {
        // The air date is preferred, with the air time as fallback; if both are empty, airDate
        // stays unset.
        if (!TextUtils.isEmpty(tuneInDTO.airDate)) {
            tuneIn.setAirDate(tuneInDTO.airDate);
        } else if (!TextUtils.isEmpty(tuneInDTO.airTime)) {
            tuneIn.setAirDate(tuneInDTO.airTime);
        }
        tuneIn.setFeaturedWeight(tuneInDTO.featuredWeight);
        tuneIn.setHeadline(tuneInDTO.headline);
        tuneIn.setImageUrl(tuneInDTO.imageUrl);
        tuneIn.setLink(tuneInDTO.link);
        // Keeps the first network, or null when the list is missing or empty.
        tuneIn.setNetwork(tuneInDTO.networks != null && tuneInDTO.networks.size() > 0 ? tuneInDTO.networks.get(0) : null);
        tuneIn.setSubHeadline(tuneInDTO.subHeadline);

        return tuneIn;
    }

    public void loadVideo(VideoDao videoDao) {
        if (video == null) {
            // Uses link as the video key and loads at most once. Later calls do nothing once a
            // video is cached, even if link has changed; a lookup that returns null leaves the
            // field null, so the next call tries again.
            video = videoDao.load(link);
        }
    }

    public Video getVideo() {
        return video;
    }

    public String getImageUrl(int width) {
        // Returns null rather than a template URL when there is no image.
        if (TextUtils.isEmpty(getImageUrl())){
            return null;
        }
        return Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase())
                .put("url", getImageUrl())
                .put("width", width)
                .format().toString();
    }
}
