/*
 * Supplies the Facebook home tile's look: the Facebook icon, its own layout, the blue tile
 * background and a Facebook blue button colour, which the base constructor resolves once.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.R;

public class FacebookModuleTheming extends ModuleTheming {
    public FacebookModuleTheming(Context context)
    {
        super(context);
    }

    public int getContentTypeDrawableId(){
        return R.drawable.ic_home_facebook;
    }

    public int getModuleLayout(){
        return R.layout.home_module_facebook_view;
    };

    public int getBackgroundResourceId(){
        return R.drawable.home_tile_background_blue;
    };

    protected int getButtonColorId(){
        return R.color.facebook_blue;
    };
}
