/*
 * Calls DIDSession.setInlineNewsletters_aroundBody156 with six state entries: session, Context,
 * NewsletterDetails, DIDOptionalConfigs, OneIDCallback, then the org.aspectj.lang.a value; returns
 * null.
 */
package com.evtetec.id.android;

import android.content.Context;

import g.a.a.a.a;

public class DIDSession$AjcClosure157 extends a {
    public DIDSession$AjcClosure157(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        DIDSession.setInlineNewsletters_aroundBody156((DIDSession) savedState[0], (Context) savedState[1], (NewsletterDetails) savedState[2], (DIDOptionalConfigs) savedState[3], (OneIDCallback) savedState[4], (org.aspectj.lang.a) savedState[5]);
        return null;
    }
}
