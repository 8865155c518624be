/*
 * Builds the days of a date strip and tracks which one is selected. The constructor steps a copy
 * of start forward one day at a time until it passes end, storing a separate Calendar per day.
 * getView shows each day's short weekday name in upper case and its day of the month, and marks
 * the cell at mSelection as selected. setSelection both redraws and notifies the listener, so a
 * selection set from code is reported too.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.fxnow.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One cell per day from start to end (both included) for the schedule's date strip; the selected
 * day is marked and reported to the item-selected listener.
 */
public class ScheduleDateAdapter extends BaseAdapter {

    /**
     * Static formatters shared by all instances, fixed to Locale.US so weekday names are in
     * English; their time zone is reset to each day's zone before formatting.
     */
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("EEE", Locale.US);
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d", Locale.US);

    private final Context mContext;
    private final List<Calendar> mDays = new ArrayList<>();
    /**
     * -1 means no day is selected, so no cell is marked until setSelection is called.
     */
    private int mSelection = -1;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public ScheduleDateAdapter(Context context, Calendar start, Calendar end) {
        mContext = context;
        // Cloned so the loop does not move the caller's start, and each stored day is cloned again
        // so the entries do not share one instance.
        Calendar day = (Calendar) start.clone();
        // The comparison includes the time of day: with start at 10:00 on the 3rd and end at 09:00
        // on the 5th, the 5th at 10:00 is after end, so only two cells are made.
        while (!day.after(end)) {
            mDays.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setSelection(int position) {
        mSelection = position;
        notifyDataSetChanged();
        if (mOnItemSelectedListener != null) {
            // No AdapterView or View is passed, so the listener receives null for both, and the id
            // equals the position as in getItemId.
            mOnItemSelectedListener.onItemSelected(null, null, position, position);
        }
    }

    @Override
    public int getCount() {
        return mDays.size();
    }

    @Override
    public Object getItem(int position) {
        return mDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.row_schedule_date, parent, false);
        Calendar day = mDays.get(position);
        // The day's own zone is used so that the weekday and date shown match that Calendar's
        // fields rather than the device's zone.
        DAY_FORMAT.setTimeZone(day.getTimeZone());
        DATE_FORMAT.setTimeZone(day.getTimeZone());
        ((TextView) view.findViewById(R.id.day)).setText(DAY_FORMAT.format(day.getTime()).toUpperCase(Locale.US));
        ((TextView) view.findViewById(R.id.date)).setText(DATE_FORMAT.format(day.getTime()));
        view.setSelected(position == mSelection);
        return view;
    }
}
