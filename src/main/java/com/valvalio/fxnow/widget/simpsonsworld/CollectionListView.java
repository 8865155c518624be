/*
 * Shows collections as a horizontal, scrolling row of tiles. The constructor builds the view's own
 * adapter and layout manager. The data list and click listener are forwarded to that adapter,
 * which binds each Collection to a CollectionTile and reports clicks back through
 * OnCollectionTileClickedListener.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.simpsonsworld.BaseEpisodeTileAdapter;
import com.valvalio.fxnow.data.Collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionListView extends RecyclerView {

    private CollectionTileAdapter mAdapter;

    public interface OnCollectionTileClickedListener {
        void onCollectionClicked(Collection collection);
    }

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
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Declares that the list's own size does not change with its contents, which lets
        // RecyclerView skip re-measuring itself when items change.
        setHasFixedSize(true);
    }

    public void setCollections(List<Collection> collections) {
        mAdapter.setCollections(collections);
    }

    public void setOnCollectionTileClickedListener(OnCollectionTileClickedListener listener) {
        mAdapter.setTileClickedListener(listener);
    }

    private static class CollectionTileAdapter extends BaseEpisodeTileAdapter {
        private OnCollectionTileClickedListener mTileClickedListener;
        /**
         * The adapter owns its own list. setCollections copies into it, so later changes to the
         * caller's list do not reach the adapter.
         */
        private List<Collection> mCollections = new ArrayList<>();

        public CollectionTileAdapter(Context context) {
            super(context);
        }

        /**
         * A null list clears the row. The full data-set refresh rebinds every visible tile.
         */
        public void setCollections(List<Collection> collections) {
            mCollections.clear();
            if (collections != null) {
                mCollections.addAll(collections);
            }
            notifyDataSetChanged();
        }

        public void setTileClickedListener(OnCollectionTileClickedListener listener) {
            mTileClickedListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.collection_list_tile, parent, false);
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract, and
            // only itemView is needed.
            return new ViewHolder(v) {};
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Collection collection = mCollections.get(position);
            // The root of the inflated layout must be a CollectionTile, or this cast fails.
            CollectionTile tile = (CollectionTile) holder.itemView;
            tile.setCollection(collection);
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks. The captured collection is the one bound at this position.
            tile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTileClickedListener != null) {
                        mTileClickedListener.onCollectionClicked(collection);
                    }
                }
            });
            // Passes the tile and its adapter position to the base adapter's setupMargins.
            setupMargins(tile, position);
        }

        @Override
        public int getItemCount() {
            return mCollections.size();
        }
    }
}
