/*
 * Subclass of SettingsActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.SettingsActivity;

public class TabletSettingsActivity extends SettingsActivity {
}
