/*
 * Around closure that lets DIDNetworkResponseUtils run the body of
 * getJSONObjectFromResponseSilently under DIDInvocationCountAspect. It reads the response and the
 * join point from its state array.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.NetworkResponse;

import org.aspectj.runtime.internal.AroundClosure;

public class DIDNetworkResponseUtils$AjcClosure1 extends AroundClosure {
    public DIDNetworkResponseUtils$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        return DIDNetworkResponseUtils.getJSONObjectFromResponseSilentlyBody((NetworkResponse) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
    }
}
