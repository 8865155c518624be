package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GCErrorGetInputNameClosure extends a {
    public GCErrorGetInputNameClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks the {error, join point} array that getInputName built, by index.
        return GuestControllerResponse.GCError.getInputNameBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
