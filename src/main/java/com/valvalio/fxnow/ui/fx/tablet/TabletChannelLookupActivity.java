/*
 * Subclass of ChannelLookupActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.ChannelLookupActivity;

public class TabletChannelLookupActivity extends ChannelLookupActivity {
}
