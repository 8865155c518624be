/*
 * The base type for home tile themes. Each subclass names a button colour resource, a background,
 * a type icon and a layout. The constructor resolves the colour resource into a colour value once,
 * and getButtonColor returns it from then on.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;
import android.content.res.Resources;

public abstract class ModuleTheming{

    private int mContentTypeDrawableId;

    private int mModuleLayout;

    private Context mContext;

    private int mButtonColor;

    public ModuleTheming(Context context)
    {
        mContext = context;

        Resources resources = mContext.getResources();

        // This abstract method runs from the base constructor, before any subclass fields are set,
        // so an override must return a constant and must not read its own instance fields.
        int buttonID = getButtonColorId();

        mButtonColor =  resources.getColor(buttonID);
    }



    public int getButtonColor(){
        return mButtonColor;
    }

    protected abstract int getButtonColorId();

    public abstract int getBackgroundResourceId();

    public abstract int getContentTypeDrawableId();

    public abstract int getModuleLayout();

}
