package com.evtetec.id.android;

import g.a.a.a.a;
import g.a.a.a.b;

import org.aspectj.lang.JoinPoint;

public class DIDUtils$IsNullOrEmptyStringClosure extends a {
   public DIDUtils$IsNullOrEmptyStringClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Index 0 holds the string under test and index 1 the join point.
      return b.a(DIDUtils.isNullOrEmptyStringBody((String)state[0], (JoinPoint)state[1]));
   }
}
