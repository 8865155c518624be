/*
 * Shows filters as an alphabetical index. buildAlphabet groups the sorted filters by first letter
 * into name containers on the calling thread. The posted task in updateLayout then measures those
 * containers, lets partition split them into columns of roughly equal height, and places one
 * vertical column per grid cell. The grouping assumes mFilters is sorted by the key
 * trimSpecialChars produces, as updateFilters does.
 */
package com.valvalio.fxnow.ui.simpsonsworld.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.simpsonsworld.NameContainer;

import java.util.ArrayList;

public class NameFilterView extends FilterView {

    public NameFilterView(Context context) {
        super(context);
    }

    public NameFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        FXNowApplication.getInstance().getFxComponent().injectNameFilterView(this);
        mMaxColumns = context.getResources().getInteger(R.integer.name_filter_column_count);
    }

    /**
     * Populates list with NameContainer objects
     */
    @Override
    protected void updateLayout() {
        final ArrayList<NameContainer> name_containers = buildAlphabet();

        // Posting defers the view changes to the main thread, so they run after this call returns
        // even when it is already on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();

                int padding = (int) NameFilterView.this.getResources().getDimension(R.dimen.search_filter_padding);
                // Per-column share of the width, e.g. width 1000, padding 12, 4 columns: (1000 -
                // 96) / 4 = 226.
                int width = (NameFilterView.this.getWidth() - padding * 2 * NameFilterView.this.mMaxColumns) / NameFilterView.this.mMaxColumns;

                ArrayList<ArrayList<NameContainer>> columns_of_name_containers = NameFilterView.this.partition(name_containers, width);

                // partition returns exactly mMaxColumns lists, so get(i) stays in range; every
                // column sits in grid row 1.
                for(int i = 0; i < NameFilterView.this.mMaxColumns; i++) {
                    LinearLayout ll = new LinearLayout(NameFilterView.this.getContext());

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.columnSpec = GridLayout.spec(i);
                    params.rowSpec = GridLayout.spec(1);
                    params.width = width;
                    params.height = LayoutParams.WRAP_CONTENT;

                    ll.setLayoutParams(params);

                    ll.setOrientation(LinearLayout.VERTICAL);
                    for(NameContainer name_container: columns_of_name_containers.get(i)) {
                        ll.addView(name_container);
                    }
                    NameFilterView.this.addView(ll);

                }
            }
        });
    }

    private ArrayList<NameContainer> buildAlphabet() {
        String cur_letter = "";
        // Gathers the filters of the open group; it goes to setNames when the group closes and is
        // then cleared for the next group.
        ArrayList<FilterObject> filter_objs_for_letter = new ArrayList<FilterObject>();
        ArrayList<NameContainer> name_containers = new ArrayList<NameContainer>();

        for(FilterObject filter_obj : mFilters) {
            String trimmed = FilterObject.trimSpecialChars(filter_obj);
            // A name with no ASCII letter or digit has no first letter and goes under "#".
            String first_letter = trimmed == null ? "#" : trimmed.substring(0, 1);

            // Letters compare case-insensitively, so "apu" and "Apu" share a group; the starting
            // empty cur_letter forces a new group for the first filter.
            if(!first_letter.equalsIgnoreCase(cur_letter)) {
                /**
                 * If the current letter is not equal to the new letter
                 * and the letters are not both digits, start a new letter header
                 * and hand the finished filter objects to the previous one
                 */
                if(cur_letter.matches("^[0-9]$") && first_letter.matches("^[0-9]$")) {
                    /** They are both numbers. */
                } else {
                    // Closes the previous group before the new one starts; the first group has no
                    // earlier container, so this is skipped.
                    if(name_containers.size() > 0) {
                        name_containers.get(name_containers.size() - 1).setNames(filter_objs_for_letter, cur_letter, this);
                    }
                    cur_letter = first_letter.toUpperCase();
                    NameContainer name_container = new NameContainer(getContext());
                    name_containers.add(name_container);
                    filter_objs_for_letter.clear();
                }
            }

            // Runs for every filter, so "1 Fish", "22 Short", "Apu" give the groups 1: [1 Fish, 22
            // Short] and A: [Apu].
            filter_objs_for_letter.add(filter_obj);

        }

        // Closes the last group, which the loop leaves open; with no filters the list returned is
        // empty.
        if(name_containers.size() > 0) {
            name_containers.get(name_containers.size() - 1).setNames(filter_objs_for_letter, cur_letter, this);
        }

        return name_containers;
    }

    private ArrayList<ArrayList<NameContainer>> partition(ArrayList<NameContainer> name_containers, int column_width) {
        ArrayList<ArrayList<NameContainer>> partitions = new ArrayList<ArrayList<NameContainer>>();
        // With no more containers than columns, each gets its own column and the rest stay empty;
        // otherwise columns are balanced by measured height.
        if(name_containers.size() > mMaxColumns) {
            int total_height = 0;
            for(NameContainer name_container : name_containers) {
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(column_width, MeasureSpec.EXACTLY);
                // Measured at the final column width with unbounded height, so each height is the
                // container's natural height in that column.
                name_container.measure(widthMeasureSpec, heightMeasureSpec);
                total_height += name_container.getMeasuredHeight();
            }
            // Target height per column, rounded down.
            int column_height = total_height / mMaxColumns;

            int i_of_name_containers = 0;
            ArrayList<Integer> column_heights = new ArrayList<Integer>();
            for(int column = 0; column < mMaxColumns; column++) {
                ArrayList<NameContainer> column_of_containers = new ArrayList<NameContainer>();
                int cur_column_height = 0;
                /** Add all the NameContainer's for the given column. */
                while(cur_column_height < column_height && i_of_name_containers < name_containers.size()) {
                    column_of_containers.add(name_containers.get(i_of_name_containers));
                    cur_column_height += name_containers.get(i_of_name_containers).getMeasuredHeight();
                    i_of_name_containers++;
                }
                partitions.add(column_of_containers);
                column_heights.add(cur_column_height);
            }

            /** Now, rearrange the name containers about the all columns until there
                is a smooth transition from column to column to lessen
                the column height discrepancies. */

            for (int column = mMaxColumns - 1; column > 0; column--) {
                // Right to left, each left column keeps at least one container and moves its last
                // one to the front of its right neighbour while that keeps the neighbour below the
                // target or below the left column. In the example, 50 + 100 < 200 moves one,
                // giving heights 200, 100, 150; then 100 + 100 is below neither 150 nor 200, so
                // the loop stops.
                ArrayList<NameContainer> left_column = partitions.get(column-1);
                ArrayList<NameContainer> right_column = partitions.get(column);
                while (left_column.size() > 1) {
                    int height = column_heights.get(column);
                    int left_column_height = column_heights.get(column - 1);
                    NameContainer name_container = left_column.get(left_column.size() -1);
                    /** If this column height stays less than the cutoff or less than the previous column height. */
                    if((height + name_container.getMeasuredHeight() < column_height) ||
                            (height + name_container.getMeasuredHeight() < left_column_height)) {
                        /** Update the NameContainers and heights by sliding the last left column name container
                            to the beginning of the right column. */
                        column_heights.add(column, column_heights.remove(column) + left_column.get(left_column.size() - 1).getMeasuredHeight());
                        // Both heights are adjusted while the moved container is still last in the
                        // left column, so they must come before the move.
                        column_heights.add(column - 1,column_heights.remove(column - 1) - left_column.get(left_column.size() - 1).getMeasuredHeight());
                        right_column.add(0, left_column.remove(left_column.size() - 1));

                    } else {
                        break;
                    }
                }
            }

        } else {
            for(int i = 0; i < mMaxColumns; i++) {
                ArrayList<NameContainer> ll = new ArrayList<NameContainer>();
                if(i < name_containers.size()) {
                    ll.add(name_containers.get(i));
                }
                partitions.add(ll);
            }


        }

        return partitions;
    }

}
