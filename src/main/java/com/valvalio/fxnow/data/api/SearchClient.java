/*
 * Builds and sends search queries through the injected SearchService, one method per kind of
 * result: a blocking global search, a queued in-app search, filtered episode and clip searches
 * with paged variants, a one-result metadata query, playlist collections and predicted results.
 * Each query string goes through escapeInput, which hand-encodes spaces and backslashes, drops
 * dots and can add a wildcard, because the service sends parameters already encoded.
 * buildFilterText and append turn filter selections into grouped clauses appended after a fixed
 * partialfields prefix. Every asynchronous method hands its call to Retrofit's enqueue, so results
 * arrive on the given callback.
 */
package com.valvalio.fxnow.data.api;

import android.net.Uri;

import com.valvalio.fxnow.data.api.dtos.GlobalSearchResponse;
import com.valvalio.fxnow.data.api.dtos.SearchMetadataResponse;
import com.valvalio.fxnow.data.api.dtos.SearchResponse;
import com.valvalio.fxnow.ui.simpsonsworld.search.FilterObject;
import com.valvalio.fxnow.util.Lumberjack;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Singleton
public class SearchClient
{
    private static final String TAG = SearchClient.class.getSimpleName();

    /**
     * Page size for the blocking search and for the filtered, paged and collection queries.
     */
    public static final int LIMIT = 25;

    /**
     * Limits every filtered query to one show by the same id Show.SIMPSONS holds;
     * getSearchCollections adds a playlist type clause to it.
     */
    private static final String REQUIRED_FIELDS = "show_id:9aad7da1-093f-40f5-b371-fec4122f0d86";
    /**
     * In these prefixes "." joins clauses and %7C separates alternatives inside parentheses;
     * buildFilterText output is appended directly after them, beginning with its own ".(".
     */
    private static final String PARTIAL_FIELDS_EPISODES = "source:mobile.type:episode";
    private static final String PARTIAL_FIELDS_CLIPS = "source:mobile.type:clip";
    private static final String PARTIAL_FIELDS_METADATA = "source:mobile.(type:clip%7Ctype:episode)";
    private static final String PARTIAL_FIELDS_PLAYLISTS = "source:mobile.type:playlist";
    private static final String PARTIAL_FIELDS_ALL_ROW_TYPES = "source:cdo.(type:episode%7Ctype:movie%7Ctype:clip%7Ctype:show%7Ctype:playlist)";
    private static final String PARTIAL_FIELDS_EPISODES_OR_MOVIES =  "source:cdo.(type:episode%7Ctype:movie)";

    private static final String CLIENT = "default_frontend";
    private static final String FILTER = "p";
    private static final String FIELDS_PLAYLIST = "_id";
    private static final String FIELDS_VIDEO = "guid.type.requiresAuth";

    private static final String SEARCH_REQUIRED_FIELDS = "guid.type.name.title.show_id.show_title.airDate.year_released.duration._id.uID.images_androidtv";
    /**
     * Separators append places between clauses of one filter group.
     */
    private static final String AND = ".";
    private static final String OR = "%7C"; //Raw value was |
    private static final String WILD_CARD = "%2A"; //Raw value was *

    /**
     * Result count for the queued in-app search, twice LIMIT.
     */
    public static final int TV_IN_APP_LIMIT = 50;

    private SearchService mSearchService;

    @Inject
    public SearchClient(SearchService searchService)
    {
        mSearchService = searchService;
    }

    /**
     * Blocks the calling thread until the response arrives, so it must run off the Android main
     * thread; Retrofit throws IOException on network failure and gives a null body for a
     * non-success HTTP code. The query gets a trailing wildcard and results are limited to
     * episodes or movies.
     */
    public GlobalSearchResponse search(String query) throws IOException
    {
        Call<GlobalSearchResponse> call = mSearchService.search(escapeInput(query, true), LIMIT, SEARCH_REQUIRED_FIELDS, PARTIAL_FIELDS_EPISODES_OR_MOVIES,FILTER);

        Response<GlobalSearchResponse> response = call.execute();
        return response.body();
    }

    /**
     * Queued form of the blocking search, with the same wildcard query and fields but up to
     * TV_IN_APP_LIMIT results covering episodes, movies, clips, shows and playlists.
     */
    public void search(String query, Callback<GlobalSearchResponse> callback)
    {
        Call<GlobalSearchResponse> call = mSearchService.search(escapeInput(query, true), TV_IN_APP_LIMIT, SEARCH_REQUIRED_FIELDS, PARTIAL_FIELDS_ALL_ROW_TYPES, FILTER);

        call.enqueue(callback);
    }

    /**
     * No wildcard is added here; buildFilterText runs once for the verbose log and once for the
     * request, giving the same text both times because it only reads the list.
     */
    public void getSearchEpisodes(String query, ArrayList<FilterObject> filters, Callback<SearchResponse> callback)
    {
        Lumberjack.v(TAG, "FILTER: " + buildFilterText(filters));

        Call<SearchResponse> call = mSearchService.getSearchResults(escapeInput(query), LIMIT,
                FIELDS_VIDEO, REQUIRED_FIELDS, PARTIAL_FIELDS_EPISODES + buildFilterText(filters), FILTER, CLIENT);
        call.enqueue(callback);
    }

    public void getSearchClips(String query, ArrayList<FilterObject> filters, Callback<SearchResponse> callback)
    {
        Lumberjack.v(TAG, "FILTER: " + buildFilterText(filters));

        Call<SearchResponse> call = mSearchService.getSearchResults(escapeInput(query), LIMIT,
                FIELDS_VIDEO, REQUIRED_FIELDS, PARTIAL_FIELDS_CLIPS + buildFilterText(filters), FILTER, CLIENT);
        call.enqueue(callback);
    }

