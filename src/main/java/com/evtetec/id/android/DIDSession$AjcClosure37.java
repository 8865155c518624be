/*
 * Runs DIDSession.launchLogin_aroundBody36 with only the session at state index 0 and the value at
 * index 1, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure37 extends a {
    public DIDSession$AjcClosure37(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.launchLogin_aroundBody36((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
        return null;
    }
}
