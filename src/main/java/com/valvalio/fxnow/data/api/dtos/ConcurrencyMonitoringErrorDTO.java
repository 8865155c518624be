package com.valvalio.fxnow.data.api.dtos;

import butterknife.Optional;

import java.util.List;

/**
 * Object used to hold the error response returned when an error occurs.
 */
public class ConcurrencyMonitoringErrorDTO {
    public List<AssociatedAdviceDTO> associatedAdvice;
    /**
     * Gson leaves obligations null when the key is absent, just like associatedAdvice.
     */
    @Optional
    public List<ObligationDTO> obligations;
}
