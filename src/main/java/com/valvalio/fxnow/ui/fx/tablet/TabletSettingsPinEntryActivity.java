/*
 * Subclass of SettingsPinEntryActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.SettingsPinEntryActivity;

public class TabletSettingsPinEntryActivity extends SettingsPinEntryActivity {
}
