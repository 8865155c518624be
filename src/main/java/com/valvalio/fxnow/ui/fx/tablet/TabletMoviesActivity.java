/*
 * Subclass of MoviesActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.MoviesActivity;

public class TabletMoviesActivity extends MoviesActivity {
}
