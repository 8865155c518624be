/*
 * Subclass of LiveActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.LiveActivity;

public class TabletLiveActivity extends LiveActivity {
}
