package com.evtetec.id.android.guestcontroller;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IsSuccessClosure extends AroundClosure {
    public IsSuccessClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks the {response, join point} array that isSuccess built.
        return Conversions.booleanObject(GuestControllerResponse.isSuccessBody((GuestControllerResponse) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]));
    }
}
