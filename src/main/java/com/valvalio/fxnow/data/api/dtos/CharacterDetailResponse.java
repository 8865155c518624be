/*
 * Gson shape of the character detail response: a list of characters, each carrying ids, text
 * fields, images, a first appearance, related characters, moments, playlists and quotes. The
 * nested types are plain holders. Image fields reuse CharacterPhotosDTO or its Hero, and
 * snake_case keys map through SerializedName.
 */
package com.valvalio.fxnow.data.api.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CharacterDetailResponse {
    public ArrayList<CharacterDetailDTO> characters;

    public static final class CharacterDetailDTO {
        @SerializedName("_id") public String id;

        @SerializedName("show_id") public String showId;
        /**
         * Same Video shape as the moments and playlist videos, keyed by mpx_id and guid.
         */
        @SerializedName("first_appearance_video") public Video firstAppearance;
        @SerializedName("full_name") public String fullName;
        @SerializedName("ultimate_dream") public String ultimateDream;
        @SerializedName("related_characters") public List<Relative> relatives;
        @SerializedName("career_pinnacle") public String careerPinnacle;
        @SerializedName("voiced_by") public String voicedBy;

        /**
         * Holds the hero set, unlike the other image fields, which are a Hero directly.
         */
        public CharacterPhotosDTO photos;
        public ArrayList<Video> moments;
        public ArrayList<Playlist> playlists;

        public Quotes quotes;

        public String slug;
        public String name;
        public String title;
        public String description;
        public String bio;
        public String occupation;
    }

    public static final class Video {
        @SerializedName("mpx_id") public String mpxId;
        public String guid;
        public String title;
        public String description;
        /**
         * Boxed Integer, so a missing season or episode stays null rather than 0.
         */
        public Integer season;
        public Integer episode;
        public String thumbnail;
    }

    public static final class Playlist {
        public String id;
        public String title;
        public ArrayList<Video> videos;
    }

    public static final class Quotes {
        public CharacterPhotosDTO.Hero background;
        public List<Item> items;

        public static final class Item {
            @SerializedName("mpx_id") public String mpxId;
            public String guid;
            public String title;
            public String text;
            public Integer episode;
            public Integer season;
        }
    }


    public static final class Relative {
        public String slug;
        public String id;
        public String name;
        /**
         * Read from the singular image key, unlike CharacterDTO, whose images key matches the
         * field name.
         */
        @SerializedName("image") public CharacterPhotosDTO.Hero images;
    }
}
