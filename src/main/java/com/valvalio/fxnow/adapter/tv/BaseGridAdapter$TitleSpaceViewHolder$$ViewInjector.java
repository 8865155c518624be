/*
 * Binds the titleSpace field of BaseGridAdapter.TitleSpaceViewHolder to the tv_section_title_space
 * view in the source, failing when it is absent; reset sets it back to null.
 */
package com.valvalio.fxnow.adapter.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class BaseGridAdapter$TitleSpaceViewHolder$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, BaseGridAdapter.TitleSpaceViewHolder holder, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.tv_section_title_space, "field 'titleSpace'");
        holder.titleSpace = view;
    }

    public static void reset(BaseGridAdapter.TitleSpaceViewHolder holder) {
        holder.titleSpace = null;
    }
}
