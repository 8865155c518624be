/*
 * Calls DIDSession.launchEmailVerification_aroundBody100 with state entries 0 to 4 in parameter
 * order (session, Context, DIDOptionalConfigs, OneIDCallback, then the org.aspectj.lang.a value)
 * and returns null.
 */
package com.evtetec.id.android;

import android.content.Context;

import g.a.a.a.a;

public class DIDSession$AjcClosure101 extends a {
    public DIDSession$AjcClosure101(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.launchEmailVerification_aroundBody100((DIDSession) savedState[0], (Context) savedState[1], (DIDOptionalConfigs) savedState[2], (OneIDCallback) savedState[3], (org.aspectj.lang.a) savedState[4]);
        return null;
    }
}
