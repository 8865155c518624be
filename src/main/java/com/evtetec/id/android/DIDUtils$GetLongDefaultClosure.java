package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$GetLongDefaultClosure extends a {
   public DIDUtils$GetLongDefaultClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Index 2 holds the boxed long default and index 3 the join point, matching the wrapper.
      return b.a(DIDUtils.getLongDefaultBody((JSONObject)state[0], (String)state[1], b.c(state[2]), (JoinPoint)state[3]));
   }
}
