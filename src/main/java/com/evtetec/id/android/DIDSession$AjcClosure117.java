/*
 * Returns whatever DIDSession.getDoNotDisturb_aroundBody116 yields, unchanged, for the session at
 * state index 0 and the value at index 1.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure117 extends a {
    public DIDSession$AjcClosure117(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        return DIDSession.getDoNotDisturb_aroundBody116((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
    }
}
