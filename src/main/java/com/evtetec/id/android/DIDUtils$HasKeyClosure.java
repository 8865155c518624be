package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class DIDUtils$HasKeyClosure extends a {
   public DIDUtils$HasKeyClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Boxes hasKeyBody's boolean result; the state order matches hasKey's packing.
      return b.a(DIDUtils.hasKeyBody((JSONObject)state[0], (String)state[1], (JoinPoint)state[2]));
   }
}
