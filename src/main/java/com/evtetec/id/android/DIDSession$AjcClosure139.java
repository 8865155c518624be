/*
 * Calls DIDSession.launchNewsletters_aroundBody138 with the session, then the String before the
 * DIDOptionalConfigs (indices 1 and 2), then index 3; returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure139 extends a {
    public DIDSession$AjcClosure139(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.launchNewsletters_aroundBody138((DIDSession) savedState[0], (String) savedState[1], (DIDOptionalConfigs) savedState[2], (org.aspectj.lang.a) savedState[3]);
        return null;
    }
}
