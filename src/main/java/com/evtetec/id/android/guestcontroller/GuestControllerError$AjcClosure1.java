/*
 * Around closure that lets DIDInvocationCountAspect run the real getResponse body: run takes the
 * error and the join point from its state array.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GuestControllerError$AjcClosure1 extends AroundClosure {
    public GuestControllerError$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        return GuestControllerError.getResponseBody((GuestControllerError) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
