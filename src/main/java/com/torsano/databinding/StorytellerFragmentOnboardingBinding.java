/*
 * Groups the onboarding fragment's root layout with the nested container binding. The caller
 * builds every part, and the binding stores each as given, with no lookup.
 */
package com.torsano.databinding;

import android.widget.LinearLayout;

/** View binding of layout storyteller_fragment_onboarding (written by hand: no binding generator runs here). */
public final class StorytellerFragmentOnboardingBinding {
  private final LinearLayout rootView;
  public final StorytellerOnboardingContainerBinding storytellerOnboardingContainer;
  public final LinearLayout storytellerOnboardingRoot;

  /**
   * Nothing is checked here, so a null argument simply leaves that field null.
   */
  public StorytellerFragmentOnboardingBinding(LinearLayout rootView,
      StorytellerOnboardingContainerBinding storytellerOnboardingContainer,
      LinearLayout storytellerOnboardingRoot) {
    this.rootView = rootView;
    this.storytellerOnboardingContainer = storytellerOnboardingContainer;
    this.storytellerOnboardingRoot = storytellerOnboardingRoot;
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
