/*
 * Unpacks five state entries (session, JSONObject, RequestSuccess, RequestFailure,
 * org.aspectj.lang.a) and passes them in that order to
 * DIDSession.setEditableProfileFields_aroundBody154, returning null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

import org.json.JSONObject;

public class DIDSession$AjcClosure155 extends a {
    public DIDSession$AjcClosure155(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.setEditableProfileFields_aroundBody154((DIDSession) savedState[0], (JSONObject) savedState[1], (DIDSession.RequestSuccess) savedState[2], (DIDSession.RequestFailure) savedState[3], (org.aspectj.lang.a) savedState[4]);
        return null;
    }
}
