/*
 * Exposes the onboarding instructions panel's views as public final fields. The panel covers four
 * gestures (back, forward, move and pause), each with an icon, a title and a subtitle. Around them
 * are an overall title and subtitle, an exit button, a start button and its CardView container.
 * The constructor only stores the references it receives; any lookup or null handling happens in
 * the caller.
 */
package com.torsano.databinding;

import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

/**
 * View binding of layout storyteller_onboarding_container (written by hand: no binding generator runs
 * here); OnboardingActivity looks the views up and builds it.
 */
public final class StorytellerOnboardingContainerBinding {
  /**
   * Read through getRoot. The binding never changes which view it refers to.
   */
  private final FrameLayout rootView;
  /**
   * Fields are in alphabetical order of their names, not in layout order. The constructor's
   * parameter list follows the same order and must be matched position by position.
   */
  public final AppCompatImageView storytellerOnboardingBackGestureIconView;
  public final AppCompatTextView storytellerOnboardingBackGestureSubTitleView;
  public final AppCompatTextView storytellerOnboardingBackGestureTitleView;
  /**
   * A ConstraintLayout Barrier draws nothing. It sits at the farthest edge of the views it
   * references, so views constrained to it move when those views grow.
   */
  public final Barrier storytellerOnboardingBarrier;
  public final AppCompatImageButton storytellerOnboardingExitBtn;
  public final AppCompatImageView storytellerOnboardingForwardGestureIconView;
  public final AppCompatTextView storytellerOnboardingForwardGestureSubTitleView;
  public final AppCompatTextView storytellerOnboardingForwardGestureTitleView;
  public final @Nullable LinearLayoutCompat storytellerOnboardingGesturesTextContainer;
  /**
   * Guidelines are invisible ConstraintLayout anchors placed at a fixed offset or percentage.
   * Moving one in code, for example with setGuidelinePercent, shifts every view constrained to it.
   */
  public final @Nullable Guideline storytellerOnboardingGuidelineButtonTop;
  public final @Nullable Guideline storytellerOnboardingGuidelineEnd;
  public final @Nullable Guideline storytellerOnboardingGuidelineGestureIconEnd;
  public final @Nullable Guideline storytellerOnboardingGuidelineGesturesTextBottom;
  public final @Nullable Guideline storytellerOnboardingGuidelineGesturesTextTop;
  public final @Nullable Guideline storytellerOnboardingGuidelineStart;
  /**
   * The move and pause rows repeat the back and forward pattern: one image view and two text views
   * each.
   */
  public final AppCompatImageView storytellerOnboardingMoveGestureIconView;
  public final AppCompatTextView storytellerOnboardingMoveGestureSubTitleView;
  public final AppCompatTextView storytellerOnboardingMoveGestureTitleView;
  public final AppCompatImageView storytellerOnboardingPauseGestureIconView;
  public final AppCompatTextView storytellerOnboardingPauseGestureSubTitleView;
  public final AppCompatTextView storytellerOnboardingPauseGestureTitleView;
  public final AppCompatButton storytellerOnboardingStartBtn;
  /**
   * Typed as CardView, so corner radius and elevation are set on this field, not on the button.
   */
  public final CardView storytellerOnboardingStartBtnContainer;
  public final AppCompatTextView storytellerOnboardingSubTitleView;
  public final AppCompatTextView storytellerOnboardingTitleView;

