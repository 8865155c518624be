/*
 * Supplies the shop home tile's look: the shop icon, its own layout, the blue tile background and
 * the shop button colour. The class is package-private, so only code in this package, such as the
 * factory, can create it.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.R;

class ShopModuleTheming extends ModuleTheming {
    public ShopModuleTheming(Context context)
    {
        super(context);
    }

    public int getContentTypeDrawableId(){
        return R.drawable.ic_home_shop;
    }

    public int getModuleLayout(){
        return R.layout.home_module_shop_view;
    };

    public int getBackgroundResourceId(){
        return R.drawable.home_tile_background_blue;
    };

    protected int getButtonColorId(){
        return R.color.tile_shop_button_color;
    };
}
