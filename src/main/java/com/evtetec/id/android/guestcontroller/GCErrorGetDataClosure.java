/*
 * Closure the aspect runs to perform GCError.getData: state[0] is the GCError, state[1] its join
 * point, and run returns what getDataBody returns.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GCErrorGetDataClosure extends AroundClosure {
    public GCErrorGetDataClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        return GuestControllerResponse.GCError.getDataBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
