/*
 * Subclass of LoadingActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.LoadingActivity;

public class TabletLoadingActivity extends LoadingActivity {
}
