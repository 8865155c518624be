package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.ProviderLookupActivity;

/**
 * Adds no behaviour of its own; everything comes from ProviderLookupActivity.
 */
public class TabletProviderLookupActivity extends ProviderLookupActivity {
}
