package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.SignInActivity;

/**
 * Adds no behaviour of its own; everything comes from SignInActivity.
 */
public class TabletSignInActivity extends SignInActivity {
}
