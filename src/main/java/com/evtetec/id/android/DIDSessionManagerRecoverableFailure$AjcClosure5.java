package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSessionManagerRecoverableFailure$AjcClosure5 extends a {
   public DIDSessionManagerRecoverableFailure$AjcClosure5(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      // Expects state as failure then join point, and hands back the failure information.
      return DIDSessionManagerRecoverableFailure.getFailureInformation_aroundBody4((DIDSessionManagerRecoverableFailure)state[0], (org.aspectj.lang.a)state[1]);
   }
}
