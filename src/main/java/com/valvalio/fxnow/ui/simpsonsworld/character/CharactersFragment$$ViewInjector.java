/*
 * Binds the four views that CharactersFragment marks with @InjectView. inject looks each one up by
 * resource id in the given source, casts it to the field's type and stores it on the target. reset
 * nulls the same four fields so the fragment stops holding its old views.
 */
package com.valvalio.fxnow.ui.simpsonsworld.character;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.DisablableRecyclerView;
import com.valvalio.fxnow.widget.simpsonsworld.CharacterQuickNavView;

public class CharactersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CharactersFragment target, Object source) {
    View view;
    // The description string names the field, so a missing id can be reported against it; the cast
    // on the next line expects the layout element to be a DisablableRecyclerView.
    view = finder.findRequiredView(source, R.id.characters_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (DisablableRecyclerView) view;
    view = finder.findRequiredView(source, R.id.character_quick_nav, "field 'mQuickNav'");
    target.mQuickNav = (CharacterQuickNavView) view;
    view = finder.findRequiredView(source, R.id.character_reveal_view, "field 'mRevealView'");
    target.mRevealView = view;
    view = finder.findRequiredView(source, R.id.character_transition_hero_image, "field 'mTransHeroView'");
    target.mTransHeroView = (ImageView) view;
  }

  public static void reset(CharactersFragment target) {
    target.mRecyclerView = null;
    target.mQuickNav = null;
    target.mRevealView = null;
    target.mTransHeroView = null;
  }
}
