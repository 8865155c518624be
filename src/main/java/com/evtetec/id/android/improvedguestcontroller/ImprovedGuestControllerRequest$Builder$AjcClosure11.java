/*
 * Lets the invocation-count aspect run the body of Builder.build: run reads the builder at index 0
 * and the join point at index 1, and returns the new request that the body creates.
 */
package com.evtetec.id.android.improvedguestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class ImprovedGuestControllerRequest$Builder$AjcClosure11 extends AroundClosure {
    public ImprovedGuestControllerRequest$Builder$AjcClosure11(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImprovedGuestControllerRequest.Builder.build_aroundBody10((ImprovedGuestControllerRequest.Builder) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    }
}
