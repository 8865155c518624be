/*
 * Runs DIDUtils.getJSONObjectBody as an AspectJ around closure and returns its JSONObject, which
 * may be null.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$GetJSONObjectClosure extends AroundClosure {
   public DIDUtils$GetJSONObjectClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Reads json, key and JoinPoint from this.state; the args parameter is not used.
      return DIDUtils.getJSONObjectBody((JSONObject)state[0], (String)state[1], (JoinPoint)state[2]);
   }
}
