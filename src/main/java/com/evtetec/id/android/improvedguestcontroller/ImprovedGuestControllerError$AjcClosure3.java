/*
 * Closure that lets the invocation-count aspect run the VolleyError constructor body of
 * ImprovedGuestControllerError.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.VolleyError;

import org.aspectj.runtime.internal.AroundClosure;

public class ImprovedGuestControllerError$AjcClosure3 extends AroundClosure {
  public ImprovedGuestControllerError$AjcClosure3(Object[] args) {
    super(args);
  }

  /**
   * Slots follow that constructor's args array: instance, VolleyError, join point. That body adds
   * no state, so run only returns null.
   */
  public Object run(Object[] args) {
    Object[] state = this.state;
    org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
    ImprovedGuestControllerError.init$_aroundBody2((ImprovedGuestControllerError) state[0], (VolleyError) state[1], joinPoint);
    return null;
  }
}
