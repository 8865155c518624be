/*
 * Closure the aspect runs to perform GCError.setInputName: state holds the GCError, the new String
 * and the join point, in that order, and run calls setInputNameBody and returns null.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GCErrorSetInputNameClosure extends AroundClosure {
    public GCErrorSetInputNameClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        GuestControllerResponse.GCError.setInputNameBody((GuestControllerResponse.GCError) this.state[0], (String) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
