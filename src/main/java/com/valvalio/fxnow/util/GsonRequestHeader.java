package com.valvalio.fxnow.util;

/**
 * One request header (name and value) sent with a Gson request.
 */
public class GsonRequestHeader {
    private final String name;
    private final String value;

    public GsonRequestHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
