package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$GetIntDefaultClosure extends a {
   public DIDUtils$GetIntDefaultClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Index 2 holds the boxed int default and index 3 the join point, matching the wrapper.
      return b.a(DIDUtils.getIntDefaultBody((JSONObject)state[0], (String)state[1], b.b(state[2]), (JoinPoint)state[3]));
   }
}
