package com.valvalio.fxnow.accessenabler.clientless;

import android.support.annotation.Nullable;

/**
 * Interface that returns network authorization state
 */
public interface OnChannelAuthorizedListener {

    /**
     * Returns the pre-authorization/authorization state of the network in question
     * @param network the network resource under question
     * @param isAuthorized true if the network is authorized
     */
    void onChannelAuthZed(@Nullable String network,
                          boolean isAuthorized);

}
