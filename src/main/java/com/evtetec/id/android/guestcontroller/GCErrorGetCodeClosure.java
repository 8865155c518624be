/*
 * Closure the aspect runs to perform GCError.getCode: state[0] is the GCError, state[1] its join
 * point, and run returns what getCodeBody returns.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GCErrorGetCodeClosure extends AroundClosure {
    public GCErrorGetCodeClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        return GuestControllerResponse.GCError.getCodeBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
