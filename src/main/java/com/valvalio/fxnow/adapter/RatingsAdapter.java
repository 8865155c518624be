/*
 * Lists TV ratings with one row per Rating, showing its rating, title and explanation in the
 * row_rating layout. The list passed in backs the ArrayAdapter directly, and the resource id is 0
 * because getView inflates rows itself.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.model.Rating;

import java.util.List;

/**
 * The ratings guide: each TV rating with its title and explanation.
 */
public class RatingsAdapter extends ArrayAdapter<Rating> {

    public RatingsAdapter(Context context, List<Rating> ratings) {
        super(context, 0, ratings);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; all three text fields are overwritten, so no values
        // from its earlier rating remain.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_rating, parent, false);
        Rating rating = getItem(position);
        ((TextView) view.findViewById(R.id.rating)).setText(rating.getRating());
        ((TextView) view.findViewById(R.id.title)).setText(rating.getTitle());
        ((TextView) view.findViewById(R.id.text)).setText(rating.getText());
        return view;
    }
}
