/*
 * Maps a Simple XML search response (root GSP, body RES) whose PARM block lists facets: each PMT
 * element has a name NM and PV entries carrying a value V and a count C. The list getters pick one
 * facet by name and return its non-empty values with double quotes stripped. The count getters
 * read the "type" facet's count for the value "episode" or "clip". Every getter returns an empty
 * list or 0 when the response, the facet or a matching value is absent.
 */
package com.valvalio.fxnow.data.api.dtos;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Data transfer object class for the Simple XML framework.
 *
 */

@Root(name = "GSP", strict = false)
public class SearchMetadataResponse {

    @Element(name = "RES", required = false)
    public Response response;

    public ArrayList<String> getGuestStars() {
        return getResults("guestStars");
    }

    public ArrayList<String> getSeasons() {
        return getResults("season");
    }

    public ArrayList<String> getCharacters() {
        return getResults("majorCharacters");
    }

    public ArrayList<String> getThemes() {
        return getResults("subject");
    }

    /**
     * Scans the facets for one named "type" and returns the parsed count of its first filter whose
     * value is exactly "episode"; for example, a filter C="12" V="episode" yields 12.
     * Integer.parseInt throws NumberFormatException if that count is missing or not numeric.
     */
    public Integer getEpisodeCount() {

        if (response != null && response.metadata != null) {
            for (SearchMetadataResponse.Response.SearchMetadata searchMetadata : response.metadata) {
                if (searchMetadata.name != null &&
                    searchMetadata.filters != null &&
                    searchMetadata.name.equals("type")) {

                    for (SearchMetadataResponse.Response.SearchMetadata.SearchFilter searchFilter : searchMetadata.filters) {
                        if (!TextUtils.isEmpty(searchFilter.value) && searchFilter.value.equals("episode")) {
                            return Integer.parseInt(searchFilter.count);
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Same scan as getEpisodeCount, but it matches the value "clip"; if several "type" facets
     * exist, the first matching filter in document order wins.
     */
    public Integer getClipCount() {

        if (response != null && response.metadata != null) {
            for (SearchMetadataResponse.Response.SearchMetadata searchMetadata : response.metadata) {
                if (searchMetadata.name != null &&
                    searchMetadata.filters != null &&
                    searchMetadata.name.equals("type")) {

                    for (SearchMetadataResponse.Response.SearchMetadata.SearchFilter searchFilter : searchMetadata.filters) {
                        if (!TextUtils.isEmpty(searchFilter.value) && searchFilter.value.equals("clip")) {
                            return Integer.parseInt(searchFilter.count);
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Returns the values of the first facet whose name equals facetKey, so later facets with the
     * same name are ignored; a facet that matches but has no non-empty values still yields an
     * empty list without looking further.
     */
    private ArrayList<String> getResults(String facetKey){

        if (response != null && response.metadata != null) {

            for (SearchMetadataResponse.Response.SearchMetadata searchMetadata : response.metadata) {
                if (searchMetadata.name != null && searchMetadata.filters != null && searchMetadata.name.equals(facetKey)) {
                    ArrayList<String> results = new ArrayList<String>();

                    for (SearchMetadataResponse.Response.SearchMetadata.SearchFilter searchFilter : searchMetadata.filters) {
                        if (!TextUtils.isEmpty(searchFilter.value)) {
                            // Removes every double-quote character, so a quoted value such as
                            // "\"3\"" is returned as 3.
                            results.add(searchFilter.value.replace("\"", ""));
                        }

                    }

                    return results;
                }
            }
        }

        return new ArrayList<String>();
    }


    @Root(strict = false)
    public static class Response {

        @ElementList(entry = "PMT", name = "PARM", required = false)
        public List<SearchMetadata> metadata;

        @Root(strict = false)
        public static class SearchMetadata {

            @Attribute(name = "NM", required = false)
            public String name;

            /**
             * This section is inline
             * <PMT NM="name">
             * <PV C="count" V="value" />
             * </PMT>
             */
            @ElementList(entry = "PV", inline = true, required = false)
            public List<SearchFilter> filters;

            @Root(strict = false)
            public static class SearchFilter {
                @Attribute(name = "C", required = false)
                public String count;
                @Attribute(name = "V", required = false)
                public String value;
            }
        }

    }

}
