// Stand-in for the pay-TV sign-in SDK's tracking event: its type.
package com.adobe.adobepass.accessenabler.models;

public class Event {
    private final int type;

    public Event(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
