/*
 * Horizontal RecyclerView of collection tiles that creates and owns its adapter. The constructor
 * fixes a non-reversed horizontal LinearLayoutManager, and callers only supply data through
 * setCollections and clicks through setOnCollectionTileClickedListener. Both are forwarded to the
 * private adapter, which copies the list, binds each Collection into a CollectionTile and reports
 * taps to the listener.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.adapters.BaseEpisodeTileAdapter;
import com.valvalio.fxnow.simpsonsworld.data.Collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionListView extends RecyclerView {
    public interface OnCollectionTileClickedListener {
        public void onCollectionClicked(Collection collection);
    }

    private CollectionTileAdapter mAdapter;

    public CollectionListView(Context context) {
        this(context, null);
    }

    public CollectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAdapter = new CollectionTileAdapter(context);
        setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // Declares that adapter changes never alter this view's own size, so RecyclerView can skip
        // re-laying out itself when items change.
        setHasFixedSize(true);
    }

    public void setCollections(List<Collection> collection) {
        mAdapter.setCollections(collection);
    }

    public void setOnCollectionTileClickedListener(OnCollectionTileClickedListener listener) {
        mAdapter.setTileClickedListener(listener);
    }

    private static class CollectionTileAdapter extends BaseEpisodeTileAdapter {
        private List<Collection> mCollections = new ArrayList<>();
        private OnCollectionTileClickedListener mTileClickedListener;

        public CollectionTileAdapter(Context context) {
            super(context);
        }

        /**
         * The caller's list is copied, not kept, so later changes to it show only after another
         * call. A null list yields an empty row, and the notify call rebinds every tile.
         */
        public void setCollections(List<Collection> collections) {
            mCollections.clear();
            if(collections != null) {
                mCollections.addAll(collections);
            }
            notifyDataSetChanged();
        }

        /**
         * The listener is read when a tile is tapped, so one set after binding still receives
         * clicks. A null listener means taps are ignored.
         */
        public void setTileClickedListener(OnCollectionTileClickedListener listener) {
            mTileClickedListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The root of collection_list_tile must be a CollectionTile, because onBindViewHolder
            // casts itemView to that type.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collection_list_tile, viewGroup, false);
            // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed even though
            // it adds nothing.
            return new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final Collection collection = mCollections.get(i);
            CollectionTile tile = (CollectionTile)viewHolder.itemView;

            tile.setCollection(collection);
            // Each bind installs a fresh click listener holding this position's collection, so a
            // recycled tile reports the collection it currently shows.
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mTileClickedListener != null) {
                        mTileClickedListener.onCollectionClicked(collection);
                    }
                }
            });

            // Tile and position go to the base adapter's setupMargins, so margins can differ by
            // position.
            setupMargins(tile, i);
        }

        @Override
        public int getItemCount() {
            return mCollections.size();
        }
    }

}
