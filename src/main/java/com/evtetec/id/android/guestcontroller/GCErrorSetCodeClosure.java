package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GCErrorSetCodeClosure extends a {
    public GCErrorSetCodeClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The slot order {error, value, join point} matches setCode. Returns null.
        GuestControllerResponse.GCError.setCodeBody((GuestControllerResponse.GCError) this.state[0], (String) this.state[1], (org.aspectj.lang.a) this.state[2]);
        return null;
    }
}
