/*
 * Subclass of ChannelsActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.ChannelsActivity;

public class TabletChannelsActivity extends ChannelsActivity {
}
