/*
 * Gson shape of the character landing page: landing entries, each with spotlights and lettered
 * character listings built from CharacterDTO.
 */
package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CharacterLandingResponse {
    /**
     * The JSON key contains a hyphen, so SerializedName maps it to a Java field name.
     */
    @SerializedName("character-landing") public List<CharacterLanding> characterLandings;

    public static class CharacterLanding {
        @SerializedName("_id") public String id;
        @SerializedName("character_listing") public List<CharacterList> characterListings;
        @SerializedName("spotlight") public List<Spotlight> spotlights;
    }

    public static class Spotlight {
        @SerializedName("_id")public String id;
        @SerializedName("background_image") public CharacterPhotosDTO.Hero backgrounds;

        public List<CharacterDTO> characters;
        public String header;
        public String subheader;
    }

    public static class CharacterList {
        public String letter;
        /**
         * A letter group carries its featured characters separately from its full list.
         */
        @SerializedName("featured_characters") public List<CharacterDTO> featuredCharacters;
        @SerializedName("character_list") public List<CharacterDTO> characterList;
    }
}
