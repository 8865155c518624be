/*
 * Binds ChannelLookupActivity's views: inject finds each required view in source by its id, casts
 * it to the field's type and stores it on target, and routes clicks on the Continue button to
 * onContinueClicked. reset clears the same fields again.
 */
package com.valvalio.fxnow.ui.fx;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.EditText;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.ProgressBar;

public class ChannelLookupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChannelLookupActivity target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and its message uses the quoted
    // field name; the cast after it fails if the layout's view has another type.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.enter_zipcode, "field 'mEnterZipcode'");
    target.mEnterZipcode = (EditText) view;
    view = finder.findRequiredView(source, R.id.selected_provider, "field 'mProviderSpinner'");
    target.mProviderSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_container, "field 'mSpinnerContainer'");
    target.mSpinnerContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.continue_on, "field 'mContinueBtn' and method 'onContinueClicked'");
    target.mContinueBtn = (Button) view;
    // The listener captures target, so clicks reach the activity that was passed to inject.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onContinueClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * Only field references are dropped; the click listener stays on the Continue button.
   */
  public static void reset(ChannelLookupActivity target) {
    target.mTitle = null;
    target.mEnterZipcode = null;
    target.mProviderSpinner = null;
    target.mSpinnerContainer = null;
    target.mContinueBtn = null;
    target.mProgressBar = null;
  }
}
