/*
 * Supplies the Twitter home tile's look: the Twitter icon, its own layout, the blue tile
 * background and the Twitter blue button colour, which the base constructor resolves once.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.R;

public class TwitterModuleTheming extends ModuleTheming {
    public TwitterModuleTheming(Context context)
    {
        super(context);
    }

    public int getContentTypeDrawableId(){
        return R.drawable.ic_home_twitter;
    }

    public int getModuleLayout(){
        return R.layout.home_module_twitter_view;
    };

    public int getBackgroundResourceId(){
        return R.drawable.home_tile_background_blue;
    };

    protected int getButtonColorId(){
        return R.color.twitter_button_blue;
    };
}
