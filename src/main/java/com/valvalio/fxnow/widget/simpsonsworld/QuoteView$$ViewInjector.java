/*
 * Binds a QuoteView to the views of its inflated layout and later releases them. inject looks up
 * each id in the source, casts the view to the field's declared type and stores it, attaches click
 * listeners that forward to the view's play and share handlers, and collects those same two views
 * into mButtons in play-then-share order. reset nulls every bound field, but the click listeners
 * stay attached to the views.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class QuoteView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.widget.simpsonsworld.QuoteView target, Object source) {
    View view;
    // Every lookup here is required, so a missing id makes the finder fail, and the quoted
    // description names the field or method that needed it.
    view = finder.findRequiredView(source, R.id.quote_background, "field 'mBackground'");
    target.mBackground = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.quote_text, "field 'mQuoteText'");
    target.mQuoteText = (com.valvalio.fxnow.widget.FXTextView) view;
    view = finder.findRequiredView(source, R.id.quote_character_name, "field 'mCharacterName'");
    target.mCharacterName = (com.valvalio.fxnow.widget.FXTextView) view;
    view = finder.findRequiredView(source, R.id.quote_from_episode, "field 'mFromSnEp'");
    target.mFromSnEp = (com.valvalio.fxnow.widget.FXTextView) view;
    view = finder.findRequiredView(source, R.id.quote_button_container, "field 'mButtonContainer'");
    target.mButtonContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.quote_play_moment, "method 'onPlayMoment'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override 
        public void onClick(
          android.view.View p0
        ) {
          target.onPlayMoment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quote_share_moment, "method 'onShareMoment'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override 
        public void onClick(
          android.view.View p0
        ) {
          target.onShareMoment(p0);
        }
      });
    // The list follows the order of the ids here, so index 0 is the play button; QuoteView relies
    // on that when it sets the spacing margin.
    target.mButtons = ButterKnife.Finder.listOf(
      ((com.valvalio.fxnow.widget.Button) finder.findRequiredView(source, R.id.quote_play_moment, "mButtons")), 
      ((com.valvalio.fxnow.widget.Button) finder.findRequiredView(source, R.id.quote_share_moment, "mButtons"))
    );
  }

  public static void reset(com.valvalio.fxnow.widget.simpsonsworld.QuoteView target)  {
    target.mBackground = null;
    target.mQuoteText = null;
    target.mCharacterName = null;
    target.mFromSnEp = null;
    target.mButtonContainer = null;
    target.mButtons = null;
  }
}
