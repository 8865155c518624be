/*
 * Calls DIDSession.init$_aroundBody2 with the session at state index 0, the Context at index 1 and
 * index 2, then returns null.
 */
package com.evtetec.id.android;

import android.content.Context;

import g.a.a.a.a;

public class DIDSession$AjcClosure3 extends a {
    public DIDSession$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.init$_aroundBody2((DIDSession) savedState[0], (Context) savedState[1], (org.aspectj.lang.a) savedState[2]);
        return null;
    }
}
