/*
 * Plain holder for the analytics section that Gson fills through AdobeConfig.
 */
package com.valvalio.fxnow.util;

public class AnalyticsConfig {
    public String rsids;
    public String server;
}
