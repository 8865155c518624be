/*
 * Returns DIDSession.getAnonymousSWID_aroundBody158's result unchanged; unlike the other closures,
 * state index 0 holds a SharedPreferences rather than a session.
 */
package com.evtetec.id.android;

import android.content.SharedPreferences;

import g.a.a.a.a;

public class DIDSession$AjcClosure159 extends a {
    public DIDSession$AjcClosure159(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        return DIDSession.getAnonymousSWID_aroundBody158((SharedPreferences) savedState[0], (org.aspectj.lang.a) savedState[1]);
    }
}
