/*
 * Lets the invocation-count aspect run the header-building body of getHeaders: run reads the saved
 * state array by position, index 0 the request and index 1 the join point.
 */
package com.evtetec.id.android.improvedguestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class ImprovedGuestControllerRequest$AjcClosure1 extends AroundClosure {
    public ImprovedGuestControllerRequest$AjcClosure1(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImprovedGuestControllerRequest.getHeaders_aroundBody0((ImprovedGuestControllerRequest) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    }
}
