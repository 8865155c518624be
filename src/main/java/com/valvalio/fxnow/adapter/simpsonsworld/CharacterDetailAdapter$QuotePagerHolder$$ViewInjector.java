/*
 * Binds the quote holder's ViewPager and page indicator by id from the source, casting each into
 * its field; reset nulls both fields so the holder stops referencing those views.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.SimplePageIndicator;

public class CharacterDetailAdapter$QuotePagerHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CharacterDetailAdapter.QuotePagerHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in its
    // error message.
    view = finder.findRequiredView(source, R.id.quote_pager, "field 'pager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.quote_page_indicator, "field 'indicator'");
    target.indicator = (SimplePageIndicator) view;
  }

  public static void reset(CharacterDetailAdapter.QuotePagerHolder target) {
    target.pager = null;
    target.indicator = null;
  }
}
