package com.evtetec.id.android.improvedguestcontroller;

import g.a.a.a.a;

import org.json.JSONObject;

public class ImprovedGuestControllerRequest$Builder$AjcClosure3 extends a {
    public ImprovedGuestControllerRequest$Builder$AjcClosure3(Object[] previousClosureAndVars) {
        super(previousClosureAndVars);
    }

    /**
     * The state order is builder, body, join point; it must match the array built in
     * requestBody().
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImprovedGuestControllerRequest.Builder.requestBody_aroundBody2((ImprovedGuestControllerRequest.Builder) state[0], (JSONObject) state[1], (org.aspectj.lang.a) state[2]);
    }
}
