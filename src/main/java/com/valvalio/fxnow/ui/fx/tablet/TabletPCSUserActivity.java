/*
 * Subclass of PCSUserActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.PCSUserActivity;

public class TabletPCSUserActivity extends PCSUserActivity {
}
