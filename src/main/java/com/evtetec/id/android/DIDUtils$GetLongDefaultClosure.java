/*
 * Runs DIDUtils.getLongDefaultBody as an AspectJ around closure and returns the long result boxed.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$GetLongDefaultClosure extends AroundClosure {
   public DIDUtils$GetLongDefaultClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot 2 holds the default as a boxed Long, which Conversions.longValue unboxes; the
      // JoinPoint sits in slot 3, as DIDUtils packs it.
      return Conversions.longObject(DIDUtils.getLongDefaultBody((JSONObject)state[0], (String)state[1], Conversions.longValue(state[2]), (JoinPoint)state[3]));
   }
}
