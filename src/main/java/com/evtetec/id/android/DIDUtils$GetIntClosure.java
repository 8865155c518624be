/*
 * Runs DIDUtils.getIntBody as an AspectJ around closure and boxes its int result, because run must
 * return an Object.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$GetIntClosure extends AroundClosure {
   public DIDUtils$GetIntClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) throws Throwable {
      Object[] state = this.state;
      // Uses this.state rather than args; the json, key, JoinPoint order must match the array that
      // DIDUtils.getInt(json, key) builds.
      return Conversions.intObject(DIDUtils.getIntBody((JSONObject)state[0], (String)state[1], (JoinPoint)state[2]));
   }
}
