// Stand-in for the pay-TV sign-in SDK's checked exception.
package com.adobe.adobepass.accessenabler.api;

public class AccessEnablerException extends Exception {
    public AccessEnablerException(String message) {
        super(message);
    }
}
