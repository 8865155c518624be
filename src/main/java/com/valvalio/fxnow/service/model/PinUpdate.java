/*
 * Request body for creating or updating a PIN, holding the user id and the PIN.
 */
package com.valvalio.fxnow.service.model;

public class PinUpdate {

    public String uid;
    public String userPin;

}
