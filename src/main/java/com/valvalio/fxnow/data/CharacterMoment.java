/*
 * Holds one link from a character id to a clip guid as two plain strings, with no DAO session,
 * lazy loading or validation; the no-arg constructor leaves both null until set.
 */
package com.valvalio.fxnow.data;

public class CharacterMoment {

    private String characterId;
    private String clipGuid;

    public CharacterMoment() {
    }

    public CharacterMoment(String characterId, String clipGuid) {
        this.characterId = characterId;
        this.clipGuid = clipGuid;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public String getClipGuid() {
        return clipGuid;
    }

    public void setClipGuid(String clipGuid) {
        this.clipGuid = clipGuid;
    }

}
