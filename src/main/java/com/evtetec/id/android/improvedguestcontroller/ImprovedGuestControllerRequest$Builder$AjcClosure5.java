/*
 * Lets the invocation-count aspect run the headers setter body. run casts the state entries back
 * to builder, header map and join point, the order headers packed them in, and returns the same
 * builder.
 */
package com.evtetec.id.android.improvedguestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

import java.util.Map;

public class ImprovedGuestControllerRequest$Builder$AjcClosure5 extends AroundClosure {
    public ImprovedGuestControllerRequest$Builder$AjcClosure5(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImprovedGuestControllerRequest.Builder.headers_aroundBody4((ImprovedGuestControllerRequest.Builder) state[0], (Map) state[1], (org.aspectj.lang.JoinPoint) state[2]);
    }
}
