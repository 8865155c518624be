package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GCErrorGetDataClosure extends a {
    public GCErrorGetDataClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks the {error, join point} array that getData built.
        return GuestControllerResponse.GCError.getDataBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
