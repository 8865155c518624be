package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$GetIntClosure extends a {
   public DIDUtils$GetIntClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) throws Throwable {
      Object[] state = this.state;
      // Declares throws Throwable because getIntBody re-enters the instrumented getInt overload
      // that declares it.
      return b.a(DIDUtils.getIntBody((JSONObject)state[0], (String)state[1], (JoinPoint)state[2]));
   }
}
