/*
 * Holds an ordered list of TV rows, each made of a header string, its videos and an optional
 * video-collection id; rows are appended with addRow and read back through getRows.
 */
package com.valvalio.fxnow.data.tv;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvalio.fxnow.data.Video;

import java.util.ArrayList;
import java.util.List;

public class CuratedRows {
    private List<CRow> mRows;

    public CuratedRows () {
        mRows = new ArrayList<CRow>();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show up here.
     */
    public List<CRow> getRows () {
        return mRows;
    }

    public void addRow (CRow row) {
        mRows.add(row);

    }


    /**
     * One row. Its collection id may be null, and the row counts as collection-backed only when
     * that id is non-empty.
     */
    public static class CRow {
        private String mHeaderString;
        private List<Video> mRowData;

        @Nullable
        private String mVideoCollectionId;

        public CRow (String headerString, List<Video> rowData) {
            // Passes a null collection id, so areVideosFromCollection returns false.
            this (headerString, rowData, null);
        }

        public CRow (String headerString, List<Video> rowData, @Nullable String videoCollectionId) {
            mHeaderString = headerString;
            mRowData = rowData;
            mVideoCollectionId = videoCollectionId;
        }

        public String getHeaderString() {
            return mHeaderString;
        }
        public List<Video> getRowData() {
            return mRowData;
        }
        public boolean areVideosFromCollection() {
            return !TextUtils.isEmpty(mVideoCollectionId);
        }
        public String getVideoCollectionId() {
            return mVideoCollectionId;
        }
    }

}
