/*
 * Runs DIDUtils.isNullOrEmptyJSONArrayBody as an AspectJ around closure and boxes the boolean so
 * run can return it as an Object.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;

public class DIDUtils$IsNullOrEmptyJSONArrayClosure extends AroundClosure {
   public DIDUtils$IsNullOrEmptyJSONArrayClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Only two slots are used: the JSONArray, which may be null, and the JoinPoint.
      return Conversions.booleanObject(DIDUtils.isNullOrEmptyJSONArrayBody((JSONArray)state[0], (JoinPoint)state[1]));
   }
}
