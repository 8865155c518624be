/*
 * Lets the invocation-count aspect run the errorListener setter body. run casts the state entries
 * back to builder, error listener and join point, the order errorListener packed them in, and
 * returns the same builder for chaining.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.Response;

import org.aspectj.runtime.internal.AroundClosure;

public class ImprovedGuestControllerRequest$Builder$AjcClosure9 extends AroundClosure {
    public ImprovedGuestControllerRequest$Builder$AjcClosure9(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImprovedGuestControllerRequest.Builder.errorListener_aroundBody8((ImprovedGuestControllerRequest.Builder) state[0], (Response.ErrorListener) state[1], (org.aspectj.lang.JoinPoint) state[2]);
    }
}
