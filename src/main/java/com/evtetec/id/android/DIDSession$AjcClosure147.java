/*
 * Calls DIDSession.onSSOLoginFailure_aroundBody146 with the session at state index 0, the
 * DIDSessionManagerFailure at index 1 and index 2; returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure147 extends a {
    public DIDSession$AjcClosure147(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.onSSOLoginFailure_aroundBody146((DIDSession) savedState[0], (DIDSessionManagerFailure) savedState[1], (org.aspectj.lang.a) savedState[2]);
        return null;
    }
}
