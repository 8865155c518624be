/*
 * Holds one promoted airing item. newInstance builds it from a TuneInDTO: it picks the air date
 * from airDate or airTime and keeps only the first network. The linked Video is not filled by
 * construction. loadVideo fetches it lazily from a VideoDao, keyed by the item's link, and
 * getVideo returns null until then. WEIGHT_COMPARATOR sorts items by featured weight in ascending
 * order.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import android.text.TextUtils;

import com.valvalio.fxnow.simpsonsworld.data.api.dtos.TuneInDTO;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import java.util.Comparator;

public class TuneIn {

	/**
	 * Sorts lower weights first: for weights 3 and 7, compare returns -1. Both weights must be
	 * non-null, because the Integer values are unboxed to int.
	 */
	public static final Comparator<TuneIn> WEIGHT_COMPARATOR = new Comparator<TuneIn>() {
		@Override
		public int compare(TuneIn lhs, TuneIn rhs) {
			final int left = lhs.getFeaturedWeight();
			final int right = rhs.getFeaturedWeight();
			return left < right ? -1 : (left > right ? 1 : 0);
		}
	};
	private Long id;
	private String airDate;
	private Integer featuredWeight;
	private String headline;
	private String imageUrl;
	private String link;
	/**
	 * Not set by any constructor or by updateInstance. It is only set through loadVideo.
	 */
	private Video video;
	private String network;
	private String subHeadline;

	public TuneIn() {
	}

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
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAirDate() {
		return this.airDate;
	}

	public void setAirDate(String airDate) {
		this.airDate = airDate;
	}

	public Integer getFeaturedWeight() {
		return this.featuredWeight;
	}

	public void setFeaturedWeight(Integer featuredWeight) {
		this.featuredWeight = featuredWeight;
	}

	public String getHeadline() {
		return this.headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return this.link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getNetwork() {
		return this.network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getSubHeadline() {
		return this.subHeadline;
	}

	public void setSubHeadline(String subHeadline) {
		this.subHeadline = subHeadline;
	}

	/**
	 * The id stays null because updateInstance never copies one.
	 */
	public static TuneIn newInstance(TuneInDTO tuneInDTO) {
		final TuneIn tuneIn = new TuneIn();
		return updateInstance(tuneIn, tuneInDTO);
	}

	private static TuneIn updateInstance(TuneIn tuneIn, TuneInDTO tuneInDTO) {


		// airDate takes priority. When it is empty, airTime fills the same field. When both are
		// empty, airDate keeps its previous value, which is null for a new instance.
		if (!TextUtils.isEmpty(tuneInDTO.airDate)) {
			tuneIn.setAirDate(tuneInDTO.airDate);
		} else if (!TextUtils.isEmpty(tuneInDTO.airTime)) {
			tuneIn.setAirDate(tuneInDTO.airTime);
		}


		tuneIn.setFeaturedWeight(tuneInDTO.featuredWeight);
		tuneIn.setHeadline(tuneInDTO.headline);
		tuneIn.setImageUrl(tuneInDTO.imageUrl);
		tuneIn.setLink(tuneInDTO.link);
		// Only the first network is kept. A null or empty list gives a null network.
		tuneIn.setNetwork(tuneInDTO.networks != null && tuneInDTO.networks.size() > 0 ? tuneInDTO.networks.get(0) : null);
		tuneIn.setSubHeadline(tuneInDTO.subHeadline);

		return tuneIn;
	}

	public void loadVideo(VideoDao videoDao) {
		// Loads only while video is null, using link as the key. If the lookup returns null, the
		// next call queries the DAO again.
		if (video == null) video = videoDao.load(link);
	}

	public Video getVideo() {
		return video;
	}
}
