/*
 * Subclass of ShowDetailsActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.ShowDetailsActivity;

public class TabletShowDetailsActivity extends ShowDetailsActivity {
}
