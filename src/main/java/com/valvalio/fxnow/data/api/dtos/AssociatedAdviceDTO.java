package com.valvalio.fxnow.data.api.dtos;

/**
 * Used to hold and deserialize messages in a {@link com.valvalio.fxnow.data.api.dtos.ConcurrencyMonitoringErrorDTO}.
 */
public class AssociatedAdviceDTO {
    /**
     * Holds the text of one advice entry; null when the key is absent.
     */
    public String message;
}
