/*
 * Adapts a list of SettingsFragment.Setting objects to rows with a title and an optional subtitle.
 * The list is held by reference and each item's id is its position. getView reuses or inflates a
 * row and fills both text views from the setting at that position.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.fx.SettingsFragment;

import java.util.List;

/**
 * Rows of the settings list: a title and, where there is one, a subtitle (e.g. the restriction
 * level or the channel numbers).
 */
public class SettingsAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SettingsFragment.Setting> mSettings;

    public SettingsAdapter(Context context, List<SettingsFragment.Setting> settings) {
        mContext = context;
        mSettings = settings;
    }

    @Override
    public int getCount() {
        return mSettings.size();
    }

    @Override
    public Object getItem(int position) {
        return mSettings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.row_settings, parent, false);
        SettingsFragment.Setting setting = mSettings.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(setting.getTitle());
        TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
        subtitle.setText(setting.getSubTitle());
        // Visibility is set in both cases, so a recycled row that showed a subtitle hides it for a
        // setting without one; an empty or null subtitle hides the view.
        subtitle.setVisibility(TextUtils.isEmpty(setting.getSubTitle()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
