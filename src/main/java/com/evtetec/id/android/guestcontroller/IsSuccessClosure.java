package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;
import g.a.a.a.b;

public class IsSuccessClosure extends a {
    public IsSuccessClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks the {response, join point} array that isSuccess built.
        return b.a(GuestControllerResponse.isSuccessBody((GuestControllerResponse) this.state[0], (org.aspectj.lang.a) this.state[1]));
    }
}
