/*
 * Returns DIDSession.getGuestData_aroundBody28's result as is, for the session at state index 0
 * and the value at index 1.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure29 extends a {
    public DIDSession$AjcClosure29(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        return DIDSession.getGuestData_aroundBody28((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
    }
}
