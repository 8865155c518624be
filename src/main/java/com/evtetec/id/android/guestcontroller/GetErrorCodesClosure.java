package com.evtetec.id.android.guestcontroller;

import g.a.a.a.a;

public class GetErrorCodesClosure extends a {
    public GetErrorCodesClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) throws Throwable {
        // Unpacks the {response, join point} array that getErrorCodes built, and may throw.
        return GuestControllerResponse.getErrorCodesBody((GuestControllerResponse) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
