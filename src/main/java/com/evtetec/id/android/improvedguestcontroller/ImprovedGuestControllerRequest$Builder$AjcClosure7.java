/*
 * Lets the invocation-count aspect run the listener setter body. run casts the state entries back
 * to builder, success listener and join point, the order listener packed them in, and returns the
 * same builder for chaining.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.Response;

import org.aspectj.runtime.internal.AroundClosure;

public class ImprovedGuestControllerRequest$Builder$AjcClosure7 extends AroundClosure {
    public ImprovedGuestControllerRequest$Builder$AjcClosure7(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImprovedGuestControllerRequest.Builder.listener_aroundBody6((ImprovedGuestControllerRequest.Builder) state[0], (Response.Listener) state[1], (org.aspectj.lang.JoinPoint) state[2]);
    }
}
