/*
 * Lets the invocation-count aspect run the Builder constructor body. run reads state by position
 * (builder, method, url, join point), the order the constructor packs it in, and returns null
 * because a constructor yields no value.
 */
package com.evtetec.id.android.improvedguestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class ImprovedGuestControllerRequest$Builder$AjcClosure1 extends AroundClosure {
    public ImprovedGuestControllerRequest$Builder$AjcClosure1(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ImprovedGuestControllerRequest.Builder.init$_aroundBody0((ImprovedGuestControllerRequest.Builder) state[0], (ImprovedGuestControllerRequest.RequestMethod) state[1], (String) state[2], (org.aspectj.lang.JoinPoint) state[3]);
        return null;
    }
}
