package com.evtetec.id.android.improvedguestcontroller;

import g.a.a.a.a;

public class GuestControllerErrors$AjcClosure3 extends a {
    public GuestControllerErrors$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The indexes must match the packing in toString: this at 0, the join point at 1.
        return GuestControllerErrors.toStringBody((GuestControllerErrors) this.state[0], (org.aspectj.lang.a) this.state[1]);
    }
}
