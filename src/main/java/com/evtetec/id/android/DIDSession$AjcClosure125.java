/*
 * Runs DIDSession.refreshGuestData_aroundBody124 with the session at state index 0 and the value
 * at index 1; the result is always null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure125 extends a {
    public DIDSession$AjcClosure125(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.refreshGuestData_aroundBody124((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
        return null;
    }
}
