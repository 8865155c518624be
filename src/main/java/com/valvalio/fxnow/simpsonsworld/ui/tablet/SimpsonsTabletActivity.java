/*
 * Tablet variant of SimpsonsActivity that adds no behaviour of its own.
 */
package com.valvalio.fxnow.simpsonsworld.ui.tablet;

import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;

public class SimpsonsTabletActivity extends SimpsonsActivity {
}
