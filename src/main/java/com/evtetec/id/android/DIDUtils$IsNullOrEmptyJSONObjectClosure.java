package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$IsNullOrEmptyJSONObjectClosure extends a {
   public DIDUtils$IsNullOrEmptyJSONObjectClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Boxes the result; index 0 is the object and index 1 the join point.
      return b.a(DIDUtils.isNullOrEmptyJSONObjectBody((JSONObject)state[0], (JoinPoint)state[1]));
   }
}
