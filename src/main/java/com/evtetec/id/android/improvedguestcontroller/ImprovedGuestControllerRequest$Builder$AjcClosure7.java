package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.j;

import g.a.a.a.a;

public class ImprovedGuestControllerRequest$Builder$AjcClosure7 extends a {
    public ImprovedGuestControllerRequest$Builder$AjcClosure7(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    /**
     * The state order is builder, listener, join point; it must match the array built in
     * listener().
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImprovedGuestControllerRequest.Builder.listener_aroundBody6((ImprovedGuestControllerRequest.Builder) state[0], (j.b) state[1], (org.aspectj.lang.a) state[2]);
    }
}
