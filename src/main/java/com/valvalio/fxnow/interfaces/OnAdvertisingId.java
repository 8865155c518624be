/*
 * Callback that receives an advertising id string once it is available.
 */
package com.valvalio.fxnow.interfaces;

public interface OnAdvertisingId {

    void onAdvertisingId(final String advertisingId);
}
