// Stand-in for the Cast companion library's MiniController (not served here): only its change-listener type, which mini controllers accept.
package com.google.android.libraries.cast.companionlibrary.widgets;

public final class MiniController {
    private MiniController() {
    }

    public interface OnMiniControllerChangedListener {
    }
}
