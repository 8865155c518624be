/*
 * Shows a searchable list of Mvpd providers below one title row. Position 0 is always the title,
 * and position n shows the provider at index n-1 of the current filtered list. The constructor
 * builds a map from each normalized display name to its provider. MvpdFilter matches normalized
 * search text against those keys, and publishResults swaps in the matches and refreshes the whole
 * list. Taps on provider rows go to the listener.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.MvpdAdapterListener;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter used to populate the list of mvpd's
 * <p/>
 * The first item in the adapter is a {@value #ITEM_TYPE_TITLE} view type and all the views
 * encapsulated in this class will be of type {@value #ITEM_TYPE_MVPD}
 */
public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.SimpleViewHolder> implements Filterable {

	public static final int ITEM_TYPE_TITLE = 1;
	public static final int ITEM_TYPE_MVPD = 0;

	private List<Mvpd> mFilteredMvpds;
	/**
	 * Keys are display names lowercased with every character outside a–z removed. For example,
	 * "AT&T U-verse" becomes "attuverse". The LinkedHashMap keeps the original order for filter
	 * results. If two names normalize to the same key, only the later provider stays in the map.
	 */
	private LinkedHashMap<String, Mvpd> mMvpdMap;
	private LayoutInflater mLayoutInflater;
	private MvpdFilter mFilter;
	private MvpdAdapterListener mListener;

	public SignInAdapter(Context context, List<Mvpd> mvpds, MvpdAdapterListener listener) {
		// The caller's list is shown as-is until the first filter result replaces it.
		mFilteredMvpds = mvpds;
		mMvpdMap = new LinkedHashMap<>();
		for (Mvpd mvpd : mvpds) {
			// used for filtering later
			mMvpdMap.put(mvpd.getDisplayName().toLowerCase().replaceAll("[^a-z]", ""), mvpd);
		}

		mFilter = new MvpdFilter();

		mLayoutInflater = LayoutInflater.from(context);
		mListener = listener;
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		SimpleViewHolder holder;
		if (viewType == ITEM_TYPE_TITLE) {
			View view = mLayoutInflater.inflate(R.layout.row_provider_title, parent, false);
			holder = new SimpleViewHolder(view);
		} else {
			View view = mLayoutInflater.inflate(R.layout.row_provider, parent, false);
			holder = new MvpdViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(SimpleViewHolder holder, int position) {
		// The title row has nothing to bind. Only provider rows get text and a click listener.
		if (getItemViewType(position) == ITEM_TYPE_MVPD && holder instanceof MvpdViewHolder) {
			final Mvpd mvpd = mFilteredMvpds.get(position - 1); // -1 to account for the title view
			((MvpdViewHolder) holder).setTitle(mvpd.getDisplayName());

			((MvpdViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mvpd is captured for each bind, so the listener reports the provider
					// currently shown in this row.
					mListener.onMvpdClicked(mvpd);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// The extra 1 is the title row. With a null list only the title is shown.
		return mFilteredMvpds != null ? mFilteredMvpds.size() + 1 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? ITEM_TYPE_TITLE : ITEM_TYPE_MVPD;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	protected class MvpdViewHolder extends SimpleViewHolder {

		@InjectView(R.id.title)
		FXTextView titleView;

		public MvpdViewHolder(View itemView) {
			super(itemView);

			ButterKnife.inject(this, itemView);
		}

		public void setTitle(String title) {
			titleView.setText(title);
		}
	}

	protected class SimpleViewHolder extends RecyclerView.ViewHolder {

		public SimpleViewHolder(View itemView) {
			super(itemView);
		}

	}

	private class MvpdFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence text) {
			// The search text is normalized the same way as the keys. For example, "Dish 1"
			// becomes "dish", which matches a key like "dishnetwork". Text that normalizes to
			// empty matches every key, because any string contains "".
			String search = text.toString()
					.toLowerCase()
					.replaceAll("[^a-z]", "");

			FilterResults results = new FilterResults();
			ArrayList<Mvpd> list = new ArrayList<>(mMvpdMap.size());
			Mvpd mvpd;
			// Scans every key in insertion order, so matches keep the providers' original order.
			for (String name : mMvpdMap.keySet()) {
				if (name.contains(search)) {
					mvpd = mMvpdMap.get(name);
					list.add(mvpd);
				}
			}

			results.values = list;
			results.count = list.size();

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The matching list replaces the shown list outright, and every row is rebound.
			mFilteredMvpds = (List<Mvpd>) results.values;
			notifyDataSetChanged();
		}
	}
}
