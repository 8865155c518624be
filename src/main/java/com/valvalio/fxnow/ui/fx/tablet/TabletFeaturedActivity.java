/*
 * Subclass of FeaturedActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.FeaturedActivity;

public class TabletFeaturedActivity extends FeaturedActivity {
}
