package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GCErrorGetTimestampClosure extends a {
    public GCErrorGetTimestampClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks the {error, join point} array that getTimestamp built, by index.
        return GuestControllerResponse.GCError.getTimestampBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
