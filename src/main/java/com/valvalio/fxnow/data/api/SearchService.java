/*
 * Retrofit description of the search endpoint: all four methods issue GET requests to the relative
 * path search and differ only in which query parameters they send and which type the body is
 * converted to. Every parameter is marked encoded, so Retrofit inserts values verbatim and
 * SearchClient must percent-encode them beforehand. search has no requiredfields or client
 * parameter, getPaginatedResults adds start, and getSearchMetadata has no getfields.
 */
package com.valvalio.fxnow.data.api;

import android.net.Uri;

import com.valvalio.fxnow.data.api.dtos.GlobalSearchResponse;
import com.valvalio.fxnow.data.api.dtos.SearchMetadataResponse;
import com.valvalio.fxnow.data.api.dtos.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService
{

    @GET("search")
    Call<GlobalSearchResponse> search(@Query(value = "q", encoded = true) Uri query, @Query(value="num", encoded = true) int limit,
                                       @Query(value = "getfields", encoded = true) String fields,
                                       @Query(value = "partialfields", encoded = true) String partialFields,
                                       @Query(value = "filter", encoded = true) String filter);


    /**
     * Serves the unpaged filtered episode and clip searches, collections and predicted results.
     */
    @GET("search")
    Call<SearchResponse> getSearchResults(@Query(value = "q", encoded = true) Uri query, @Query(value="num", encoded = true) int limit,
                                          @Query(value = "getfields", encoded = true) String fields,
                                          @Query(value = "requiredfields", encoded = true) String requiredFields,
                                          @Query(value = "partialfields", encoded = true) String partialFields, @Query(value = "filter", encoded = true) String filter,
                                          @Query(value = "client", encoded = true) String client);

    /**
     * index is sent as start; the other parameters mirror getSearchResults.
     */
    @GET("search")
    Call<SearchResponse> getPaginatedResults(@Query(value = "q", encoded = true) Uri query, @Query(value="num", encoded = true) int limit,
                                             @Query(value = "getfields", encoded = true) String fields, @Query(value = "requiredfields", encoded = true) String requiredFields,
                                             @Query(value = "partialfields", encoded = true) String partialFields, @Query(value = "start", encoded = true) int index,
                                             @Query(value = "filter", encoded = true) String filter, @Query(value = "client", encoded = true) String client);

    /**
     * Same parameters as getSearchResults except getfields, with the body converted to
     * SearchMetadataResponse.
     */
    @GET("search")
    Call<SearchMetadataResponse> getSearchMetadata(@Query(value = "q", encoded = true) Uri query, @Query(value="num", encoded = true) int limit,
                                                   @Query(value = "requiredfields", encoded = true) String requiredFields,
                                                   @Query(value = "partialfields", encoded = true) String partialFields, @Query(value = "filter", encoded = true) String filter,
                                                   @Query(value = "client", encoded = true) String client);

}
