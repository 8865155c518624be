/*
 * Runs DIDUtils.toUnixTimeBody as an AspectJ around closure and boxes its long millisecond result.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class DIDUtils$ToUnixTimeClosure extends AroundClosure {
   public DIDUtils$ToUnixTimeClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot 0 is the date string and slot 1 the JoinPoint; the returned primitive is boxed
      // because run returns an Object.
      return Conversions.longObject(DIDUtils.toUnixTimeBody((String)state[0], (JoinPoint)state[1]));
   }
}
