/*
 * Sets horizontal margins on tiles in a RecyclerView row. Every tile gets the inner spacing on its
 * right, and the first and last tiles get the outer margin on their outer edge.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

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

    protected void setupMargins(View view, int position) {
        // Both margins are reset first because recycled views keep their old values. With one
        // item, position 0 is also the last, so it gets the outer margin on both sides.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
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
