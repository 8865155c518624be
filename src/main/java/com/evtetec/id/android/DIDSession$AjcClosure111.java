/*
 * Returns DIDSession.isEmailVerified_aroundBody110's result after b.a, reading the session from
 * state index 0 and the final argument from index 1.
 */
package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

public class DIDSession$AjcClosure111 extends a {
    public DIDSession$AjcClosure111(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        return b.a(DIDSession.isEmailVerified_aroundBody110((DIDSession) savedState[0], (org.aspectj.lang.a) savedState[1]));
    }
}
