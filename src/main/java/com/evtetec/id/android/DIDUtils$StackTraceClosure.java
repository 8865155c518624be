/*
 * Runs DIDUtils.stackTraceBody as an AspectJ around closure and returns the rendered trace text.
 */
package com.evtetec.id.android;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class DIDUtils$StackTraceClosure extends AroundClosure {
   public DIDUtils$StackTraceClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot 0 must be a non-null Exception, and slot 1 is the JoinPoint.
      return DIDUtils.stackTraceBody((Exception)state[0], (JoinPoint)state[1]);
   }
}
