/*
 * Calls DIDSession.launchNewsletters_aroundBody136 with the session at state index 0, the String
 * at index 1 and index 2, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure137 extends a {
    public DIDSession$AjcClosure137(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.launchNewsletters_aroundBody136((DIDSession) savedState[0], (String) savedState[1], (org.aspectj.lang.a) savedState[2]);
        return null;
    }
}
