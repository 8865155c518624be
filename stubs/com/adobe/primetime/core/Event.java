// Stand-in for the video-heartbeat core's event: a type and the data it carries.
package com.adobe.primetime.core;

public class Event {
    private final String mType;
    private final Object mData;

    public Event(String type, Object data) {
        mType = type;
        mData = data;
    }

    public String getType() {
        return mType;
    }

    public Object getData() {
        return mData;
    }
}
