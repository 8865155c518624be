/*
 * Closure the aspect runs to perform GCError.getDeveloperMessage: state[0] is the GCError,
 * state[1] its join point, and run returns what getDeveloperMessageBody returns.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GCErrorGetDeveloperMessageClosure extends AroundClosure {
    public GCErrorGetDeveloperMessageClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        return GuestControllerResponse.GCError.getDeveloperMessageBody((GuestControllerResponse.GCError) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
