/*
 * Maps a Simple XML search response whose RES element holds R results, each with a title T and a
 * list of MT elements carrying N/V name-value attributes, and turns those results into plain
 * lists. getGuids and getIds each collect one metadata key per result and skip results that lack
 * it. getPredictedResults builds PredictedResult entries, taking the id from "_id" for playlists
 * and from "guid" for every other type.
 */
package com.valvalio.fxnow.data.api.dtos;

import com.valvalio.fxnow.ui.simpsonsworld.search.PredictedResult;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Data transfer object class for the Simple XML framework.
 */

@Root(name = "GSP", strict = false)
public class SearchResponse {

    private static final String TAG = SearchResponse.class.getSimpleName();

    private static final String ID = "_id";
    private static final String GUID = "guid";
    private static final String REQUIRES_AUTH = "requiresAuth";
    private static final String TYPE = "type";

    @ElementList(entry = "R", name = "RES", required = false)
    private List<Result> resultList;

    public ArrayList<String> getGuids() {

        if(resultList == null) {
            return new ArrayList<String>();
        } else {
            ArrayList<String> guidList = new ArrayList<String>();

            for(Result result: resultList) {
                String uid = result.getValue(GUID);
                if(uid != null) {
                    guidList.add(uid);
                }
            }
            return guidList;
        }
    }

    public ArrayList<String> getIds() {
        if(resultList == null) {
            return new ArrayList<String>();
        } else {
            ArrayList<String> idList = new ArrayList<String>();

            for(Result result: resultList) {
                String uid = result.getValue(ID);

                if(uid != null) {
                    idList.add(uid);
                }
            }
            return idList;
        }
    }

    public ArrayList<PredictedResult> getPredictedResults() {
        ArrayList<PredictedResult> list = new ArrayList<PredictedResult>();
        if (resultList != null) {
            for (Result result : resultList) {
                String title = result.getTitle();
                String type = result.getValue(TYPE);
                String id;
                // Playlists are matched case-insensitively, so type "Playlist" reads "_id" while
                // "episode" reads "guid".
                if ("playlist".equalsIgnoreCase(type)) {
                    id = result.getValue(ID);
                } else {
                    id = result.getValue(GUID);
                }
                // Playlists never require auth; for other types, only the text "true" in any
                // letter case makes requiresAuth true, and a missing key gives false because
                // Boolean.valueOf(null) is false.
                boolean requiresAuth = !"playlist".equalsIgnoreCase(type) && Boolean.valueOf(result.getValue(REQUIRES_AUTH));
                // Results missing an id, a title or a type are dropped rather than producing
                // partial entries.
                if (id != null && title != null && type != null) {
                    list.add(new PredictedResult(id, title, type, requiresAuth));
                }
            }
        }
        return list;
    }

    @Root(strict = false)
    public static class Result {

        @Element(name = "T", required = false)
        private String title;

        @ElementList(inline = true, required = false)
        private List<MT> list;

        /**
         * Linear search that returns the value of the first MT whose name equals key, or null when
         * none matches or the list is absent; later duplicates of the same name are ignored.
         */
        public String getValue(String key) {
            if (list != null) {
                for (MT metadata : list) {
                    if (metadata.name.equals(key)) {
                        return metadata.value;
                    }
                }
            }
            return null;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class MT {

        @Attribute(name = "N")
        private String name;

        @Attribute(name = "V")
        private String value;
    }


}
