// Stand-in for the pay-TV sign-in SDK's metadata request: a key (3 = user metadata) and its named arguments.
package com.adobe.adobepass.accessenabler.models;

import com.adobe.adobepass.accessenabler.utils.SerializableNameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MetadataKey implements Serializable {
    private final int key;
    private final List<SerializableNameValuePair> arguments = new ArrayList<>();

    public MetadataKey(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public void addArgument(SerializableNameValuePair argument) {
        arguments.add(argument);
    }

    /** The value of the named argument, or null. */
    public String getArgument(String name) {
        for (SerializableNameValuePair argument : arguments) {
            if (argument.getName().equals(name)) {
                return argument.getValue();
            }
        }
        return null;
    }
}
