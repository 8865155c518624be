/*
 * Tablet variant of ExpandedPlaylistActivity that adds no behaviour of its own.
 */
package com.valvalio.fxnow.simpsonsworld.ui.tablet;

import com.valvalio.fxnow.simpsonsworld.ui.ExpandedPlaylistActivity;

public class ExpandedPlaylistTabletActivity extends ExpandedPlaylistActivity {
}
