/*
 * A fragment with no members of its own, built only from the support Fragment.
 */
package com.valvalio.fxnow.ui.fx;

import android.support.v4.app.Fragment;

public class ShowCastFragment extends Fragment {
}
