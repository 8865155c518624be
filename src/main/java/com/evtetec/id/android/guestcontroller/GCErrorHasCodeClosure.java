/*
 * Closure the aspect runs to perform GCError.hasCode: state[0] is the GCError, state[1] its join
 * point, and run boxes the boolean from hasCodeBody with Conversions.booleanObject because results
 * travel as Object.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GCErrorHasCodeClosure extends AroundClosure {
    public GCErrorHasCodeClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        return Conversions.booleanObject(GuestControllerResponse.GCError.hasCodeBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]));
    }
}
