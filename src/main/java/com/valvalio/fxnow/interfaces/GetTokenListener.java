package com.valvalio.fxnow.interfaces;

/**
 * Exactly one of onSuccess or onFailure reports the token lookup result.
 */
public interface GetTokenListener {
    /**
     * Called when a token has been successfully retrieved.
     *
     * @param token access token
     */
    void onSuccess(String token);

    /**
     * Called when a token fails to be retrieved.
     */
    void onFailure();
}
