package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-size shade behind the TV controls: dark at the bottom, clear at the top, so the controls
 * stay readable over bright video. The containers show it with their controls.
 */
public class GradientBox extends View {

    public GradientBox(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.argb(220, 0, 0, 0), Color.TRANSPARENT}));
    }
}
