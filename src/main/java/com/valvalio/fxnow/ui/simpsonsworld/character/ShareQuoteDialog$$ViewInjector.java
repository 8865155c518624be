/*
 * Binds the share-quote dialog's views from its layout into the dialog's fields and wires click
 * handling, using ButterKnife's Finder to look each view up by id. inject fills five fields and
 * attaches two click listeners that forward to the dialog. reset nulls the same five fields, so
 * the dialog no longer holds those views once they are released.
 */
package com.valvalio.fxnow.ui.simpsonsworld.character;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.Button;
import com.valvalio.fxnow.widget.FXTextView;

public class ShareQuoteDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.ui.simpsonsworld.character.ShareQuoteDialog target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source; the text names the field and method
    // left unbound and is used only in that error.
    view = finder.findRequiredView(source, R.id.share_quote_close_button, "field 'mCloseButton' and method 'onCloseClicked'");
    target.mCloseButton = (ImageView) view;
    // The listener captures target and passes the clicked view on, so onCloseClicked receives the
    // close button itself.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onCloseClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share_quote_quote, "field 'mQuoteText'");
    target.mQuoteText = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.share_quote_character_name, "field 'mNameText'");
    target.mNameText = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.share_quote_clip_name, "field 'mEpisodeText'");
    target.mEpisodeText = (FXTextView) view;
    view = finder.findRequiredView(source, R.id.share_quote_okay, "field 'mOkayButton' and method 'onOkayClicked'");
    target.mOkayButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onOkayClicked(p0);
        }
      });
  }

  /**
   * Clears exactly the fields inject set; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.valvalio.fxnow.ui.simpsonsworld.character.ShareQuoteDialog target) {
    target.mCloseButton = null;
    target.mQuoteText = null;
    target.mNameText = null;
    target.mEpisodeText = null;
    target.mOkayButton = null;
  }
}
