/*
 * Binds the settings screen for ButterKnife. inject looks up the toolbar and two text fields by
 * id, then attaches click listeners to three views that call changeRestrictions, changePin and
 * changeEmail on the target. reset clears only the three fields, so the click listeners stay on
 * their views.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class PCSActivity$$ViewInjector {
  /**
   * No parent binder runs here, because PCSActivity extends AppCompatActivity directly.
   */
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.fx.PCSActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.restrictions_level, "field 'mRestrictionsLevel'");
    target.mRestrictionsLevel = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.email_address, "field 'mEmailAddress'");
    target.mEmailAddress = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.change_restrictions, "method 'changeRestrictions'");
    // Each listener ignores the clicked view and calls through the captured target, which is why
    // target is declared final.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.changeRestrictions();
        }
      });
    view = finder.findRequiredView(source, R.id.change_pin, "method 'changePin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.changePin();
        }
      });
    view = finder.findRequiredView(source, R.id.change_email, "method 'changeEmail'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.changeEmail();
        }
      });
  }

  public static void reset(PCSActivity target) {
    target.mToolbar = null;
    target.mRestrictionsLevel = null;
    target.mEmailAddress = null;
  }
}
