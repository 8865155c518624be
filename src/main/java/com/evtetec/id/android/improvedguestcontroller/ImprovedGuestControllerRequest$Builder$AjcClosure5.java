package com.evtetec.id.android.improvedguestcontroller;

import g.a.a.a.a;

import java.util.Map;

public class ImprovedGuestControllerRequest$Builder$AjcClosure5 extends a {
    public ImprovedGuestControllerRequest$Builder$AjcClosure5(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    /**
     * The state order is builder, headers map, join point; it must match the array built in
     * headers().
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImprovedGuestControllerRequest.Builder.headers_aroundBody4((ImprovedGuestControllerRequest.Builder) state[0], (Map) state[1], (org.aspectj.lang.a) state[2]);
    }
}
