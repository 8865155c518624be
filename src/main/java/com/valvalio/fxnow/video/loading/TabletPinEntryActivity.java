/*
 * Tablet-named subclass inheriting all of PinEntryActivity's behaviour unchanged.
 */
package com.valvalio.fxnow.video.loading;

public class TabletPinEntryActivity extends PinEntryActivity {

}
