package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.R;

/**
 * Shares the blue tile background with the Facebook, Twitter and shop themings; icon, layout and
 * button color differ.
 */
public class InstagramModuleTheming extends ModuleTheming {
    public InstagramModuleTheming(Context context)
    {
        super(context);
    }

    public int getContentTypeDrawableId(){
        return R.drawable.ic_home_instagram;
    }

    public int getModuleLayout(){
        return R.layout.home_module_instagram_view;
    };

    public int getBackgroundResourceId(){
        return R.drawable.home_tile_background_blue;
    };

    protected int getButtonColorId(){
        return R.color.instagram_blue;
    };
}
