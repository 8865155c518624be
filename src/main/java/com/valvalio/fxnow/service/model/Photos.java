/*
 * Gson model of a photo list. Each Photo carries image URLs keyed by name, tags and show metadata,
 * and its lists and map start empty rather than null.
 */
package com.valvalio.fxnow.service.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Photos {
    public List<Photo> photos = new ArrayList<>();

    public class Photo {
        public HashMap<String, String> images = new HashMap<>();
        public List<String> tags = new ArrayList<>();
        public String _id;
        public String description;
        public String name;
        public String season;
        public String show_id;
        public String slug;

        /**
         * Equality and hash use only _id: two photos match when they share a non-null _id, while a
         * null _id never matches and hashes to 0.
         */
        @Override
        public boolean equals(Object o) {
            if(o instanceof Photo) {
                Photo rhs = (Photo) o;
                return _id != null && _id.equals(rhs._id);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return _id != null ? _id.hashCode() : 0;
        }
    }
}
