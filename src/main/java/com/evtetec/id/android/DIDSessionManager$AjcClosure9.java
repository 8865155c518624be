/*
 * Calls finalizeLogin_aroundBody8 with the session manager and the second value from the stored
 * state, and returns null because the body yields nothing.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSessionManager$AjcClosure9 extends a {
   public DIDSessionManager$AjcClosure9(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      DIDSessionManager.finalizeLogin_aroundBody8((DIDSessionManager)state[0], (org.aspectj.lang.a)state[1]);
      return null;
   }
}
