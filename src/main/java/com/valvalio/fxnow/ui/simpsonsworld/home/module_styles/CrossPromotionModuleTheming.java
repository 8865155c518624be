/*
 * Supplies the cross-promotion home tile's look: a partner logo as the type icon, its own layout,
 * the purple tile background and the misc button colour, which the base constructor resolves into
 * a colour once.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.R;

public class CrossPromotionModuleTheming extends ModuleTheming {
    public CrossPromotionModuleTheming(Context context)
    {
        super(context);
    }

    public int getContentTypeDrawableId(){
        return R.drawable.logo_partner_bongo;
    }

    public int getModuleLayout(){
        return R.layout.home_module_cross_promotion_view;
    };

    public int getBackgroundResourceId(){
        return R.drawable.home_tile_background_purple;
    };

    protected int getButtonColorId(){
        return R.color.tile_misc_button_color;
    };
}
