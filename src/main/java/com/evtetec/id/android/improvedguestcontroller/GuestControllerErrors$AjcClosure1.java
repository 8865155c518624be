package com.evtetec.id.android.improvedguestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that lets DIDInvocationCountAspect run getFirstErrorMatchingCategoryBody. It
 * reads the errors object, the category and the join point from state indexes 0 to 2.
 */
public class GuestControllerErrors$AjcClosure1 extends AroundClosure {
    public GuestControllerErrors$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        return GuestControllerErrors.getFirstErrorMatchingCategoryBody((GuestControllerErrors) this.state[0], (String) this.state[1], (org.aspectj.lang.JoinPoint) this.state[2]);
    }
}
