/*
 * Binds the child views of a TVCuratedItemView layout to its fields and clears them again. inject
 * looks up each view by id in the source through the finder and casts it to the field's type, and
 * reset nulls the same five fields.
 */
package com.valvalio.fxnow.widget.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class TVCuratedItemView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.widget.tv.TVCuratedItemView target, Object source) {
        View view;
        // The background image is required, so the lookup fails with this field description if the
        // id is absent; the four views after it are optional and stay null when the layout lacks
        // them.
        view = finder.findRequiredView(source, R.id.curated_tv_row_item_bg, "field 'mItemBgView'");
        target.mItemBgView = (android.widget.ImageView) view;
        view = finder.findOptionalView(source, R.id.curated_tv_row_item_elevate_container);
        target.mItemElevateContainer = (android.widget.LinearLayout) view;
        view = finder.findOptionalView(source, R.id.curated_tv_row_item_title);
        target.mItemTitleTextView = (android.widget.TextView) view;
        view = finder.findOptionalView(source, R.id.curated_tv_row_item_subtitle);
        target.mItemSubtitleTextView = (android.widget.TextView) view;
        view = finder.findOptionalView(source, R.id.curated_tv_row_item_progress);
        target.mItemProgressBar = (android.widget.ProgressBar) view;
    }

    /**
     * Clears every field that inject sets, so the target no longer holds its child views.
     */
    public static void reset(com.valvalio.fxnow.widget.tv.TVCuratedItemView target) {
        target.mItemBgView = null;
        target.mItemElevateContainer = null;
        target.mItemTitleTextView = null;
        target.mItemSubtitleTextView = null;
        target.mItemProgressBar = null;
    }
}
