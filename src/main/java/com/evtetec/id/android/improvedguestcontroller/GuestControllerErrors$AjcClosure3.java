package com.evtetec.id.android.improvedguestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that lets DIDInvocationCountAspect run toStringBody. It reads the errors object
 * and the join point from its state array.
 */
public class GuestControllerErrors$AjcClosure3 extends AroundClosure {
    public GuestControllerErrors$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        return GuestControllerErrors.toStringBody((GuestControllerErrors) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
