/*
 * Shows the TV header's sign-in view and a row of navigation items, and relays their clicks and
 * focus changes to listeners set by the host. onCreateView inflates the layout and injects the
 * views. It then tags six nav items as header views and gives each the same internal click and
 * focus listeners, which forward to the external ones only when those are set. Focus changes also
 * recolour each item's right-hand drawable. The host fades the header content and the hamburger
 * icon in opposite directions through updateContentVisibility, and refreshes the sign-in state
 * through onBlurredContentHidden.
 */
package com.valvalio.fxnow.ui.tv;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.tv.TVMvpdView;
import com.valvalio.fxnow.widget.tv.TVNavLayout;
import com.valvalio.fxnow.widget.tv.TVNavTextView;

public class TVHeaderFragment extends Fragment {
  @InjectView(R.id.tv_mvpd_view)
  TVMvpdView mTVMvpdView;

  @InjectView(R.id.tv_nav_layout)
  TVNavLayout mTVNavLayout;

  @InjectView(R.id.tv_nav_featured)
  TVNavTextView mTVNavFeatured;

  @InjectView(R.id.tv_nav_shows)
  TVNavTextView mTVNavShows;

  @InjectView(R.id.tv_nav_movies)
  TVNavTextView mTVNavMovies;

  @InjectView(R.id.tv_nav_simpsons)
  TVNavTextView mTVNavSimpsons;

  @InjectView(R.id.tv_nav_settings)
  TVNavTextView mTVNavSettings;

  @InjectView(R.id.tv_nav_search)
  TVNavTextView mTVNavSearch;

  @InjectView(R.id.tv_nav_hamburger_icon)
  ImageView mHamburger;

  /**
   * Set by the host; while it is null, clicks on the nav items have no effect.
   */
  private View.OnClickListener mOnExternalClickListener;
  /**
   * Set by the host; while it is null, focus changes only recolour the right-hand drawable.
   */
  private View.OnFocusChangeListener mOnExternalFocusChangeListener;

  private View.OnClickListener mOnInternalClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (mOnExternalClickListener != null) {
        mOnExternalClickListener.onClick(v);
      }
    }
  };

  private View.OnFocusChangeListener mOnInternalFocusChangeListener = new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      // The cast holds because onCreateView attaches this listener only to TVNavTextView items.
      TVNavTextView tv = (TVNavTextView) v;
      Drawable[] drawables = tv.getCompoundDrawables();

      // Index 2 of getCompoundDrawables is the right-hand drawable. Items without one skip the
      // recolouring but still notify the external listener.
      if (drawables[2] != null) {
        Drawable disclosureIndicator = drawables[2];
        if (hasFocus) {
          // Focused items get the tv_red tint; blurred items get the unfocused text colour.
          // SRC_ATOP keeps the drawable's shape and replaces its colour.
          disclosureIndicator.setColorFilter(getResources().getColor(R.color.tv_red), PorterDuff.Mode.SRC_ATOP);
        } else {
          disclosureIndicator.setColorFilter(getResources().getColor(R.color.tv_navigation_unfocused_text), PorterDuff.Mode.SRC_ATOP);
        }
        disclosureIndicator.invalidateSelf();
      }

      if (mOnExternalFocusChangeListener != null) {
        mOnExternalFocusChangeListener.onFocusChange(v, hasFocus);
      }
    }

  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_tv_main_header, container, false);
    ButterKnife.inject(this, rootView);

    // Shows the sign-in state as soon as the views exist; onBlurredContentHidden refreshes it
    // later.
    mTVMvpdView.updateIsSignedIn();

    // Only these six nav items carry the header-view tag; the sign-in view and the hamburger icon
    // do not.
    mTVNavFeatured.setTag(R.id.is_header_view, true);
    mTVNavShows.setTag(R.id.is_header_view, true);
    mTVNavMovies.setTag(R.id.is_header_view, true);
    mTVNavSimpsons.setTag(R.id.is_header_view, true);
    mTVNavSettings.setTag(R.id.is_header_view, true);
    mTVNavSearch.setTag(R.id.is_header_view, true);

    mTVNavFeatured.setOnClickListener(mOnInternalClickListener);
    mTVNavShows.setOnClickListener(mOnInternalClickListener);
    mTVNavMovies.setOnClickListener(mOnInternalClickListener);
    mTVNavSimpsons.setOnClickListener(mOnInternalClickListener);
    mTVNavSettings.setOnClickListener(mOnInternalClickListener);
    mTVNavSearch.setOnClickListener(mOnInternalClickListener);

    mTVNavFeatured.setOnFocusChangeListener(mOnInternalFocusChangeListener);
    mTVNavShows.setOnFocusChangeListener(mOnInternalFocusChangeListener);
    mTVNavMovies.setOnFocusChangeListener(mOnInternalFocusChangeListener);
    mTVNavSimpsons.setOnFocusChangeListener(mOnInternalFocusChangeListener);
    mTVNavSettings.setOnFocusChangeListener(mOnInternalFocusChangeListener);
    mTVNavSearch.setOnFocusChangeListener(mOnInternalFocusChangeListener);

    // Pre-tints only the search item's right-hand drawable with the blurred colour, so it matches
    // before its first focus change; the other items are tinted only by the focus listener.
    Drawable[] drawables = mTVNavSearch.getCompoundDrawables();

    if (drawables[2] != null) {
      Drawable disclosureIndicator = drawables[2];
      disclosureIndicator.setColorFilter(getResources().getColor(R.color.tv_navigation_unfocused_text), PorterDuff.Mode.SRC_ATOP);
      disclosureIndicator.invalidateSelf();
    }

    mTVNavSearch.setBlockNextFocusRight(true);

    return rootView;
  }

  public void setOnExternalClickListener(View.OnClickListener clickListener) {
    this.mOnExternalClickListener = clickListener;
  }

  public void setOnExternalFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
    this.mOnExternalFocusChangeListener = onFocusChangeListener;
  }

  public void onBlurredContentHidden() {
    mTVMvpdView.updateIsSignedIn();
  }


  /**
   * For example, show=true gives alpha 1 to the sign-in view and the nav layout and 0 to the
   * hamburger, while show=false inverts this. Only alpha changes, so views faded to 0 keep their
   * visibility and focusability.
   */
  public void updateContentVisibility(final boolean show, boolean animate) {
    float alpha = show ? 1 : 0;
    if (animate) {
      mTVMvpdView.animate().alpha(alpha);
      mTVNavLayout.animate().alpha(alpha);
      mHamburger.animate().alpha(1f - alpha);
    } else {
      mTVMvpdView.setAlpha(alpha);
      mTVNavLayout.setAlpha(alpha);
      mHamburger.setAlpha(1f - alpha);
    }
  }

  /**
   * True tints the icon white. False removes any filter, so the icon returns to its drawable's own
   * colours.
   */
  public void updateHamburgerIcon(boolean isFxTvSlot) {
    if(isFxTvSlot) {
      mHamburger.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    } else {
      mHamburger.setColorFilter(null);
    }
  }

  /**
   * Returns the injected layout; it is null before onCreateView has run.
   */
  public TVNavLayout getNavLayout() {
    return mTVNavLayout;
  }
}
