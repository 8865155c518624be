/*
 * Runs DIDUtils.toISO8601TimeBody as an AspectJ around closure and returns the formatted text,
 * which may be null.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class DIDUtils$ToISO8601TimeClosure extends AroundClosure {
   public DIDUtils$ToISO8601TimeClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The epoch millis are stored as a boxed Long, so Conversions.longValue unboxes them before
      // the call.
      return DIDUtils.toISO8601TimeBody(Conversions.longValue(state[0]), (JoinPoint)state[1]);
   }
}
