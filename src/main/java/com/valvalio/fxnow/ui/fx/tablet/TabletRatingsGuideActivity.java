/*
 * Subclass of RatingsGuideActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.RatingsGuideActivity;

public class TabletRatingsGuideActivity extends RatingsGuideActivity {
}
