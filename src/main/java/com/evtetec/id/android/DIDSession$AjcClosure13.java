/*
 * Runs DIDSession.clearDefaultOptionalConfigs_aroundBody12 for the session at state index 0, with
 * index 1 as the last argument, and returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure13 extends a {
    public DIDSession$AjcClosure13(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.clearDefaultOptionalConfigs_aroundBody12((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
        return null;
    }
}
