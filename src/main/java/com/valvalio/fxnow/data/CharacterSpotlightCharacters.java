/*
 * Pairs a spotlight id with a character id as a plain holder with getters and setters. It has no
 * DAO session and no validation, so either id may be null.
 */
package com.valvalio.fxnow.data;

public class CharacterSpotlightCharacters {

    private String spotlightId;
    private String characterId;

    public CharacterSpotlightCharacters() {
    }

    public CharacterSpotlightCharacters(String spotlightId, String characterId) {
        this.spotlightId = spotlightId;
        this.characterId = characterId;
    }

    public String getSpotlightId() {
        return spotlightId;
    }

    public void setSpotlightId(String spotlightId) {
        this.spotlightId = spotlightId;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

}
