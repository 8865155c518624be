// Stand-in for the Cast companion library's MediaAuthStatus (not served here): the states of a media authorization.
package com.google.android.libraries.cast.companionlibrary.cast.player;

public enum MediaAuthStatus {
    NOT_STARTED,
    PENDING,
    FINISHED,
    AUTHORIZED
}
