/*
 * Returns the b.a-wrapped result of DIDSession.isFacebookCapable_aroundBody14 for the session at
 * state index 0 and the value at index 1.
 */
package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

public class DIDSession$AjcClosure15 extends a {
    public DIDSession$AjcClosure15(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        return b.a(DIDSession.isFacebookCapable_aroundBody14((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]));
    }
}
