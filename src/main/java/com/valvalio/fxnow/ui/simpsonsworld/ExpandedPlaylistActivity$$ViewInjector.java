/*
 * Binds the activity's list: inject looks up the required view with id expanded_list in source and
 * stores it, cast to ListView, in mListView, and reset sets that field back to null.
 */
package com.valvalio.fxnow.ui.simpsonsworld;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ExpandedPlaylistActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.simpsonsworld.ExpandedPlaylistActivity target, Object source) {
        View view;
        // The description string names the target field in the error ButterKnife raises when
        // source has no view with this id.
        view = finder.findRequiredView(source, R.id.expanded_list, "field 'mListView'");
        target.mListView = (ListView) view;
    }

    public static void reset(com.valvalio.fxnow.ui.simpsonsworld.ExpandedPlaylistActivity target) {
        target.mListView = null;
    }
}
