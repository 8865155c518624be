/*
 * Calls DIDSession.launchLogin_aroundBody32 with the session at state index 0, the
 * DIDOptionalConfigs at index 1 and index 2, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure33 extends a {
    public DIDSession$AjcClosure33(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.launchLogin_aroundBody32((DIDSession) savedState[0], (DIDOptionalConfigs) savedState[1], (org.aspectj.lang.a) savedState[2]);
        return null;
    }
}
