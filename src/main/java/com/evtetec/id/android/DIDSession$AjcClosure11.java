/*
 * Passes the session at state index 0 and the DIDOptionalConfigs at index 1 to
 * DIDSession.setDefaultOptionalConfigs_aroundBody10, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure11 extends a {
    public DIDSession$AjcClosure11(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.setDefaultOptionalConfigs_aroundBody10((DIDSession) savedState[0], (DIDOptionalConfigs) savedState[1], (org.aspectj.lang.a) savedState[2]);
        return null;
    }
}
