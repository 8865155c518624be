/*
 * Runs DIDUtils.hasKeyBody as an AspectJ around closure and boxes its boolean result, because run
 * must return an Object.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$HasKeyClosure extends AroundClosure {
   public DIDUtils$HasKeyClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot 0 is the JSONObject, slot 1 the key, slot 2 the JoinPoint, in the order
      // DIDUtils.hasKey packs them.
      return Conversions.booleanObject(DIDUtils.hasKeyBody((JSONObject)state[0], (String)state[1], (JoinPoint)state[2]));
   }
}
