// Stand-in for the playback-quality SDK's client settings: the customer key.
package com.conviva.api;

public class ClientSettings {
    final String customerKey;

    public ClientSettings(String customerKey) {
        if (customerKey == null || customerKey.isEmpty()) {
            throw new IllegalArgumentException("customer key required");
        }
        this.customerKey = customerKey;
    }
}
