/*
 * Around closure that lets DIDInvocationCountAspect run the real getHeaders body: run takes the
 * request and the join point from its state array.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GuestControllerRequest$AjcClosure1 extends AroundClosure {
    public GuestControllerRequest$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) throws Throwable {
        return GuestControllerRequest.getHeadersBody((GuestControllerRequest) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
