/*
 * Calls DIDSession.launchNewsletters_aroundBody132 with the session, DIDOptionalConfigs and String
 * from state indices 0 to 2, then index 3, and returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure133 extends a {
    public DIDSession$AjcClosure133(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.launchNewsletters_aroundBody132((DIDSession) savedState[0], (DIDOptionalConfigs) savedState[1], (String) savedState[2], (org.aspectj.lang.a) savedState[3]);
        return null;
    }
}
