/*
 * Binds AuthPromptView's view fields to views found by id in a source, and clears those fields
 * again.
 */
package com.valvalio.fxnow.widget.tv;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class AuthPromptView$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails with a message naming the field. Every field is
   * assigned before the view can be used.
   */
  public static void inject(ButterKnife.Finder finder, final AuthPromptView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mProgressView = view;
    view = finder.findRequiredView(source, R.id.tv_auth_title, "field 'mTitle'");
    // The casts throw if the view at that id is not of the declared field type.
    target.mTitle = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.tv_auth_prompt, "field 'mPrompt'");
    target.mPrompt = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.tv_auth_rego_code, "field 'mCode'");
    target.mCode = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.tv_auth_continue_button, "field 'mContinueButton'");
    target.mContinueButton = (TVTextView) view;
  }

  /**
   * Nulls all five bindings so the target no longer holds references to the views.
   */
  public static void reset(AuthPromptView target) {
    target.mProgressView = null;
    target.mTitle = null;
    target.mPrompt = null;
    target.mCode = null;
    target.mContinueButton = null;
  }
}
