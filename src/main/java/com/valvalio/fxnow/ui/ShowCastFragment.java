package com.valvalio.fxnow.ui;

import android.support.v4.app.Fragment;

/**
 * Fragment for displaying cast members.
 */
public class ShowCastFragment extends Fragment {

	/**
	 * Fragments need a public no-arg constructor so the framework can recreate them.
	 */
	public ShowCastFragment() {
	}

}
