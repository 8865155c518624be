package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GCErrorSetInputNameClosure extends a {
    public GCErrorSetInputNameClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The slot order {error, value, join point} matches setInputName's packing. Returns null.
        GuestControllerResponse.GCError.setInputNameBody((GuestControllerResponse.GCError) this.state[0], (String) this.state[1], (org.aspectj.lang.a) this.state[2]);
        return null;
    }
}
