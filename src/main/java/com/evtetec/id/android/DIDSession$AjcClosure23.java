/*
 * Runs DIDSession.start_aroundBody22 with the session from state index 0 and the value at index 1,
 * then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure23 extends a {
    public DIDSession$AjcClosure23(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.start_aroundBody22((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
        return null;
    }
}
