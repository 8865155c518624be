package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GuestControllerError$AjcClosure1 extends a {
    public GuestControllerError$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The indexes must match how getResponse packs the state array: the error at 0, the join
        // point at 1.
        return GuestControllerError.getResponseBody((GuestControllerError) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
