/*
 * Runs DIDSession.refreshGuestData_aroundBody122 on the session at state index 0, passing index 1
 * as the second argument, and returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure123 extends a {
    public DIDSession$AjcClosure123(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.refreshGuestData_aroundBody122((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
        return null;
    }
}
