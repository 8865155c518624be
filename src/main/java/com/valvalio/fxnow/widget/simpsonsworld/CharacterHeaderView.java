/*
 * A frame layout that inflates widget_character_header into itself, has ButterKnife fill
 * mCloudRows with its four cloud rows, and starts every row's cloud animation on request.
 * Inflation has to come before injection, because the injector looks the rows up among the
 * children that inflation adds.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import com.valvalio.fxnow.R;

import java.util.List;

public class CharacterHeaderView extends FrameLayout {

    @InjectViews({R.id.cloud_row_a, R.id.cloud_row_b, R.id.cloud_row_c, R.id.cloud_row_d})
    List<CloudRowView> mCloudRows;

    public CharacterHeaderView(Context context) {
        this(context, null);
    }

    public CharacterHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_character_header, this);
        ButterKnife.inject(this);
    }

    /**
     * Walks the rows in a, b, c, d order; every constructor chains to the three-argument one, so
     * the list is set before this can be called.
     */
    public void startAnimation() {
        for (CloudRowView row : mCloudRows) {
            row.animateCloud();
        }
    }
}
