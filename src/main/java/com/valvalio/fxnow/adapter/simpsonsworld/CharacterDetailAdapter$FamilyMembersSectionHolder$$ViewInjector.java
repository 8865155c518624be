/*
 * Binds and unbinds the family-members holder's RecyclerView: inject finds the required view by id
 * in the source and casts it into the holder's recyclerView field, and reset clears that field.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class CharacterDetailAdapter$FamilyMembersSectionHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CharacterDetailAdapter.FamilyMembersSectionHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.family_members_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(CharacterDetailAdapter.FamilyMembersSectionHolder target) {
    target.recyclerView = null;
  }
}
