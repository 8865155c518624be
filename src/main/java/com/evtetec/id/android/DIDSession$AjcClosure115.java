/*
 * Returns the b.a-wrapped result of DIDSession.getCanUseSite_aroundBody114, using the session at
 * state index 0 and the value at index 1.
 */
package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

public class DIDSession$AjcClosure115 extends a {
    public DIDSession$AjcClosure115(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        return b.a(DIDSession.getCanUseSite_aroundBody114((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]));
    }
}
