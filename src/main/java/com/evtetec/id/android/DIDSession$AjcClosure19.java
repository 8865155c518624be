/*
 * Returns the b.a-wrapped result of DIDSession.isGoogleCapable_aroundBody18 for the session at
 * state index 0 and the value at index 1.
 */
package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

public class DIDSession$AjcClosure19 extends a {
    public DIDSession$AjcClosure19(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        return b.a(DIDSession.isGoogleCapable_aroundBody18((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]));
    }
}
