/*
 * Abstract base for content fragments that reads a prevent-produce flag from its arguments, holds
 * an optional external focus listener, and ties a loader to fragment transition animations.
 * Subclasses supply startLoader and stopLoader. Loading begins after an enter animation finishes,
 * while an exit animation stops it as soon as that animation is created. The shared scroll
 * listener passes each vertical scroll delta to scrolledBy, and the other optional hooks do
 * nothing by default.
 */
package com.valvalio.fxnow.ui.tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valvalio.fxnow.interfaces.AbsAnimationListener;

abstract public class BaseContentFragment extends Fragment {

  public static final String ARG_PREVENT_PRODUCE = "prevent_produce";

  /**
   * Stays false when the fragment has no arguments or when the arguments lack ARG_PREVENT_PRODUCE.
   */
  protected boolean mPreventProduce = false;

  protected View.OnFocusChangeListener mOnExternalFocusChangeListener;

  /** Hands the content grid's vertical scroll to {@link #scrolledBy(int)}. */
  protected final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      scrolledBy(dy);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      mPreventProduce = getArguments().getBoolean(ARG_PREVENT_PRODUCE, false);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared on detach, so after a re-attach the host must call setOnExternalFocusChangeListener
    // again to be notified.
    mOnExternalFocusChangeListener = null;
  }

  public void setOnExternalFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
    this.mOnExternalFocusChangeListener = onFocusChangeListener;
  }

  /**
   * Loads the transition animation; starts the loader once an enter animation ends,
   * and stops it right away for an exit animation.
   */
  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    Animation retval = null;

    // With no animation resource (0), this returns null and calls neither startLoader nor
    // stopLoader, so the loader state is left as it was.
    if (nextAnim != 0) {
      retval = AnimationUtils.loadAnimation(getActivity(), nextAnim);
      if (enter) {
        retval.setAnimationListener(new AbsAnimationListener() {
          @Override
          public void onAnimationEnd(Animation animation) {
            startLoader();
          }
        });
      } else {
        // For an exit, the loader stops when the animation is built, before it plays, not when it
        // ends.
        stopLoader();
      }
    }

    return retval;
  }

  protected abstract void startLoader();

  protected abstract void stopLoader();

  public abstract void setExpanding(boolean isExpanding);

  public boolean blockHeaderFocusabilityDuringAnimation() {
    return false;
  }

  public void onTransitionStart(final boolean isRevealingHeader) {}

  public void onBlurredContentHidden() {}

  protected void scrolledBy(int dy) {}

  /** Called on each frame of the header slide with the animation's fraction. */
  public void onTransistionAnimationUpdate(float fraction) {}

  abstract protected String getLogTag();

  public abstract int getPosition();
}
