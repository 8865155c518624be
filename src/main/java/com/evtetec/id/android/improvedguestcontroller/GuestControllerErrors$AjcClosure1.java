package com.evtetec.id.android.improvedguestcontroller;

import g.a.a.a.a;

public class GuestControllerErrors$AjcClosure1 extends a {
    public GuestControllerErrors$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The indexes must match the packing in getFirstErrorMatchingCategory: this at 0, the
        // category at 1, the join point at 2.
        return GuestControllerErrors.getFirstErrorMatchingCategoryBody((GuestControllerErrors) this.state[0], (String) this.state[1], (org.aspectj.lang.a) this.state[2]);
    }
}
