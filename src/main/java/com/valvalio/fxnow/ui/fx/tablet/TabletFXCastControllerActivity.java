/*
 * Subclass of FxCastControllerActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.cast.FxCastControllerActivity;

public class TabletFXCastControllerActivity extends FxCastControllerActivity {
}
