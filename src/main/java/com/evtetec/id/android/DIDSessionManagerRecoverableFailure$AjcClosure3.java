/*
 * Closure for isForcedLogout: run calls isForcedLogout_aroundBody2 with the failure and JoinPoint
 * from state, and boxes the primitive boolean through Conversions.booleanObject because run must
 * return an Object.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DIDSessionManagerRecoverableFailure$AjcClosure3 extends AroundClosure {
   public DIDSessionManagerRecoverableFailure$AjcClosure3(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      return Conversions.booleanObject(DIDSessionManagerRecoverableFailure.isForcedLogout_aroundBody2((DIDSessionManagerRecoverableFailure)state[0], (org.aspectj.lang.JoinPoint)state[1]));
   }
}
