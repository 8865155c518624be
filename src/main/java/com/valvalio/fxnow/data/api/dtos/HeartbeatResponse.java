/*
 * Field holder for the heartbeat reply: heartbeats hold seasons, and each season holds its
 * episodes and watch counts.
 */
package com.valvalio.fxnow.data.api.dtos;

import java.util.ArrayList;

public class HeartbeatResponse {

    public ArrayList<Heartbeat> heartbeat;

    public class Heartbeat {
        public String _id;
        public ArrayList<Season> seasons;
    }

    public class Season {
        /**
         * HeartbeatProducer uses this number as the Season row key and as the season number of
         * each episode.
         */
        public int season;
        public int episode_count;
        public int watching;
        public int[] watch_counts;

        public ArrayList<Episode> episodes;
    }

    public class Episode {
        /**
         * HeartbeatProducer loads or creates Video rows by this key.
         */
        public String guid;
        public int episode_number;
        public String image;
        public String short_description;
        public String title;
        public int watch_count;

    }
}
