/*
 * Feeds a horizontal schedule row where each entry's view is as wide as its duration in half-hour
 * slots, and pads the row out to a fixed slot count with one blank filler view. getFilledCount
 * sums the entries' slots once and caches the total in mFilled. getCount, getViewTypeCount,
 * getItemViewType, getItem and getView all use that total to decide whether a filler position
 * follows the real entries and how wide it is. Real entries are bound through getItemView with a
 * ViewHolder.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.widget.FXTextView;
import com.squareup.phrase.Phrase;

import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class ScheduleItemAdapter extends ArrayAdapter<Schedule> {
    private static final int ITEM_TYPE_ITEM = 0;
    private static final int ITEM_TYPE_FILLER = 1;
    private LayoutInflater mLayoutInflater;
    private final int mHalfHourItemWidth;
    /**
     * Number of half-hour slots the row must span; the filler makes up any shortfall.
     */
    private final int mTotalSlots;
    /**
     * Slot count of the real entries, -1 until getFilledCount first computes it; nothing in this
     * class resets it afterwards, so it reflects the list as it was at that first call.
     */
    private int mFilled = -1;

    public ScheduleItemAdapter(Context context, List<Schedule> objects, int totalSlots) {
        super(context, 0, objects);
        mLayoutInflater = LayoutInflater.from(context);
        mHalfHourItemWidth = context.getResources().getDimensionPixelSize(
                R.dimen.schedule_item_width);
        mTotalSlots = totalSlots;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // One extra position for the filler, only when the real entries cover fewer slots than
        // mTotalSlots; if they cover as many or more, the count is just the entries.
        if (getFilledCount() < mTotalSlots) {
            ++count;
        }
        return count;
    }

    private int getFilledCount() {
        if (mFilled < 0) {
            int size = 0;
            // Iterates super.getCount() rather than getCount(), because getCount() calls back into
            // this method while mFilled is still negative and would recurse without end.
            for (int i=0; i < super.getCount(); ++i) {
                Schedule s = getItem(i);
                size += getScheduleWidth(s.getDuration());
            }
            // Each width is a whole number of slots times mHalfHourItemWidth, so dividing back
            // gives the slot total; e.g. durations of 60 and 90 minutes give 2 + 3 = 5 slots.
            mFilled = size / mHalfHourItemWidth;
        }
        return mFilled;
    }

    @Override
    public int getViewTypeCount() {
        // A second view type exists only while a filler is needed, so the plain filler View is
        // never handed to getItemView as a convertView, whose ViewHolder tag it lacks.
        return getFilledCount() < mTotalSlots ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getFilledCount() < mTotalSlots && position >= super.getCount() ?
                ITEM_TYPE_FILLER : ITEM_TYPE_ITEM;
    }

    @Override
    public Schedule getItem(int position) {
        Schedule s;
        if (position < super.getCount()) {
            s = super.getItem(position);
        } else {
            s = new Schedule();
            s.setDuration((mTotalSlots - getFilledCount()) * 30);
        }
        return s;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View v;
        if (getItemViewType(position) == ITEM_TYPE_ITEM) {
            v = getItemView(position, convertView, parent);
        } else {
            // The filler is a new empty View on every call, stretched to the parent's height and
            // as wide as the unfilled slots.
            v = new View(getContext());
            TwoWayView.LayoutParams p = new TwoWayView.LayoutParams(
                    TwoWayView.LayoutParams.WRAP_CONTENT, TwoWayView.LayoutParams.MATCH_PARENT);
            p.width = (mTotalSlots - getFilledCount()) * mHalfHourItemWidth;
            v.setLayoutParams(p);

        }
        return v;
    }

    public View getItemView(int position, View convertView, ViewGroup parent) {
        final View v;
        ViewHolder holder;
        if (convertView == null) {
            v = mLayoutInflater.inflate(R.layout.row_schedule, parent, false);
            holder = new ViewHolder();
            holder.new_textview = (FXTextView) v.findViewById(R.id.new_textview);
            holder.title = (FXTextView) v.findViewById(R.id.title);
            holder.detail = (FXTextView) v.findViewById(R.id.detail);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        Schedule item = getItem(position);

        // The row layout is inflated against its parent, so it already carries layout params; only
        // their width is replaced to match the entry's duration.
        ViewGroup.LayoutParams p = v.getLayoutParams();
        p.width = getScheduleWidth(item.getDuration());
        v.setLayoutParams(p);

        if (item.getPremiereType() != null) {
            holder.new_textview.setText(item.getPremiereType().toUpperCase());
        } else {
            holder.new_textview.setText("");
        }

        // Non-movie entries with a season or episode number show the title-cased series name above
        // a formatted line of episode title plus season/episode text; everything else shows the
        // final title above its description.
        if (!"Movie".equals(item.getType())
                && (item.getEpisodeNumber() != 0 || item.getSeasonNumber() != 0)) {
            holder.title.setText(toTitleCase(item.getName()));
            CharSequence detail =
                    Phrase.from(getContext(), R.string.episode_title_with_season_episode)
                            .put("title", item.getFinalTitle())
                            .put("season_episode", item.getSnEpString())
                            .format();
            holder.detail.setText(detail);
        } else {
            holder.title.setText(item.getFinalTitle());
            holder.detail.setText(item.getDescription());
        }

        return v;
    }

    private int getScheduleWidth(int duration) {
        // The integer division happens before the float conversion, so partial slots are dropped:
        // 45 minutes gives 1 slot and a width of one mHalfHourItemWidth.
        float slots = duration / 30;
        float width = mHalfHourItemWidth * slots;
        return Math.round(width);
    }

    /**
     * Title-cases the first character of each space-separated word and leaves every other
     * character as given, e.g. "late night news" becomes "Late Night News"; input must be
     * non-null.
     */
    public String toTitleCase(String input) {
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;

        for (char c : input.toCharArray()) {
            // Any space character re-arms capitalisation, so runs of spaces are kept and only the
            // next non-space character is changed.
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }

            titleCase.append(c);
        }

        return titleCase.toString();
    }

    class ViewHolder {
        FXTextView new_textview;
        FXTextView title;
        FXTextView detail;
    }
}
