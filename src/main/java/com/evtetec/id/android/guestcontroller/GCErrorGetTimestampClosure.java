/*
 * Closure the aspect runs to perform GCError.getTimestamp: state[0] is the GCError, state[1] its
 * join point, and run returns what getTimestampBody returns.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GCErrorGetTimestampClosure extends AroundClosure {
    public GCErrorGetTimestampClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        return GuestControllerResponse.GCError.getTimestampBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
