package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GuestControllerRequest$AjcClosure1 extends a {
    public GuestControllerRequest$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) throws Throwable {
        // The indexes must match how getHeaders packs the state array: the request at 0, the join
        // point at 1.
        return GuestControllerRequest.getHeadersBody((GuestControllerRequest) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
