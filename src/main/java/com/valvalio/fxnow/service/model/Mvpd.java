/*
 * Gson provider record. getLogoUrl reads the "ipad_retina" logo, and getStoreUrl returns null when
 * UiUtils.isFire() is true and the "android" link otherwise.
 */
package com.valvalio.fxnow.service.model;

import com.valvalio.fxnow.util.UiUtils;

import java.util.Map;

public class Mvpd {
    public Map<String, String> logos;
    public Map<String, String> store_urls;

    public String getLogoUrl() {
        return logos.get("ipad_retina");
    }


    public String getStoreUrl() {
        return UiUtils.isFire() ? null : store_urls.get("android");
    }
}
