/*
 * An empty support fragment with no views or behavior of its own.
 */
package com.valvalio.fxnow.ui;

import android.support.v4.app.Fragment;

public class ShowSocialFragment extends Fragment {
}
