/*
 * Closure that lets the invocation-count aspect run the body of getKeyErrorCategory on the
 * instance in state[0].
 */
package com.evtetec.id.android.improvedguestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

public class ImprovedGuestControllerError$AjcClosure11 extends AroundClosure {
  public ImprovedGuestControllerError$AjcClosure11(Object[] args) {
    super(args);
  }

  /**
   * state[1] is the join point, matching the two-slot args array built in getKeyErrorCategory.
   */
  public Object run(Object[] args) {
    Object[] state = this.state;
    org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[1];
    return ImprovedGuestControllerError.getKeyErrorCategory_aroundBody10((ImprovedGuestControllerError) state[0], joinPoint);
  }
}
