package com.evtetec.id.android.improvedguestcontroller;

import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.Map;

import org.json.JSONObject;

/**
 * A Guest Controller reply as ImprovedGuestControllerRequest hands it to its listener: status
 * code, JSON body and headers.
 */
@DIDInternalElement
public class ImprovedGuestControllerResponse {
    public final int statusCode;
    public final JSONObject json;
    public final Map<String, String> headers;

    public ImprovedGuestControllerResponse(int statusCode, JSONObject json, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.json = json;
        this.headers = headers;
    }
}
