/*
 * Request body for creating restrictions, holding the user id and the maximum TV and movie
 * ratings.
 */
package com.valvalio.fxnow.service.model;

public class RestrictionCreate {

    public String uid;
    public String maxTelevisionRating;
    public String maxMovieRating;

}
