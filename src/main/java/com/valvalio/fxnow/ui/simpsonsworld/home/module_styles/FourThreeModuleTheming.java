/*
 * Supplies the four-three home tile's look: its own layout, the dark blue tile background and the
 * primary yellow button colour, which the base constructor resolves into a colour value once.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.R;

public class FourThreeModuleTheming extends ModuleTheming {
    public FourThreeModuleTheming(Context context)
    {
        super(context);
    }

    public int getContentTypeDrawableId(){
        return R.id.unique_unused_id;
    }

    public int getModuleLayout(){
        return R.layout.home_module_four_three_view;
    };

    public int getBackgroundResourceId(){
        return R.drawable.home_tile_background_dark_blue;
    };

    protected int getButtonColorId(){
        return R.color.simpsons_primary_yellow;
    };
}
