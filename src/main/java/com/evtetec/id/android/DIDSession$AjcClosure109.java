/*
 * Returns the result of DIDSession.isLoggedIn_aroundBody108, wrapped by b.a, for the session at
 * state index 0 and the value at index 1.
 */
package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

public class DIDSession$AjcClosure109 extends a {
    public DIDSession$AjcClosure109(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        return b.a(DIDSession.isLoggedIn_aroundBody108((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]));
    }
}
