/*
 * Supplies the continue-watching home tile's look: the eyeballs icon, its own layout, the orange
 * tile background and the video-playback button colour, which the base constructor turns into a
 * colour value once.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.R;

public class ContinueWatchingModuleTheming extends ModuleTheming {
    public ContinueWatchingModuleTheming(Context context)
    {
        super(context);
    }

    public int getContentTypeDrawableId(){
        return R.drawable.ic_home_eyeballs;
    }

    public int getModuleLayout(){
        return R.layout.home_module_continue_watching_view;
    };

    public int getBackgroundResourceId(){
        return R.drawable.home_tile_background_orange;
    };

    protected int getButtonColorId(){
        return R.color.tile_video_playback_button_color;
    };
}
