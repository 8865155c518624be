package com.evtetec.id.android.improvedguestcontroller;

import g.a.a.a.a;

public class ImprovedGuestControllerError$AjcClosure7 extends a {
  public ImprovedGuestControllerError$AjcClosure7(Object[] args) {
    super(args);
  }

  /**
   * Reads this.state, not the run parameter. Slot 0 is the instance and slot 1 the join point, as
   * getKeyErrorCode() built it.
   */
  public Object run(Object[] args) {
    Object[] state = this.state;
    org.aspectj.lang.a joinPoint = (org.aspectj.lang.a) state[1];
    return ImprovedGuestControllerError.getKeyErrorCode_aroundBody6((ImprovedGuestControllerError) state[0], joinPoint);
  }
}
