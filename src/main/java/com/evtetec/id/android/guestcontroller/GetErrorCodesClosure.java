/*
 * Closure the aspect runs to perform getErrorCodes: state[0] is the response, state[1] its join
 * point, and run returns getErrorCodesBody's String or passes on any Throwable it raises.
 */
package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class GetErrorCodesClosure extends AroundClosure {
    public GetErrorCodesClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) throws Throwable {
        return GuestControllerResponse.getErrorCodesBody((GuestControllerResponse) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
