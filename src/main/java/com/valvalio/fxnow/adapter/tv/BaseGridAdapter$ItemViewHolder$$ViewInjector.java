/*
 * Binds BaseGridAdapter.ItemViewHolder's posterImage field to the poster_image view in the given
 * source, failing through findRequiredView when it is absent; reset sets the field back to null.
 */
package com.valvalio.fxnow.adapter.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ui.tv.ListPosterImageView;

public class BaseGridAdapter$ItemViewHolder$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, BaseGridAdapter.ItemViewHolder holder, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.poster_image, "field 'posterImage'");
        holder.posterImage = (ListPosterImageView) view;
    }

    public static void reset(BaseGridAdapter.ItemViewHolder holder) {
        holder.posterImage = null;
    }
}
