/*
 * Subclass of PCSActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.PCSActivity;

public class TabletPCSActivity extends PCSActivity {
}
