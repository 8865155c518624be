/*
 * Closure for getFailureInformation: run unpacks the failure and JoinPoint from state and returns
 * the JSONObject built by getFailureInformation_aroundBody4, which may be empty.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;

public class DIDSessionManagerRecoverableFailure$AjcClosure5 extends AroundClosure {
   public DIDSessionManagerRecoverableFailure$AjcClosure5(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      return DIDSessionManagerRecoverableFailure.getFailureInformation_aroundBody4((DIDSessionManagerRecoverableFailure)state[0], (org.aspectj.lang.JoinPoint)state[1]);
   }
}
