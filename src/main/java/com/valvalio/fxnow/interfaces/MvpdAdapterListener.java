/*
 * Reports a clicked provider, either by its id string or as an Mvpd object.
 */
package com.valvalio.fxnow.interfaces;

import com.adobe.adobepass.accessenabler.models.Mvpd;

public interface MvpdAdapterListener {
    void onMvpdClicked(String mvpdId);
    void onMvpdClicked(Mvpd mvpd);
}
