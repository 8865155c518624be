package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.VolleyError;

import g.a.a.a.a;

public class ImprovedGuestControllerError$AjcClosure3 extends a {
  public ImprovedGuestControllerError$AjcClosure3(Object[] args) {
    super(args);
  }

  /**
   * Slots follow the VolleyError constructor's array: instance, error, join point. The body it
   * calls is empty, so this only completes the count.
   */
  public Object run(Object[] args) {
    Object[] state = this.state;
    org.aspectj.lang.a joinPoint = (org.aspectj.lang.a) state[2];
    ImprovedGuestControllerError.init$_aroundBody2((ImprovedGuestControllerError) state[0], (VolleyError) state[1], joinPoint);
    return null;
  }
}
