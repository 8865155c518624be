/*
 * Injection factory that builds a new ChannelClient on every get(), using whatever ChannelService
 * its provider returns at that moment; the constructor's assert checks for null only when
 * assertions are enabled.
 */
package com.valvalio.fxnow.data.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelClient_Factory   implements Factory<ChannelClient>{
    private final Provider<ChannelService> channelServiceProvider;

    public ChannelClient_Factory(Provider<ChannelService> channelServiceProvider) {
        assert channelServiceProvider != null;
        this.channelServiceProvider = channelServiceProvider;
    }

    @Override
    public ChannelClient get() {
        return new ChannelClient(channelServiceProvider.get());
    }

    public static Factory<ChannelClient> create(Provider<ChannelService> channelServiceProvider) {
        return new ChannelClient_Factory(channelServiceProvider);
    }
}
