/*
 * Subclass of MovieDetailActivity that adds and overrides nothing.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.MovieDetailActivity;

public class TabletMovieDetailActivity extends MovieDetailActivity {
}
