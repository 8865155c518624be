/*
 * Calls DIDSession.getEditableProfileFields_aroundBody150 with state indices 0 to 3, cast to
 * session, RequestSuccess, RequestFailure and org.aspectj.lang.a, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure151 extends a {
    public DIDSession$AjcClosure151(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.getEditableProfileFields_aroundBody150((DIDSession) savedState[0], (DIDSession.RequestSuccess) savedState[1], (DIDSession.RequestFailure) savedState[2], (org.aspectj.lang.a) savedState[3]);
        return null;
    }
}
