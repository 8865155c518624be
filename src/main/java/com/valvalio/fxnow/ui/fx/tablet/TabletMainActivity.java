/*
 * Adds nothing to MainActivity and reuses all of its behaviour unchanged.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.MainActivity;

public class TabletMainActivity extends MainActivity {
}
