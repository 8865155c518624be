package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

public class DIDSessionManagerRecoverableFailure$AjcClosure3 extends a {
   public DIDSessionManagerRecoverableFailure$AjcClosure3(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      // Expects state as failure then join point; the boolean is handed on as an object.
      return b.a(DIDSessionManagerRecoverableFailure.isForcedLogout_aroundBody2((DIDSessionManagerRecoverableFailure)state[0], (org.aspectj.lang.a)state[1]));
   }
}
