package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

import org.aspectj.lang.JoinPoint;

public class DIDUtils$ToUnixTimeClosure extends a {
   public DIDUtils$ToUnixTimeClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Boxes the millisecond result; index 0 holds the input date string.
      return b.a(DIDUtils.toUnixTimeBody((String)state[0], (JoinPoint)state[1]));
   }
}
