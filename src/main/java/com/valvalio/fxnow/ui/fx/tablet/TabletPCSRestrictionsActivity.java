/*
 * Subclass of PCSRestrictionsActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.PCSRestrictionsActivity;

public class TabletPCSRestrictionsActivity extends PCSRestrictionsActivity {
}
