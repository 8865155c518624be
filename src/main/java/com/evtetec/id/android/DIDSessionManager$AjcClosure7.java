/*
 * Passes the stored session manager and the second state value to
 * scheduleInitialRefreshForLoggedInGuest_aroundBody6 and returns null, because that body gives no
 * result.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

public class DIDSessionManager$AjcClosure7 extends a {
   public DIDSessionManager$AjcClosure7(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      DIDSessionManager.scheduleInitialRefreshForLoggedInGuest_aroundBody6((DIDSessionManager)state[0], (org.aspectj.lang.a)state[1]);
      return null;
   }
}
