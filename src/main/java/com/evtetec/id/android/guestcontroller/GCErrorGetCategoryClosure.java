/*
 * Closure the aspect runs to perform GCError.getCategory: state[0] is the GCError, state[1] its
 * join point, and run returns what getCategoryBody returns.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GCErrorGetCategoryClosure extends AroundClosure {
    public GCErrorGetCategoryClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        return GuestControllerResponse.GCError.getCategoryBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
