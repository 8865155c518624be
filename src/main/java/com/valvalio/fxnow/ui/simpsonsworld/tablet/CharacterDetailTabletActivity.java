package com.valvalio.fxnow.ui.simpsonsworld.tablet;

import com.valvalio.fxnow.ui.simpsonsworld.CharacterDetailActivity;

/**
 * The tablet activity for character detail screens.
 */
public class CharacterDetailTabletActivity extends CharacterDetailActivity {
}
