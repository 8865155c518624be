/*
 * Calls DIDSession.getEditableProfileFields_aroundBody148 with the session, RequestSuccess and
 * RequestFailure from state indices 0 to 2, plus index 3, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure149 extends a {
    public DIDSession$AjcClosure149(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.getEditableProfileFields_aroundBody148((DIDSession) savedState[0], (DIDSession.RequestSuccess) savedState[1], (DIDSession.RequestFailure) savedState[2], (org.aspectj.lang.a) savedState[3]);
        return null;
    }
}
