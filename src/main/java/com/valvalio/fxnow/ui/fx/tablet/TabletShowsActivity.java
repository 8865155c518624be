/*
 * Subclass of ShowsActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.ShowsActivity;

public class TabletShowsActivity extends ShowsActivity {
}
