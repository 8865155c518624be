package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GCErrorGetCategoryClosure extends a {
    public GCErrorGetCategoryClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks the {error, join point} array that getCategory built, by index.
        return GuestControllerResponse.GCError.getCategoryBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
