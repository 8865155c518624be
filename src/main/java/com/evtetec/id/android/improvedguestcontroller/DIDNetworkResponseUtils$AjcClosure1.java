package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.h_2;

import g.a.a.a.a;

public class DIDNetworkResponseUtils$AjcClosure1 extends a {
    public DIDNetworkResponseUtils$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The indexes must match the packing in getJSONObjectFromResponseSilently: the response at
        // 0, the join point at 1.
        return DIDNetworkResponseUtils.getJSONObjectFromResponseSilentlyBody((h_2) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
