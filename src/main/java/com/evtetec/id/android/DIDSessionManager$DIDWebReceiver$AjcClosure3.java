/*
 * Unpacks the state the same way as the receiver's first closure, but calls onReceive_aroundBody2
 * and declares throws Throwable, so any exception from that body passes straight through run.
 */
package com.evtetec.id.android;

import android.content.Context;
import android.content.Intent;

import g.a.a.a.a;

public class DIDSessionManager$DIDWebReceiver$AjcClosure3 extends a {
   public DIDSessionManager$DIDWebReceiver$AjcClosure3(Object[] os) {
      super(os);
   }

   @Override
   public Object run(Object[] os) throws Throwable {
      Object[] state = this.state;
      DIDSessionManager.DIDWebReceiver.onReceive_aroundBody2((DIDSessionManager.DIDWebReceiver)state[0], (Context)state[1], (Intent)state[2], (org.aspectj.lang.a)state[3]);
      return null;
   }
}
