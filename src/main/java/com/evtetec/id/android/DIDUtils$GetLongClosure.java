/*
 * Runs DIDUtils.getLongBody as an AspectJ around closure and boxes its long result, because run
 * must return an Object.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$GetLongClosure extends AroundClosure {
   public DIDUtils$GetLongClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) throws Throwable {
      Object[] state = this.state;
      // Uses this.state rather than args; the json, key, JoinPoint order must match the array that
      // DIDUtils.getLong(json, key) builds.
      return Conversions.longObject(DIDUtils.getLongBody((JSONObject)state[0], (String)state[1], (JoinPoint)state[2]));
   }
}
