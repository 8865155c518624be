/*
 * Lets the invocation-count aspect run the requestBody setter body. run casts the state entries
 * back to builder, JSON body and join point, the order requestBody packed them in, and returns the
 * same builder.
 */
package com.evtetec.id.android.improvedguestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

import org.json.JSONObject;

public class ImprovedGuestControllerRequest$Builder$AjcClosure3 extends AroundClosure {
    public ImprovedGuestControllerRequest$Builder$AjcClosure3(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImprovedGuestControllerRequest.Builder.requestBody_aroundBody2((ImprovedGuestControllerRequest.Builder) state[0], (JSONObject) state[1], (org.aspectj.lang.JoinPoint) state[2]);
    }
}
