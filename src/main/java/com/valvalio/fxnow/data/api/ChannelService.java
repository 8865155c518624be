/*
 * Retrofit interface for two XML files under the channel base URL; encoded=true sends the zip and
 * clientid values without percent-encoding, so callers must encode them.
 */
package com.valvalio.fxnow.data.api;

import com.valvalio.fxnow.data.api.dtos.ChannelsResponse;
import com.valvalio.fxnow.data.api.dtos.ProviderListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChannelService {
    @GET("FXX_zip.xml")
    Call<ProviderListResponse> getProviderList(@Query(value="zip", encoded=true) String query);

    @GET("FXX_ProviderMessage.xml")
    Call<ChannelsResponse> getChannels(@Query(value="clientid", encoded=true) String query);
}
