package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Drawer list of navigation entries, one text row per tab; tapping a row runs its tab's listener.
 */
public class NavigationAdapter extends ArrayAdapter<NavigationAdapter.TabHolder> {

    public NavigationAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_activated_1, android.R.id.text1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        v.setOnClickListener(getItem(position).listener);
        return v;
    }

    /**
     * One navigation entry: its label and what a tap on it does.
     */
    public static class TabHolder {
        public final String name;
        public final View.OnClickListener listener;

        public TabHolder(String name, View.OnClickListener listener) {
            this.name = name;
            this.listener = listener;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
