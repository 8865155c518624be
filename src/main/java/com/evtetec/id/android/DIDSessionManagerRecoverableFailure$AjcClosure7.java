/*
 * Closure for getLocalizedMessage: run unpacks the failure and JoinPoint from state and returns
 * getLocalizedMessage_aroundBody6's text, which falls back to "N/A" on errors.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;

public class DIDSessionManagerRecoverableFailure$AjcClosure7 extends AroundClosure {
   public DIDSessionManagerRecoverableFailure$AjcClosure7(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      return DIDSessionManagerRecoverableFailure.getLocalizedMessage_aroundBody6((DIDSessionManagerRecoverableFailure)state[0], (org.aspectj.lang.JoinPoint)state[1]);
   }
}
