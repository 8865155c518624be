/*
 * Calls DIDSession.getGuest_aroundBody30 with the session and Context at indices 0 and 1, indices
 * 2 and 3 each passed through b.a, then the OneIDCallback and index 5.
 */
package com.evtetec.id.android;

import android.content.Context;

import g.a.a.a.a;
import g.a.a.a.b;

public class DIDSession$AjcClosure31 extends a {
    public DIDSession$AjcClosure31(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.getGuest_aroundBody30((DIDSession) savedState[0], (Context) savedState[1], b.a(savedState[2]), b.a(savedState[3]), (OneIDCallback) savedState[4], (org.aspectj.lang.a) savedState[5]);
        return null;
    }
}
