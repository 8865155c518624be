/*
 * Singleton wrapper over ChannelService that starts provider-list and channel lookups
 * asynchronously.
 */
package com.valvalio.fxnow.data.api;

import com.valvalio.fxnow.data.api.dtos.ChannelsResponse;
import com.valvalio.fxnow.data.api.dtos.ProviderListResponse;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;

@Singleton
public class ChannelClient {
    private ChannelService mChannelService;

    @Inject
    public ChannelClient(final ChannelService channelService) {
        mChannelService = channelService;
    }

    /**
     * Enqueues the zip lookup at once; the response or failure reaches the callback later, and no
     * Call is returned for cancelling.
     */
    public void getProvidersList(final String query, final Callback<ProviderListResponse> callback) {
        Call<ProviderListResponse> call = mChannelService.getProviderList(query);
        call.enqueue(callback);
    }

    /**
     * Same pattern for the provider message lookup keyed by client id.
     */
    public void getChannels(final String query, final Callback<ChannelsResponse> callback) {
        Call<ChannelsResponse> call = mChannelService.getChannels(query);
        call.enqueue(callback);
    }
}
