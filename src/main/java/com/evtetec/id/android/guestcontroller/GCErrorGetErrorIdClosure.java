/*
 * Closure the aspect runs to perform GCError.getErrorId: state[0] is the GCError, state[1] its
 * join point, and run returns what getErrorIdBody returns.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GCErrorGetErrorIdClosure extends AroundClosure {
    public GCErrorGetErrorIdClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        return GuestControllerResponse.GCError.getErrorIdBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
