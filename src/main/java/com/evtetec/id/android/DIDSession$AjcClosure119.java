/*
 * Returns DIDSession.getUNID_aroundBody118's result as is, calling it with the session at state
 * index 0 and the value at index 1.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure119 extends a {
    public DIDSession$AjcClosure119(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        return DIDSession.getUNID_aroundBody118((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]);
    }
}
