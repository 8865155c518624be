/*
 * Registers a recent-search suggestion provider under a fixed authority that records only the
 * typed query text.
 */
package com.evtetec.datg.android.abc.common.ui.search;

import android.content.SearchRecentSuggestionsProvider;

public final class SuggestionProvider extends SearchRecentSuggestionsProvider {
    public SuggestionProvider() {
        setupSuggestions("com.evtetec.datg.android.abc.fxnow.recentprovider", DATABASE_MODE_QUERIES);
    }
}
