package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.valvalio.fxnow.data.api.dtos.ProviderListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV providers found for a zip code, by name, for the channel lookup spinner.
 */
public class ProviderAdapter extends ArrayAdapter<String> {

    private final List<ProviderListResponse.Provider> mProviders = new ArrayList<>();

    public ProviderAdapter(Context context, int resource) {
        super(context, resource);
    }

    /** A null response (or one with no providers) leaves the list empty. */
    public void setProviders(ProviderListResponse response) {
        mProviders.clear();
        clear();
        if (response != null && response.getProviders() != null) {
            for (ProviderListResponse.Provider provider : response.getProviders()) {
                mProviders.add(provider);
                add(provider.getName());
            }
        }
        notifyDataSetChanged();
    }

    /** The provider's client id, or null for a position outside the list. */
    public Integer getClientIdAt(int position) {
        if (position < 0 || position >= mProviders.size()) {
            return null;
        }
        return mProviders.get(position).getClientId();
    }
}
