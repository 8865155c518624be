package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;

public class DIDUtils$IsNullOrEmptyJSONArrayClosure extends a {
   public DIDUtils$IsNullOrEmptyJSONArrayClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Boxes the result; index 0 is the array and index 1 the join point.
      return b.a(DIDUtils.isNullOrEmptyJSONArrayBody((JSONArray)state[0], (JoinPoint)state[1]));
   }
}
