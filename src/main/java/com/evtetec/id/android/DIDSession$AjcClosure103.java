/*
 * Unpacks state indices 0 to 4 and passes them, in that order, to
 * DIDSession.launchEmailVerification_aroundBody102, returning null.
 */
package com.evtetec.id.android;

import android.content.Context;

import g.a.a.a.a;

public class DIDSession$AjcClosure103 extends a {
    public DIDSession$AjcClosure103(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        // The casts throw ClassCastException before the call if any entry holds the wrong type, so
        // the array must follow this order.
        DIDSession.launchEmailVerification_aroundBody102((DIDSession) savedState[0], (Context) savedState[1], (DIDOptionalConfigs) savedState[2], (OneIDCallback) savedState[3], (org.aspectj.lang.a) savedState[4]);
        return null;
    }
}
