/*
 * Closure the aspect runs to perform GCError.setTimestamp: state holds the GCError, the new String
 * and the join point, in that order, and run calls setTimestampBody and returns null.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GCErrorSetTimestampClosure extends AroundClosure {
    public GCErrorSetTimestampClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        GuestControllerResponse.GCError.setTimestampBody((GuestControllerResponse.GCError) this.state[0], (String) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
    }
}
