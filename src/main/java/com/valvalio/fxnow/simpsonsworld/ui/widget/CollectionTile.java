/*
 * Tile showing one collection's upper-cased title, a description with item count and total
 * duration, and a cropped thumbnail. The constructor inflates collection_tile into the tile and
 * then injects the annotated fields, which requires the views to exist first. setCollection fills
 * all three each time it is called.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class CollectionTile extends RelativeLayout {
    @InjectView(R.id.collection_tile_thumbnail)
    ImageView mThumbnail;

    @InjectView(R.id.collection_tile_title)
    TextView mTitle;

    @InjectView(R.id.collection_tile_description)
    TextView mDescription;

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
        // Locale.US keeps upper-casing the same whatever the device language is.
        mTitle.setText(collection.getTitle().toUpperCase(Locale.US));

        int duration = collection.getDurationInSeconds();
        // This is the under-an-hour format m:ss, where 125 seconds gives "2:05" and 3599 gives
        // "59:59".
        String durationText = String.format("%s:%02d", String.valueOf(duration / 60), duration % 60);
        // One hour or longer: show hours, zero-padded minutes and seconds
        if (duration >= 3600) {
            // For 3725 seconds the minutes are 125/60 = 2, padded to "02", so the text is
            // "1:02:05".
            String minutes = String.valueOf((duration % 3600) / 60);
            if(minutes.length() == 1) {
                minutes = "0" + minutes;
            }
            durationText = String.format("%s:%s:%02d", String.valueOf(duration / 60 / 60), minutes, duration % 60);
        }
        // The string resource must contain count and time placeholders, because Phrase rejects
        // keys that are missing from its pattern.
        mDescription.setText(Phrase.from(getContext(), R.string.collection_tile_description)
                .put("count", collection.getLength())
                .put("time", durationText)
                .format());

        // centerCrop needs the preceding resize. Loading into the same ImageView replaces an
        // earlier pending request, so a reused tile does not end up with the previous collection's
        // image.
        Picasso.with(getContext()).load(collection.getThumbnailUrl())
                .resizeDimen(R.dimen.episode_tile_width, R.dimen.episode_tile_height)
                .centerCrop().placeholder(R.drawable.tile_placeholder)
                .into(mThumbnail);
    }
}
