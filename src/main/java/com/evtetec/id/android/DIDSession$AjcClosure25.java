/*
 * Runs DIDSession.stop_aroundBody24 on the session at state index 0, with index 1 as the other
 * argument, and returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure25 extends a {
    public DIDSession$AjcClosure25(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.stop_aroundBody24((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
        return null;
    }
}
