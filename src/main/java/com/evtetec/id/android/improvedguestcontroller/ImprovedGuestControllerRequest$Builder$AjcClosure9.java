package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.j;

import g.a.a.a.a;

public class ImprovedGuestControllerRequest$Builder$AjcClosure9 extends a {
    public ImprovedGuestControllerRequest$Builder$AjcClosure9(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    /**
     * The state order is builder, error listener, join point; it must match the array built in
     * errorListener().
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImprovedGuestControllerRequest.Builder.errorListener_aroundBody8((ImprovedGuestControllerRequest.Builder) state[0], (j.a) state[1], (org.aspectj.lang.a) state[2]);
    }
}
