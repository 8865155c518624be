package com.valvalio.fxnow.ui.simpsonsworld.tablet;

import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;

/**
 * The tablet version of the Simpsons screen.
 */
public class SimpsonsTabletActivity extends SimpsonsActivity {
}
