/*
 * Calls DIDSession.forceTokenRefresh_aroundBody130 with the session, a RequestSuccess and a
 * RequestFailure from state indices 0 to 2, plus index 3, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure131 extends a {
    public DIDSession$AjcClosure131(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.forceTokenRefresh_aroundBody130((DIDSession) savedState[0], (DIDSession.RequestSuccess) savedState[1], (DIDSession.RequestFailure) savedState[2], (org.aspectj.lang.a) savedState[3]);
        return null;
    }
}
