/*
 * Base RecyclerView adapter for a row of episode tiles. It gives each tile inner spacing on its
 * right and the wider outer margin at both ends of the list.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvalio.fxnow.R;

public abstract class BaseEpisodeTileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int mOuterMargin;
    private int mInnerMargin;

    protected BaseEpisodeTileAdapter(Context context) {
        mOuterMargin = context.getResources().getDimensionPixelOffset(R.dimen.episode_tile_outer_margin);
        mInnerMargin = context.getResources().getDimensionPixelOffset(R.dimen.episode_tile_spacing);
    }

    /**
     * Both margins are reset first because views are recycled. With a single item, position 0 is
     * also the last, so both sides get the outer margin.
     */
    protected void setupMargins(View view, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = mInnerMargin;

        if (position == 0) {
            layoutParams.leftMargin = mOuterMargin;
        }

        if (position == getItemCount() - 1) {
            layoutParams.rightMargin = mOuterMargin;
        }
    }


}