    /**
     * Same request as getSearchEpisodes plus an offset sent unchanged as the start parameter;
     * unlike the unpaged methods it logs nothing.
     */
    public void getPaginatedEpisodes(String query, ArrayList<FilterObject> filters, int start, Callback<SearchResponse> callback)
    {
        Call<SearchResponse> call = mSearchService.getPaginatedResults(escapeInput(query), LIMIT,
                FIELDS_VIDEO, REQUIRED_FIELDS, PARTIAL_FIELDS_EPISODES + buildFilterText(filters), start, FILTER, CLIENT);
        call.enqueue(callback);
    }

    public void getPaginatedClips(String query, ArrayList<FilterObject> filters, int start, Callback<SearchResponse> callback)
    {
        Call<SearchResponse> call = mSearchService.getPaginatedResults(escapeInput(query), LIMIT,
                FIELDS_VIDEO, REQUIRED_FIELDS, PARTIAL_FIELDS_CLIPS + buildFilterText(filters), start, FILTER, CLIENT);
        call.enqueue(callback);
    }


    /**
     * Requests a single result (num=1) across clips and episodes with the given filters, and sends
     * no getfields.
     */
    public void getMetadata(String query, ArrayList<FilterObject> filters, Callback<SearchMetadataResponse> callback)
    {
        Call<SearchMetadataResponse> call = mSearchService.getSearchMetadata(escapeInput(query), 1,
                REQUIRED_FIELDS, PARTIAL_FIELDS_METADATA + buildFilterText(filters), FILTER, CLIENT);
        call.enqueue(callback);
    }

    /**
     * Emits one parenthesised group per non-empty filter type in the fixed order season,
     * character, guest star, theme, whatever the list order; seasons are joined with OR, the rest
     * with AND. For seasons 3 and 4 plus a theme Work Life the result is
     * .(season:3%7Cseason:4).(subject:Work%20Life). An empty list gives the empty string and a
     * null list throws NullPointerException; types matching no case are skipped.
     */
    private String buildFilterText(ArrayList<FilterObject> filters)
    {
        String filterText = "";
        if (filters.size() == 0)
        {
            return filterText;
        } else
        {
            String seaonText = "";
            String characterText = "";
            String guestStarText = "";
            String themeText = "";

            for (FilterObject object : filters)
            {
                switch (object.getType())
                {
                    case SEASON:
                        seaonText = append(seaonText, ("season:" + object.getName()), OR);
                        break;
                    case CHARACTER:
                        characterText = append(characterText, "majorCharacters:" + object.getName(), AND);
                        break;
                    case GUEST_STAR:
                        guestStarText = append(guestStarText, "guestStars:" + object.getName(), AND);
                        break;
                    case THEME:
                        themeText = append(themeText, "subject:" + object.getName(), AND);
                        break;
                }
            }

            // append opened each group with ".(", so only the closing parenthesis is added here.
            if (seaonText.length() > 0)
            {
                filterText += seaonText + ")";
            }

            if (characterText.length() > 0)
            {
                filterText += characterText + ")";
            }

            if (guestStarText.length() > 0)
            {
                filterText += guestStarText + ")";
            }

            if (themeText.length() > 0)
            {
                filterText += themeText + ")";
            }
        }

        return filterText;
    }

    /**
     * The first clause of a group opens it with ".(" and later ones are preceded by logicOp; the
     * clause passes through removeChars, so a dot inside a filter name is dropped rather than read
     * as an AND.
     */
    private String append(String appendTo, String toAppend, String logicOp)
    {
        String text = appendTo;
        if (text.length() == 0)
            text += ".(";
        else
            text += logicOp;

        text += removeChars(toAppend);
        return text;
    }

    /**
     * The type:playlist clause goes into requiredfields as well as partialfields, only _id is
     * fetched, and no filters apply.
     */
    public void getSearchCollections(String query, Callback<SearchResponse> callback)
    {
        Call<SearchResponse> call = mSearchService.getSearchResults(escapeInput(query), LIMIT,
                FIELDS_PLAYLIST, REQUIRED_FIELDS + ".type:playlist", PARTIAL_FIELDS_PLAYLISTS, FILTER, CLIENT);
        call.enqueue(callback);
    }

    /**
     * Asks for four wildcard matches of any type from the mobile source, fetching _id in addition
     * to the video fields.
     */
    public void getPredictedResults(String query, Callback<SearchResponse> callback)
    {
        Call<SearchResponse> call = mSearchService.getSearchResults(escapeInput(query, true), 4,
                FIELDS_VIDEO + "._id", REQUIRED_FIELDS, "source:mobile", FILTER, CLIENT);
        call.enqueue(callback);
    }

    /**
     * Spaces are replaced before dots are removed; for example St. Elm becomes St.%20Elm and then
     * St%20Elm.
     */
    private String removeChars(String input)
    {
        return input.replace(" ", "%20")
                .replace("\\", "%5C")
                .replace(".", "");
    }

    private Uri escapeInput(String input)
    {
        return escapeInput(input, false);
    }

    /**
     * With wildCard set, the encoded asterisk %2A is appended, so bar becomes bar%2A before being
     * wrapped in a Uri.
     */
    private Uri escapeInput(String input, boolean wildCard)
    {
        String parsedUrl = removeChars(input);
        return Uri.parse(wildCard ?  parsedUrl + WILD_CARD : parsedUrl);
    }
}
