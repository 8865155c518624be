/*
 * Calls DIDSession.setDoNotDisturb_aroundBody120 with the session at state index 0, the Boolean at
 * index 1 and index 2, then returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSession$AjcClosure121 extends a {
    public DIDSession$AjcClosure121(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.setDoNotDisturb_aroundBody120((DIDSession) savedState[0], (Boolean) savedState[1], (org.aspectj.lang.a) savedState[2]);
        return null;
    }
}
