/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.valvalio.fxnow.data.api.dtos;

public class ObligationDTO {
}
