/*
 * Calls DIDSession.onSSOLoginSuccess_aroundBody144 with the session at state index 0, the
 * DIDAdditionalAction at index 1 and index 2, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure145 extends a {
    public DIDSession$AjcClosure145(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.onSSOLoginSuccess_aroundBody144((DIDSession) savedState[0], (DIDAdditionalAction) savedState[1], (org.aspectj.lang.a) savedState[2]);
        return null;
    }
}
