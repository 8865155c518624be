/*
 * Calls DIDSession.onNetworkReachabilityChange_aroundBody0 with the inherited state array: the
 * session at index 0, index 1 converted by b.a, and index 2 last.
 */
package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

public class DIDSession$AjcClosure1 extends a {
    public DIDSession$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.onNetworkReachabilityChange_aroundBody0((DIDSession) savedState[0], b.a(savedState[1]), (org.aspectj.lang.a) savedState[2]);
        return null;
    }
}
