/*
 * Runs DIDUtils.isNullOrEmptyJSONObjectBody as an AspectJ around closure and boxes the boolean so
 * run can return it as an Object.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$IsNullOrEmptyJSONObjectClosure extends AroundClosure {
   public DIDUtils$IsNullOrEmptyJSONObjectClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Only two slots are used: the JSONObject, which may be null, and the JoinPoint.
      return Conversions.booleanObject(DIDUtils.isNullOrEmptyJSONObjectBody((JSONObject)state[0], (JoinPoint)state[1]));
   }
}
