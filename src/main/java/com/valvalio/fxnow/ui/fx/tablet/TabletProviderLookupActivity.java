package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.ChannelLookupActivity;

/**
 * Adds no behaviour of its own; everything comes from ChannelLookupActivity (ProviderLookupActivity is its older name).
 */
public class TabletProviderLookupActivity extends ChannelLookupActivity {
}
