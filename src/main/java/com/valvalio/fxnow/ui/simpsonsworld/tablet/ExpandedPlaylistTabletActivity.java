/*
 * Tablet variant of the expanded playlist screen, adding nothing to ExpandedPlaylistActivity.
 */
package com.valvalio.fxnow.ui.simpsonsworld.tablet;

import com.valvalio.fxnow.ui.simpsonsworld.ExpandedPlaylistActivity;

public class ExpandedPlaylistTabletActivity extends ExpandedPlaylistActivity {
}
