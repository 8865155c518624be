/*
 * Supplies the featured-clip home tile's look. Its icon, background and button colour match the
 * other video tiles (eyeballs, orange, video-playback colour); only the layout differs.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.R;

public class FeaturedClipModuleTheming extends ModuleTheming {
    public FeaturedClipModuleTheming(Context context)
    {
        super(context);
    }

    public int getContentTypeDrawableId(){
        return R.drawable.ic_home_eyeballs;
    }

    public int getModuleLayout(){
        return R.layout.home_module_featured_clip_view;
    };

    public int getBackgroundResourceId(){
        return R.drawable.home_tile_background_orange;
    };

    protected int getButtonColorId(){
        return R.color.tile_video_playback_button_color;
    };
}
