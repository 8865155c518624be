/*
 * Inflates the link screen's layout and looks up its header controls, web view, progress bar and
 * menu entries once, keeping each one as a public field. The constructor is private, so inflate is
 * the only factory. The root it returns is detached, and the caller must attach it, for instance
 * with setContentView.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.torsano.R;

/** View binding of layout storyteller_activity_link (written by hand: no binding generator runs here). */
public final class StorytellerActivityLinkBinding {
  private final FrameLayout rootView;
  public final ImageView storytellerBack;
  public final View storytellerDissmissArea;
  public final ImageView storytellerForward;
  public final View storytellerHeaderBackground;
  public final ImageView storytellerLinkCloseBtn;
  public final ProgressBar storytellerLinkProgressBar;
  public final TextView storytellerLinkSubTitle;
  public final TextView storytellerLinkTitle;
  public final WebView storytellerLinkWebView;
  public final ImageView storytellerMore;
  public final View storytellerMoreMenu;
  public final TextView storytellerOpenNew;
  public final ImageView storytellerRefresh;
  public final TextView storytellerShare;

  /**
   * findViewById searches the root and all its descendants. An id that is missing from the layout
   * leaves that field null, and no error is raised.
   */
  private StorytellerActivityLinkBinding(FrameLayout rootView) {
    this.rootView = rootView;
    storytellerBack = rootView.findViewById(R.id.storyteller_back);
    storytellerDissmissArea = rootView.findViewById(R.id.storyteller_dissmiss_area);
    storytellerForward = rootView.findViewById(R.id.storyteller_forward);
    storytellerHeaderBackground = rootView.findViewById(R.id.storyteller_header_background);
    storytellerLinkCloseBtn = rootView.findViewById(R.id.storyteller_link_close_btn);
    storytellerLinkProgressBar = rootView.findViewById(R.id.storyteller_link_progress_bar);
    storytellerLinkSubTitle = rootView.findViewById(R.id.storyteller_link_sub_title);
    storytellerLinkTitle = rootView.findViewById(R.id.storyteller_link_title);
    storytellerLinkWebView = rootView.findViewById(R.id.storyteller_link_web_view);
    storytellerMore = rootView.findViewById(R.id.storyteller_more);
    storytellerMoreMenu = rootView.findViewById(R.id.storyteller_more_menu);
    storytellerOpenNew = rootView.findViewById(R.id.storyteller_open_new);
    storytellerRefresh = rootView.findViewById(R.id.storyteller_refresh);
    storytellerShare = rootView.findViewById(R.id.storyteller_share);
  }

  /**
   * This is the same FrameLayout the constructor searched.
   */
  public FrameLayout getRoot() {
    return rootView;
  }

  public static StorytellerActivityLinkBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is inflated unattached, and its own layout_ attributes are not
    // applied until a container gives it layout params. The cast throws ClassCastException if the
    // layout's top view is not a FrameLayout.
    return new StorytellerActivityLinkBinding(
        (FrameLayout) inflater.inflate(R.layout.storyteller_activity_link, null, false));
  }
}
