/*
 * Reuses the `SeasonEpisodeAdapter` behaviour for commentary episodes. It sets its own left
 * padding, its own pair of seven-colour row palettes and a commentary flag of true.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;

import com.valvalio.fxnow.R;

public class CommentarySeasonEpisodeAdapter extends SeasonEpisodeAdapter {

    public CommentarySeasonEpisodeAdapter(Context context) {
        super(context);
        // Assigned after `super(context)`, so it replaces any value the parent constructor set.
        // `getDimensionPixelOffset` truncates the dimension instead of rounding it.
        mLeftPadding = context.getResources().getDimensionPixelOffset(R.dimen.episode_tile_spacing);
    }

    @Override
    protected void initRowColors() {
        Resources res = mContext.getResources();

        // Row Background, Button
        mBackgroundColors = new int[] {
                res.getColor(R.color.simpsons_background_salmon),
                res.getColor(R.color.simpsons_background_red),
                res.getColor(R.color.simpsons_background_blue),
                res.getColor(R.color.simpsons_background_purple),
                res.getColor(R.color.simpsons_background_green),
                res.getColor(R.color.simpsons_background_brown),
                res.getColor(R.color.simpsons_background_gray),
        };

        mButtonColors = new int[] {
                res.getColor(R.color.simpsons_button_salmon),
                res.getColor(R.color.simpsons_button_red),
                res.getColor(R.color.simpsons_button_blue),
                res.getColor(R.color.simpsons_button_purple),
                res.getColor(R.color.simpsons_button_green),
                res.getColor(R.color.simpsons_button_brown),
                res.getColor(R.color.simpsons_button_gray),
        };
    }

    @Override
    protected boolean isCommentary() {
        return true;
    }
}
