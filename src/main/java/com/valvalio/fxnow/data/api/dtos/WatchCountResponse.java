package com.valvalio.fxnow.data.api.dtos;

import java.util.ArrayList;

/**
 * Data transfer object class for GSON library.
 */

public class WatchCountResponse {

    /**
     * Null when the response has no heartbeat key.
     */
    public ArrayList<Heartbeat> heartbeat;

    /**
     * Non-static inner classes hold a reference to the enclosing response.
     */
    public class Heartbeat {

        /**
         * A Unique identifier of the heartbeat.
         */
        public String _id;

        public ArrayList<Season> seasons;
    }

    /**
     * Primitive counts read as 0 when absent, the same as a real zero.
     */
    public class Season {

        /**
         * Season number.
         */
        public int season;

        /**
         * Number of users watching.
         */
        public int watching;

        /**
         * Null when a season lists no episodes.
         */
        public ArrayList<Episode> episodes;
    }

    /**
     * Numbers default to 0 and strings to null when missing.
     */
    public class Episode {

        /**
         * GUID of the video.
         */
        public String guid;

        /**
         * Number of users currently watching the video.
         */
        public int watch_count;

        /**
         * Title of the video.
         */
        public String title;

        /**
         * Image for the respective content piece.
         */
        public String image;

        /**
         * Episode number information.
         */
        public int episode_number;

        /**
         * Short description of the content piece.
         */
        public String short_description;
    }
}
