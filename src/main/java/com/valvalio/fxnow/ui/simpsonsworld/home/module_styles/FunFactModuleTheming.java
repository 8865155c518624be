/*
 * Supplies the fun-fact home tile's look: the question-mark icon, its own layout, the green tile
 * background and the did-you-know button colour, which the base constructor resolves once.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.R;

public class FunFactModuleTheming extends ModuleTheming {
    public FunFactModuleTheming(Context context)
    {
        super(context);
    }

    public int getContentTypeDrawableId(){
        return R.drawable.ic_home_questionmark;
    }

    public int getModuleLayout(){
        return R.layout.home_module_fun_fact_view;
    };

    public int getBackgroundResourceId(){
        return R.drawable.home_tile_background_green;
    };

    protected int getButtonColorId(){
        return R.color.tile_did_you_know_button_color;
    };
}
