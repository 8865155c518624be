/*
 * Runs DIDUtils.getIntDefaultBody as an AspectJ around closure and returns the int result boxed.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$GetIntDefaultClosure extends AroundClosure {
   public DIDUtils$GetIntDefaultClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot 2 holds the default as a boxed Integer, so Conversions.intValue unboxes it; the
      // JoinPoint moves to slot 3, matching the array built in DIDUtils.
      return Conversions.intObject(DIDUtils.getIntDefaultBody((JSONObject)state[0], (String)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]));
   }
}
