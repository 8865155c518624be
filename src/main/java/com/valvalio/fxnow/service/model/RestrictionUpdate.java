/*
 * Request body for updating restrictions, holding the maximum TV and movie ratings but no user id.
 */
package com.valvalio.fxnow.service.model;

public class RestrictionUpdate {

    public String maxTelevisionRating;
    public String maxMovieRating;

}
