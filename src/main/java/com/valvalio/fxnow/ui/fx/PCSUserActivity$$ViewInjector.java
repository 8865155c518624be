/*
 * Binds the PIN and email entry screen's views to PCSUserActivity. inject finds each view by id
 * and casts it to its field's type, covering the toolbar, scroll view, container, title,
 * instructions, email field, continue button and PIN field. reset nulls all eight fields.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.PinCodeView;

public class PCSUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.PCSUserActivity target, Object source) {
    View view;
    // Each lookup reuses the local view before casting it to the declared field type; a view of
    // another type fails the cast.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.base_scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.base_container, "field 'mContainer'");
    target.mContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pcs_user_title, "field 'mTitle'");
    target.mTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.pcs_user_instructions, "field 'mInstructions'");
    target.mInstructions = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.email_entry, "field 'mEmailEntry'");
    target.mEmailEntry = (EditText) view;
    // The continue button is stored in mContinue and also given a listener that forwards every
    // click to onContinueClicked, the same method the email field's Done action calls.
    view = finder.findRequiredView(source, R.id.email_continue, "field 'mContinue' and method 'onContinueClicked'");
    target.mContinue = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onContinueClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.pin_entry, "field 'mPinCode'");
    target.mPinCode = (PinCodeView) view;
  }

  public static void reset(com.valvalio.fxnow.ui.fx.PCSUserActivity target) {
    target.mToolbar = null;
    target.mScrollView = null;
    target.mContainer = null;
    target.mTitle = null;
    target.mInstructions = null;
    target.mEmailEntry = null;
    target.mContinue = null;
    target.mPinCode = null;
  }
}
