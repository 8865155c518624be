/*
 * Gson model mapping each provider key to its Mvpd logo and store links.
 */
package com.valvalio.fxnow.service.model;

import java.util.Map;

public class MvpdResponse {
    public Map<String, Mvpd> mvpds;
}
