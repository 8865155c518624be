package com.evtetec.id.android.improvedguestcontroller;

import g.a.a.a.a;

public class ImprovedGuestControllerError$AjcClosure9 extends a {
  public ImprovedGuestControllerError$AjcClosure9(Object[] args) {
    super(args);
  }

  /**
   * Reads this.state, not the run parameter. Slot 0 is the instance and slot 1 the join point, as
   * getKeyErrorMessage() built it.
   */
  public Object run(Object[] args) {
    Object[] state = this.state;
    org.aspectj.lang.a joinPoint = (org.aspectj.lang.a) state[1];
    return ImprovedGuestControllerError.getKeyErrorMessage_aroundBody8((ImprovedGuestControllerError) state[0], joinPoint);
  }
}
