/*
 * Closure for getKeyErrorCode: run takes the failure and JoinPoint from the state array and
 * returns the stored key error code from getKeyErrorCode_aroundBody10.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;

public class DIDSessionManagerRecoverableFailure$AjcClosure11 extends AroundClosure {
   public DIDSessionManagerRecoverableFailure$AjcClosure11(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      return DIDSessionManagerRecoverableFailure.getKeyErrorCode_aroundBody10((DIDSessionManagerRecoverableFailure)state[0], (org.aspectj.lang.JoinPoint)state[1]);
   }
}
