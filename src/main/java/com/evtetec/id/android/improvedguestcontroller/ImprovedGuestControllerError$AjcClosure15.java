package com.evtetec.id.android.improvedguestcontroller;

import g.a.a.a.a;
import g.a.a.a.b;

public class ImprovedGuestControllerError$AjcClosure15 extends a {
  public ImprovedGuestControllerError$AjcClosure15(Object[] args) {
    super(args);
  }

  /**
   * Reads this.state, not the run parameter. Slot 0 is the instance and slot 1 the join point, as
   * isCriticalError() built it.
   */
  public Object run(Object[] args) {
    Object[] state = this.state;
    org.aspectj.lang.a joinPoint = (org.aspectj.lang.a) state[1];
    return b.a(ImprovedGuestControllerError.isCriticalError_aroundBody14((ImprovedGuestControllerError) state[0], joinPoint));
  }
}
