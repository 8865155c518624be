/*
 * Supplies the external-link home tile's look: the article icon, its own layout, the red
 * background and the external button colour. The factory also uses an instance of it as the
 * fallback theme.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.R;

public class ExternalModuleTheming extends ModuleTheming {
    public ExternalModuleTheming(Context context)
    {
        super(context);
    }

    public int getContentTypeDrawableId(){
        return R.drawable.ic_home_article;
    }

    public int getModuleLayout(){
        return R.layout.home_module_external_view;
    };

    public int getBackgroundResourceId(){
        return R.drawable.home_tile_background_red;
    };

    protected int getButtonColorId(){
        return R.color.tile_external_button_color;
    };
}
