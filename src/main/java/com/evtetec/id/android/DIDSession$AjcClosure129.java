/*
 * Calls DIDSession.forceTokenRefresh_aroundBody128 with the session from state index 0 and the
 * value at index 1, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure129 extends a {
    public DIDSession$AjcClosure129(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.forceTokenRefresh_aroundBody128((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
        return null;
    }
}
