/*
 * Forwards a broadcast to DIDWebReceiver.onReceive_aroundBody0, where state[0] is the receiver,
 * state[1] the Context, state[2] the Intent and state[3] a fourth value, then returns null.
 */
package com.evtetec.id.android;

import android.content.Context;
import android.content.Intent;

import g.a.a.a.a;

public class DIDSessionManager$DIDWebReceiver$AjcClosure1 extends a {
   public DIDSessionManager$DIDWebReceiver$AjcClosure1(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) {
      Object[] state = this.state;
      DIDSessionManager.DIDWebReceiver.onReceive_aroundBody0((DIDSessionManager.DIDWebReceiver)state[0], (Context)state[1], (Intent)state[2], (org.aspectj.lang.a)state[3]);
      return null;
   }
}
