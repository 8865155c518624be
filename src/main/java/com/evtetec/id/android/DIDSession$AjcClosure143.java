/*
 * Calls DIDSession.onTokenRefreshFailure_aroundBody142 with the session at state index 0, the
 * DIDSessionManagerFailure at index 1 and index 2; returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure143 extends a {
    public DIDSession$AjcClosure143(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.onTokenRefreshFailure_aroundBody142((DIDSession) savedState[0], (DIDSessionManagerFailure) savedState[1], (org.aspectj.lang.a) savedState[2]);
        return null;
    }
}