  /**
   * Twenty-six references in field order. Many share a type (ten AppCompatTextViews, four
   * AppCompatImageViews and six Guidelines), so swapped arguments still compile and only show up
   * at run time as wrong texts, icons or positions.
   */
  public StorytellerOnboardingContainerBinding(FrameLayout rootView,
      AppCompatImageView storytellerOnboardingBackGestureIconView,
      AppCompatTextView storytellerOnboardingBackGestureSubTitleView,
      AppCompatTextView storytellerOnboardingBackGestureTitleView,
      Barrier storytellerOnboardingBarrier,
      AppCompatImageButton storytellerOnboardingExitBtn,
      AppCompatImageView storytellerOnboardingForwardGestureIconView,
      AppCompatTextView storytellerOnboardingForwardGestureSubTitleView,
      AppCompatTextView storytellerOnboardingForwardGestureTitleView,
      @Nullable LinearLayoutCompat storytellerOnboardingGesturesTextContainer,
      @Nullable Guideline storytellerOnboardingGuidelineButtonTop,
      @Nullable Guideline storytellerOnboardingGuidelineEnd,
      @Nullable Guideline storytellerOnboardingGuidelineGestureIconEnd,
      @Nullable Guideline storytellerOnboardingGuidelineGesturesTextBottom,
      @Nullable Guideline storytellerOnboardingGuidelineGesturesTextTop,
      @Nullable Guideline storytellerOnboardingGuidelineStart,
      AppCompatImageView storytellerOnboardingMoveGestureIconView,
      AppCompatTextView storytellerOnboardingMoveGestureSubTitleView,
      AppCompatTextView storytellerOnboardingMoveGestureTitleView,
      AppCompatImageView storytellerOnboardingPauseGestureIconView,
      AppCompatTextView storytellerOnboardingPauseGestureSubTitleView,
      AppCompatTextView storytellerOnboardingPauseGestureTitleView,
      AppCompatButton storytellerOnboardingStartBtn,
      CardView storytellerOnboardingStartBtnContainer,
      AppCompatTextView storytellerOnboardingSubTitleView,
      AppCompatTextView storytellerOnboardingTitleView) {
    // These are plain assignments: no view is checked for null or for being inside rootView.
    this.rootView = rootView;
    this.storytellerOnboardingBackGestureIconView = storytellerOnboardingBackGestureIconView;
    this.storytellerOnboardingBackGestureSubTitleView = storytellerOnboardingBackGestureSubTitleView;
    this.storytellerOnboardingBackGestureTitleView = storytellerOnboardingBackGestureTitleView;
    this.storytellerOnboardingBarrier = storytellerOnboardingBarrier;
    this.storytellerOnboardingExitBtn = storytellerOnboardingExitBtn;
    this.storytellerOnboardingForwardGestureIconView = storytellerOnboardingForwardGestureIconView;
    this.storytellerOnboardingForwardGestureSubTitleView = storytellerOnboardingForwardGestureSubTitleView;
    this.storytellerOnboardingForwardGestureTitleView = storytellerOnboardingForwardGestureTitleView;
    this.storytellerOnboardingGesturesTextContainer = storytellerOnboardingGesturesTextContainer;
    this.storytellerOnboardingGuidelineButtonTop = storytellerOnboardingGuidelineButtonTop;
    this.storytellerOnboardingGuidelineEnd = storytellerOnboardingGuidelineEnd;
    this.storytellerOnboardingGuidelineGestureIconEnd = storytellerOnboardingGuidelineGestureIconEnd;
    this.storytellerOnboardingGuidelineGesturesTextBottom = storytellerOnboardingGuidelineGesturesTextBottom;
    this.storytellerOnboardingGuidelineGesturesTextTop = storytellerOnboardingGuidelineGesturesTextTop;
    this.storytellerOnboardingGuidelineStart = storytellerOnboardingGuidelineStart;
    this.storytellerOnboardingMoveGestureIconView = storytellerOnboardingMoveGestureIconView;
    this.storytellerOnboardingMoveGestureSubTitleView = storytellerOnboardingMoveGestureSubTitleView;
    this.storytellerOnboardingMoveGestureTitleView = storytellerOnboardingMoveGestureTitleView;
    this.storytellerOnboardingPauseGestureIconView = storytellerOnboardingPauseGestureIconView;
    this.storytellerOnboardingPauseGestureSubTitleView = storytellerOnboardingPauseGestureSubTitleView;
    this.storytellerOnboardingPauseGestureTitleView = storytellerOnboardingPauseGestureTitleView;
    this.storytellerOnboardingStartBtn = storytellerOnboardingStartBtn;
    this.storytellerOnboardingStartBtnContainer = storytellerOnboardingStartBtnContainer;
    this.storytellerOnboardingSubTitleView = storytellerOnboardingSubTitleView;
    this.storytellerOnboardingTitleView = storytellerOnboardingTitleView;
  }

  /**
   * Returns the same FrameLayout passed to the constructor, for adding the panel to its parent.
   */
  public FrameLayout getRoot() {
    return rootView;
  }
}
