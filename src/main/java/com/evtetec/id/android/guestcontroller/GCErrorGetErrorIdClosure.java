package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GCErrorGetErrorIdClosure extends a {
    public GCErrorGetErrorIdClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks the {error, join point} array that getErrorId built, by index.
        return GuestControllerResponse.GCError.getErrorIdBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
