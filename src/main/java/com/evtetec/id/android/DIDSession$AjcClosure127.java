/*
 * Calls DIDSession.forceTokenRefresh_aroundBody126 with state index 0 cast to DIDSession and index
 * 1 as the last argument, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure127 extends a {
    public DIDSession$AjcClosure127(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.forceTokenRefresh_aroundBody126((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
        return null;
    }
}
