package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GCErrorGetDeveloperMessageClosure extends a {
    public GCErrorGetDeveloperMessageClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks the {error, join point} array that getDeveloperMessage built, by index.
        return GuestControllerResponse.GCError.getDeveloperMessageBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
