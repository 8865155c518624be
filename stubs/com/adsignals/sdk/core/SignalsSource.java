// Stand-in for the ad-signals library's source description: the name of the SDK asking for signals.
package com.adsignals.sdk.core;

import android.content.Context;

public final class SignalsSource {
    final String name;

    private SignalsSource(String name) {
        this.name = name;
    }

    public static SignalsSource create(String name, Context context) {
        return new SignalsSource(name);
    }
}
