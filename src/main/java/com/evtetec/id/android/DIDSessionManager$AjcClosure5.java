/*
 * Runs setExecutorServiceForTesting's body by casting the stored state to the session manager, a
 * ScheduledExecutorService and a third value, passing them on, and returning null.
 */
package com.evtetec.id.android;

import g.a.a.a.a;

import java.util.concurrent.ScheduledExecutorService;

public class DIDSessionManager$AjcClosure5 extends a {
   public DIDSessionManager$AjcClosure5(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      DIDSessionManager.setExecutorServiceForTesting_aroundBody4((DIDSessionManager)state[0], (ScheduledExecutorService)state[1], (org.aspectj.lang.a)state[2]);
      return null;
   }
}
