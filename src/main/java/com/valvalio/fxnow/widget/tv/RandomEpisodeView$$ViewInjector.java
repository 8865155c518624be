/*
 * Binds the three child views of RandomEpisodeView by id from the given source, casting each to
 * its field type. inject fails through findRequiredView when an id is missing, naming the quoted
 * field in its message; reset sets all three fields back to null.
 */
package com.valvalio.fxnow.widget.tv;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class RandomEpisodeView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, RandomEpisodeView target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.tv_play_random_bg, "field 'mBackground'");
        target.mBackground = (ImageView) view;

        view = finder.findRequiredView(source, R.id.tv_play_random_button, "field 'mPlayRandomButton'");
        target.mPlayRandomButton = (ImageView) view;

        view = finder.findRequiredView(source, R.id.tv_play_random_text, "field 'mPlayRandomText'");
        target.mPlayRandomText = (TVTextView) view;
    }

    public static void reset(RandomEpisodeView target) {
        target.mBackground = null;
        target.mPlayRandomButton = null;
        target.mPlayRandomText = null;
    }

}
