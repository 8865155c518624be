package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GCErrorGetCodeClosure extends a {
    public GCErrorGetCodeClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks the {error, join point} array that getCode built.
        return GuestControllerResponse.GCError.getCodeBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
