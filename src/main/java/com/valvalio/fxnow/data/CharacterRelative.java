/*
 * Holds one link from a character id to a relative's id as two plain strings, with no session,
 * relation loading or checks; the no-arg constructor leaves both null until their setters run.
 */
package com.valvalio.fxnow.data;

public class CharacterRelative {

    private String characterId;
    private String relativeId;

    public CharacterRelative() {
    }

    public CharacterRelative(String characterId, String relativeId) {
        this.characterId = characterId;
        this.relativeId = relativeId;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

}
