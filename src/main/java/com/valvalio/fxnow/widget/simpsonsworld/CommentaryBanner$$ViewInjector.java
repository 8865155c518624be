/*
 * Binds the banner's text view to mText and routes the close button's clicks to onCloseClicked.
 * reset clears only mText, so the click listener stays on the button.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class CommentaryBanner$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentaryBanner target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commentary_banner_text, "field 'mText'");
    target.mText = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.commentary_banner_close, "method 'onCloseClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onCloseClicked(p0);
        }
      });
  }

  public static void reset(CommentaryBanner target) {
    target.mText = null;
  }
}
