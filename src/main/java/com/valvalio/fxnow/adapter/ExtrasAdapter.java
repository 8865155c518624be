/*
 * Declares the contract for adapters that list a show's extra clips, plus two helper types they
 * share. Extras groups Video clips into ExtraCategory buckets keyed by each clip's category
 * string. ExtraCategory holds one bucket's clips in arrival order and builds a spinner label that
 * includes the clip count.
 */
package com.valvalio.fxnow.adapter;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ExtrasAdapter {
	public class Extras {
		private HashMap<String, ExtraCategory> mCategories;

		public Extras() {
			mCategories = new HashMap<String, ExtraCategory>();
		}

		/**
		 * Appends the clip to its category's bucket, creating the bucket the first time that
		 * category is seen.
		 */
		public void addClip(Video clip) {
			String category = clip.getCategory();
			if (mCategories.containsKey(category)) {
				ExtraCategory extraCategory = mCategories.get(category);
				extraCategory.add(clip);
			} else {
				ExtraCategory extraCategory = new ExtraCategory(category);
				extraCategory.add(clip);
				mCategories.put(category, extraCategory);
			}
		}

		public ArrayList<ExtraCategory> getCategories() {
			ArrayList<ExtraCategory> items = new ArrayList<ExtraCategory>();
			// Builds a new list on every call in HashMap iteration order, which is neither sorted
			// nor insertion order.
			for (String key : mCategories.keySet()) {
				items.add(mCategories.get(key));
			}
			return items;
		}

		public void addClips(List<Video> clips) {
			for (Video clip : clips) {
				addClip(clip);
			}
		}
	}

	public class ExtraCategory {
		private ArrayList<Video> mClips;
		private String mCategory;

		public ExtraCategory(String category) {
			mClips = new ArrayList<Video>();
			mCategory = category;
		}

		public void add(Video clip) {
			mClips.add(clip);
		}

		public String getCategory() {
			return mCategory;
		}

		public ArrayList<Video> getClips() {
			return mClips;
		}

		@Override
		public String toString() {
			int videoCount = getClips().size();
			StringBuilder category = new StringBuilder();
			category.append(getCategory());
			category.append(" (");
			category.append(FXNowApplication.getInstance()
					.getApplicationContext()
					.getString(R.string.show_extras_item_header_description, videoCount)
					.toLowerCase());
			// Pluralises by appending "s" for two or more clips; for 3 clips in "Trailers" the
			// result is "Trailers (" + the lowercased formatted string + "s)".
			if (videoCount > 1) {
				category.append("s");
			}
			category.append(")");
			return category.toString();
		}
	}

	public interface Callbacks {
		public void onScrollToTop();

		public void onClipPlayClick(Video clip);
	}

	public void setCallbacks(Callbacks callbacks);

	public void setShow(Show show);
}
