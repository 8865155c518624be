/*
 * Builds a fixed list of seven TV ratings and shows it in a ListView through RatingsAdapter. Each
 * entry pairs a hard-coded rating label with the "title" and "text" values taken from the ratings
 * guide in the first client config.
 */
package com.valvalio.fxnow.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.RatingsAdapter;
import com.valvalio.fxnow.service.model.GlobalConfig;
import com.valvalio.fxnow.service.model.Rating;

import java.util.ArrayList;

public class RatingsGuideFragment extends Fragment {
	
	ListView mList;
	ArrayList<Rating> mRatings;
	
	public RatingsGuideFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ratings_guide, container, false);
		GlobalConfig config = FXNowApplication.getInstance().getGlobalConfig();
		// Assumes clientconfig has at least one entry; get(0) throws on an empty list.
		GlobalConfig.ClientConfig.Config.RatingsGuide ratingsGuide = config.clientconfig.get(0).config.ratingsGuide;

		// Rebuilt on every onCreateView, so recreating the view does not duplicate entries.
		mRatings = new ArrayList<Rating>();
		// Map lookups return null for a missing "title" or "text" key, and that null is passed
		// into the Rating.
		mRatings.add(new Rating("TV-Y", ratingsGuide.tvy.get("title"), ratingsGuide.tvy.get("text")));
		mRatings.add(new Rating("TV-Y7", ratingsGuide.tvy7.get("title"), ratingsGuide.tvy7.get("text")));
		mRatings.add(new Rating("TV-Y7-FV", ratingsGuide.tvy7fv.get("title"), ratingsGuide.tvy7fv.get("text")));
		mRatings.add(new Rating("TV-G", ratingsGuide.tvg.get("title"), ratingsGuide.tvg.get("text")));
		mRatings.add(new Rating("TV-PG", ratingsGuide.tvpg.get("title"), ratingsGuide.tvpg.get("text")));
		mRatings.add(new Rating("TV-14", ratingsGuide.tv14.get("title"), ratingsGuide.tv14.get("text")));
		mRatings.add(new Rating("TV-MA", ratingsGuide.tvma.get("title"), ratingsGuide.tvma.get("text")));

		mList = (ListView) v.findViewById(R.id.ratingsList);
		RatingsAdapter adapter = new RatingsAdapter(getActivity(), mRatings);
		mList.setAdapter(adapter);
		
		return v;
	}
}
