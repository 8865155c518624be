/*
 * Gson model reading the "adobe-freewheel-mvpdIDs" JSON array, in which each element is a
 * string-to-string map.
 */
package com.valvalio.fxnow.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SlateHashConfig {
    @SerializedName("adobe-freewheel-mvpdIDs")
    public Map<String, String>[] mappingList;
}
