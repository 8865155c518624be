/*
 * Builds a vertical list of checkable names under a letter heading for a search filter. Each call
 * to setNames adds a heading and one button per filter entry to any children already present, and
 * connects every button to the given NameFilterView, which receives the check changes.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.simpsonsworld.search.FilterObject;
import com.valvalio.fxnow.ui.simpsonsworld.search.NameFilterView;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class NameContainer extends LinearLayout {

    private LayoutInflater mLayoutInflater;

    public NameContainer(Context context) {
        super(context);
        init(context);
    }

    public NameContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NameContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        // Padding values are raw pixels, not scaled for screen density.
        setPadding(2, 5, 2, 12);
    }

    public void setNames(ArrayList<FilterObject> nameFilters, String currentLetter, NameFilterView nameListener) {
        // With an empty list nothing is added at all, not even the heading.
        if (nameFilters.size() > 0) {
            FXTextView headerView = (FXTextView) mLayoutInflater.inflate(R.layout.letter_header, this, false);
            // A single digit is shown as "#", so "7" gives "#" while "A" stays "A".
            String header = currentLetter.matches("^[0-9]$") ? "#" : currentLetter;
            headerView.setText(header);
            headerView.setTextAppearance(getContext(), R.style.SearchFilterTitle);
            headerView.setTypeface(nameListener.getTypeFace());
            addView(headerView);
            for (FilterObject filterObject : nameFilters) {
                // Inflated without attaching so the layout params come from this container, then
                // added by hand below.
                CompoundButton nameCheck = (CompoundButton) mLayoutInflater.inflate(R.layout.search_filter_name, this, false);
                // Java escape sequences stored in the name, such as a backslash followed by n, are
                // turned into the characters they stand for before display.
                nameCheck.setText(StringEscapeUtils.unescapeJava(filterObject.getName()));
                nameCheck.setChecked(filterObject.isChecked());
                nameCheck.setOnCheckedChangeListener(nameListener);
                nameCheck.setClickable(true);
                addView(nameCheck);
            }
        }
    }
}
