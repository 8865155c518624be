/*
 * Holds one link from a character id to a collection id as two plain strings, with no session,
 * relation loading or checks; the no-arg constructor leaves both values null until their setters
 * run.
 */
package com.valvalio.fxnow.data;

public class CharacterPlaylist {

    private String characterId;
    private String collectionId;

    public CharacterPlaylist() {
    }

    public CharacterPlaylist(String characterId, String collectionId) {
        this.characterId = characterId;
        this.collectionId = collectionId;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

}
