/*
 * Closure that lets the invocation-count aspect run the JSONObject constructor body of
 * ImprovedGuestControllerError.
 */
package com.evtetec.id.android.improvedguestcontroller;

import org.aspectj.runtime.internal.AroundClosure;

import org.json.JSONObject;

public class ImprovedGuestControllerError$AjcClosure1 extends AroundClosure {
  public ImprovedGuestControllerError$AjcClosure1(Object[] args) {
    super(args);
  }

  /**
   * State slots follow that constructor's args array: instance, response, join point. It returns
   * null because a constructor has no result.
   */
  public Object run(Object[] args) {
    Object[] state = this.state;
    org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
    ImprovedGuestControllerError.init$_aroundBody0((ImprovedGuestControllerError) state[0], (JSONObject) state[1], joinPoint);
    return null;
  }
}
