/*
 * Calls DIDSession.launchLogin_aroundBody34 using the session, the DIDOptionalConfigs and the
 * final value from state indices 0 to 2; returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure35 extends a {
    public DIDSession$AjcClosure35(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.launchLogin_aroundBody34((DIDSession) savedState[0], (DIDOptionalConfigs) savedState[1], (org.aspectj.lang.a) savedState[2]);
        return null;
    }
}
