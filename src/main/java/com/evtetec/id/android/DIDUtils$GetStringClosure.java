/*
 * Runs DIDUtils.getStringBody as an AspectJ around closure and returns the String, which may be
 * null.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$GetStringClosure extends AroundClosure {
   public DIDUtils$GetStringClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Reads json, key and JoinPoint from this.state; the args parameter is not used.
      return DIDUtils.getStringBody((JSONObject)state[0], (String)state[1], (JoinPoint)state[2]);
   }
}
