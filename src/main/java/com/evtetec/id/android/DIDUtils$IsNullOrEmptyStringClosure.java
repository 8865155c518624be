/*
 * Runs DIDUtils.isNullOrEmptyStringBody as an AspectJ around closure and boxes the boolean result.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class DIDUtils$IsNullOrEmptyStringClosure extends AroundClosure {
   public DIDUtils$IsNullOrEmptyStringClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot 0 is the string under test and may be null; slot 1 is the JoinPoint.
      return Conversions.booleanObject(DIDUtils.isNullOrEmptyStringBody((String)state[0], (JoinPoint)state[1]));
   }
}
