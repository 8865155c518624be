/*
 * Calls DIDSession.setEditableProfileFields_aroundBody152 with the session at state index 0, the
 * JSONObject at index 1, the two callbacks at indices 2 and 3, and index 4; returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

import org.json.JSONObject;

public class DIDSession$AjcClosure153 extends a {
    public DIDSession$AjcClosure153(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.setEditableProfileFields_aroundBody152((DIDSession) savedState[0], (JSONObject) savedState[1], (DIDSession.RequestSuccess) savedState[2], (DIDSession.RequestFailure) savedState[3], (org.aspectj.lang.a) savedState[4]);
        return null;
    }
}
