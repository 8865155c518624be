/*
 * Serves search suggestions as a read-only content provider. query accepts only the suggest-query
 * URIs, reads the search text from the first selection argument and fetches results synchronously
 * from a SearchClient. Each result becomes one MatrixCursor row whose columns are SearchManager
 * suggestion fields. The client is not injected in onCreate; the first search asks the
 * application's component to inject it.
 */
package com.valvalio.fxnow.search;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.SearchClient;
import com.valvalio.fxnow.data.api.dtos.GlobalSearchResponse;
import com.valvalio.fxnow.util.Lumberjack;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class VideoSearchContentProvider extends ContentProvider {

    private static String TAG = VideoSearchContentProvider.class.getSimpleName();
    private static String AUTHORITY = "com.valvalio.fxnow.search";

    /**
     * Static fields initialize in textual order, and TAG and AUTHORITY are not compile-time
     * constants, so this line must stay below them or buildUriMatcher would see null values.
     * SEARCH_SUGGEST is a constant and is inlined, so its later position is harmless.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();
    private static final int SEARCH_SUGGEST = 0;

    /**
     * Not private, so the generated injector in this package can assign it. It stays null until a
     * search triggers injection.
     */
    @Inject SearchClient mSearchClient;

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        Lumberjack.d(TAG, "suggest_uri_path_query: " + SearchManager.SUGGEST_URI_PATH_QUERY);
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Returns true without setting up the search client; that work waits until a query
        // arrives.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (URI_MATCHER.match(uri)) {
            case SEARCH_SUGGEST:
                // Callers must pass at least one selection argument; only the first is read, as
                // the search text.
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                return search(selectionArgs[0]);

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Cursor search(String query) {
        final FXNowApplication fxNow = FXNowApplication.getInstance();
        // Injection happens only while the field is null, so after a successful injection later
        // searches reuse the client.
        if (mSearchClient == null) {
            fxNow.getFxComponent().injectVideoSearchContentProvider(this);
        }

        Lumberjack.d(TAG, "Searching query: " + query);
        List<GlobalSearchResponse.Result> results = null;
        try {
            // Synchronous call. An IOException is logged and leaves results null.
            GlobalSearchResponse response = mSearchClient.search(query);
            results = response.getResults();
        } catch (IOException e) {
            Lumberjack.e(TAG, "Error getting videos", e);
        }
        // A failed fetch and an empty list both return null rather than an empty cursor.
        if (results == null || results.size() == 0) {
            Lumberjack.d(TAG, "Results are null/empty");
            return null;
        }

        int size = results.size();
        Lumberjack.d(TAG, "" + size + " validated results");
        // The column order here must match the array order in createRow, because addRow places
        // values by position.
        MatrixCursor cursor = new MatrixCursor(
                new String[]{BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_CONTENT_TYPE,
                        SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR,
                        SearchManager.SUGGEST_COLUMN_DURATION,
                        SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA,
                        SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA});

        // Required image width & height for Tv Suggestions
        final int width = (int) fxNow.getResources()
                .getDimension(R.dimen.tv_search_result_card_width);
        // getDimension returns a float in pixels, and the cast drops the fraction, so 313.5
        // becomes 313.
        final int height = (int) fxNow.getResources()
                .getDimension(R.dimen.tv_search_result_card_height);

        // The loop index becomes the row _id, so ids run from 0 to size minus 1 in result order.
        for (int i = 0; i < size; i++) {
            GlobalSearchResponse.Result video = results.get(i);
            String display = video.getTitle();
            String displaySub = video.getSubTitle();
            String mimeType = video.getMimeType();
            int prodYear = video.getProductionYear();
            long duration = video.getDuration();
            Uri imageUri = video.getImageUri(width, height);
            String type = video.getType();
            String intentExtraData = video.getIntentExtraData();
            // The result's type goes into the intentData slot and lands in the intent-data column,
            // while getIntentExtraData fills the extra-data column.
            cursor.addRow(createRow(i, display, displaySub, mimeType, prodYear, duration, imageUri,
                    type, intentExtraData));
        }
        return cursor;
    }

    private Object[] createRow(Integer id, String text1, String text2, String contentType,
                               int prodYear, long runTime, Uri imageUri, String intentData,
                               String intentExtraData) {
        return new Object[]{id, text1, text2, contentType, prodYear, runTime,
                imageUri, intentData, intentExtraData};
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case SEARCH_SUGGEST:
                return SearchManager.SUGGEST_MIME_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /**
     * Writes are not supported: insert, delete and update all throw UnsupportedOperationException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
