package com.evtetec.id.android.improvedguestcontroller;

import g.a.a.a.a;

public class ImprovedGuestControllerError$AjcClosure11 extends a {
  public ImprovedGuestControllerError$AjcClosure11(Object[] args) {
    super(args);
  }

  /**
   * Reads this.state, not the run parameter. Slot 0 is the instance and slot 1 the join point, as
   * getKeyErrorCategory() built it.
   */
  public Object run(Object[] args) {
    Object[] state = this.state;
    org.aspectj.lang.a joinPoint = (org.aspectj.lang.a) state[1];
    return ImprovedGuestControllerError.getKeyErrorCategory_aroundBody10((ImprovedGuestControllerError) state[0], joinPoint);
  }
}
