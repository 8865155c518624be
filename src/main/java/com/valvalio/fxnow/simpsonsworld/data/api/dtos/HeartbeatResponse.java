/*
 * Gson target for a heartbeat payload that nests entries, their seasons, and each season's
 * episodes with watch counts. No field carries a SerializedName annotation, so every field name
 * matches its JSON key exactly, and the int fields read as 0 when a key is absent.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.dtos;

import java.util.ArrayList;

public class HeartbeatResponse {
    public ArrayList<Heartbeat> heartbeat;

    public class Heartbeat {
        public String _id;
        public ArrayList<Season> seasons;
    }

    public class Season {
        public int season;
        public int[] watch_counts;
        public int watching;
        public ArrayList<Episode> episodes;
        public int episode_count;
    }

    public class Episode {
        public String guid;
        public String title;
        public int episode_number;
        public String short_description;
        public String image;
        public int watch_count;
    }
}
