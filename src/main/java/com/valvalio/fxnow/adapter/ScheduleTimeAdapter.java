/*
 * Supplies the time labels for a schedule header, one per half-hour step from mStartTime toward
 * mEndTime, each formatted with the caller's DateFormat. Positions map directly to timestamps, so
 * getItem and getItemId return the same millisecond value and getView formats it into a recycled
 * row.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

import java.text.DateFormat;
import java.util.Date;

public class ScheduleTimeAdapter extends BaseAdapter {
    /**
     * Half an hour in milliseconds.
     */
    private static final long INTERVAL = 30 * 60 * 1000L;
    private LayoutInflater mLayoutInflater;
    private long mStartTime;
    private long mEndTime;
    private DateFormat mFormat;
    private Context mContext;

    public ScheduleTimeAdapter(Context context, DateFormat format, long startTime, long endTime) {
        mContext = context;
        mFormat = format;
        mStartTime = startTime;
        mEndTime = endTime;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last interval still gets a label; e.g. a 75-minute span gives
        // 2.5, hence 3 labels at +0, +30 and +60 minutes, and equal start and end give none.
        return (int) Math.ceil(1.0 * (mEndTime - mStartTime) / INTERVAL);
    }

    @Override
    public Long getItem(int position) {
        return mStartTime + (INTERVAL * position);
    }

    @Override
    public long getItemId(int position) {
        return mStartTime + (INTERVAL * position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View v;
        if (convertView == null) {
            v = mLayoutInflater.inflate(R.layout.row_schedule_time, parent, false);
        } else {
            v = convertView;
        }

        FXTextView tv = (FXTextView) v.findViewById(R.id.text);
        tv.setText(mFormat.format(new Date(getItem(position))));

        return v;
    }
}
