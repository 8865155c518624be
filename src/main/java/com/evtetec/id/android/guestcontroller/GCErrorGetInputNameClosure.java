/*
 * Closure the aspect runs to perform GCError.getInputName: state[0] is the GCError, state[1] its
 * join point, and run returns what getInputNameBody returns.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GCErrorGetInputNameClosure extends AroundClosure {
    public GCErrorGetInputNameClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        return GuestControllerResponse.GCError.getInputNameBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
