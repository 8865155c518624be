/*
 * Runs setDelegate's body: it unpacks the stored state as the session manager, the delegate and a
 * third value, calls setDelegate_aroundBody2 with them and returns null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSessionManager$AjcClosure3 extends a {
   public DIDSessionManager$AjcClosure3(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      DIDSessionManager.setDelegate_aroundBody2((DIDSessionManager)state[0], (IDIDSessionManager.DIDSessionManagerDelegate)state[1], (org.aspectj.lang.a)state[2]);
      return null;
   }
}
