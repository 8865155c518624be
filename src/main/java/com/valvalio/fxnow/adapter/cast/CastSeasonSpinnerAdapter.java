/*
 * Spinner adapter holding one label per season, built by passing each season number to a string
 * resource format, with drop-down rows drawn on a black background.
 */
package com.valvalio.fxnow.adapter.cast;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.valvalio.fxnow.R;

public class CastSeasonSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

    private final String mSeasonStringFormat;

    public CastSeasonSpinnerAdapter(Context context, int layout) {
        super(context, layout);
        mSeasonStringFormat = context.getResources().getString(R.string.episode_season_spinner_caps);
    }

    public void setSeasons(int[] seasons) {
        // Replaces all labels in the given order; an empty array leaves the spinner empty.
        clear();
        for (int season : seasons) {
            add(String.format(mSeasonStringFormat, season));
        }
        notifyDataSetChanged();
    }

    @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Only drop-down rows get the black background; the closed spinner view keeps its layout's
        // look.
        view.setBackgroundColor(Color.BLACK);
        return view;
    }
}
