package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$GetLongClosure extends a {
   public DIDUtils$GetLongClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) throws Throwable {
      Object[] state = this.state;
      // Declares throws Throwable because getLongBody re-enters the instrumented getLong overload
      // that declares it.
      return b.a(DIDUtils.getLongBody((JSONObject)state[0], (String)state[1], (JoinPoint)state[2]));
   }
}
