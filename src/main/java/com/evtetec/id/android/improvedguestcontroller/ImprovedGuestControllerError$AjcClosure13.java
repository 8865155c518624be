/*
 * Closure that lets the invocation-count aspect run the isSuccess body and hand its result back as
 * an Object.
 */
package com.evtetec.id.android.improvedguestcontroller;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImprovedGuestControllerError$AjcClosure13 extends AroundClosure {
  public ImprovedGuestControllerError$AjcClosure13(Object[] args) {
    super(args);
  }

  /**
   * The boolean is boxed here because run returns Object; isSuccess unboxes it again with
   * Conversions.booleanValue.
   */
  public Object run(Object[] args) {
    Object[] state = this.state;
    org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[1];
    return Conversions.booleanObject(ImprovedGuestControllerError.isSuccess_aroundBody12((ImprovedGuestControllerError) state[0], joinPoint));
  }
}
