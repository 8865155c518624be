/*
 * Runs DIDSession.start_aroundBody20 on the session at state index 0, with index 1 as the other
 * argument, and returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure21 extends a {
    public DIDSession$AjcClosure21(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.start_aroundBody20((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
        return null;
    }
}
