/*
 * Displays one collection as a tile with an uppercased title, a description that combines item
 * count and total running time, and a thumbnail loaded by Picasso. The layout is inflated into the
 * tile itself before ButterKnife binds its views, and setCollection fills them.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class CollectionTile extends RelativeLayout {

    @InjectView(R.id.collection_tile_thumbnail) ImageView mThumbnail;
    @InjectView(R.id.collection_tile_title) TextView mTitle;
    @InjectView(R.id.collection_tile_description) TextView mDescription;

    public CollectionTile(Context context) {
        this(context, null);
    }

    public CollectionTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.collection_tile, this);
        ButterKnife.inject(this);
    }

    public void setCollection(Collection collection) {
        // Locale.US keeps uppercasing independent of the device language.
        mTitle.setText(collection.getTitle().toUpperCase(Locale.US));
        int duration = collection.getDurationInSeconds();
        // Under an hour, minutes are not padded: 754 s gives 12:34.
        String timeString = String.format("%s:%02d", String.valueOf(duration / 60), duration % 60);
        // From one hour up, minutes are zero-padded to two digits: 3725 s gives 1:02:05.
        if (duration >= 3600) {
            String minutes = String.valueOf((duration % 3600) / 60);
            if (minutes.length() == 1) {
                minutes = "0" + minutes;
            }
            timeString = String.format("%s:%s:%02d", String.valueOf(duration / 60 / 60), minutes, duration % 60);
        }
        mDescription.setText(Phrase.from(getContext(), R.string.collection_tile_description)
                .put("count", collection.getLength())
                .put("time", timeString)
                .format());

        // The thumbnail is requested at the tile's pixel width, then resized and center-cropped to
        // the tile dimensions, with a placeholder shown until it loads.
        Picasso.with(getContext())
                .load(collection.getThumbnail(getResources().getDimensionPixelSize(R.dimen.episode_tile_width)))
                .resizeDimen(R.dimen.episode_tile_width, R.dimen.episode_tile_height)
                .centerCrop()
                .placeholder(R.drawable.tile_placeholder)
                .into(mThumbnail);
    }
}
