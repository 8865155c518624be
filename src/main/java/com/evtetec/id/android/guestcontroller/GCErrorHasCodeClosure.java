package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;
import g.a.a.a.b;

public class GCErrorHasCodeClosure extends a {
    public GCErrorHasCodeClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks the {error, join point} array that hasCode built, by index.
        return b.a(GuestControllerResponse.GCError.hasCodeBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.a) this.state[1]));
    }
}
