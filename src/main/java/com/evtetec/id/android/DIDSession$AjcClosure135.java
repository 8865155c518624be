/*
 * Calls DIDSession.launchNewsletters_aroundBody134 using state indices 0 to 3, cast to session,
 * DIDOptionalConfigs, String and org.aspectj.lang.a, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure135 extends a {
    public DIDSession$AjcClosure135(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.launchNewsletters_aroundBody134((DIDSession) savedState[0], (DIDOptionalConfigs) savedState[1], (String) savedState[2], (org.aspectj.lang.a) savedState[3]);
        return null;
    }
}
