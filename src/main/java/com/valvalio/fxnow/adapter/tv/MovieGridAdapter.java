/*
 * Lays movies out in a grid split into genre sections, on top of BaseGridAdapter. setMovies groups
 * the videos by the given genre list, and each section is one full row of header items, then its
 * movies, then filler items up to the end of the row. Poster views carry the video's guid and uid
 * as tags, which the click listener reads to open the movie detail screen through the base
 * layout's reveal.
 */
package com.valvalio.fxnow.adapter.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.tv.ListPosterImageView;
import com.valvalio.fxnow.ui.tv.TVDetailMovieActivity;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.tv.TVBaseLayout;

import java.util.ArrayList;
import java.util.List;

public class MovieGridAdapter extends BaseGridAdapter<Video> {

    private static final String TAG = MovieGridAdapter.class.getSimpleName();

    /**
     * False until the first setMovies call, so the first load is never reported as a size change.
     */
    private boolean mHasDataBeenSet = false;

    public MovieGridAdapter(Context context, String dummyTitleGenre) {
        super(context, dummyTitleGenre);
    }

    @Override
    protected View.OnClickListener getPosterImageOnClickListener(final Context context) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags come from setPosterImageTags; header or filler cells with a null guid
                // ignore the click.
                String guid = (String) v.getTag(R.id.video_guid);
                String uid = (String) v.getTag(R.id.video_uid);
                if (guid != null) {
                    Intent intent = new Intent(context, TVDetailMovieActivity.class);
                    Bundle b = new Bundle();
                    b.putString("video_guid", guid);
                    b.putString("collection_position", uid);
                    intent.putExtras(b);

                    // The adapter's context must be an Activity that holds the base layout.
                    TVBaseLayout baseLayout = (TVBaseLayout) ((Activity) context).findViewById(R.id.tv_base_layout);

                    Drawable drawable = ((ListPosterImageView) v).getDrawable();

                    // The poster's drawable and size are passed to the base layout together with
                    // the prepared intent.
                    baseLayout.circleRevealPalette(drawable, v, sPosterWidth, sPosterHeight, intent, true);
                }
            }
        };
    }

    @Override
    protected String getPosterImageUri(Video item, Context applicationContext) {
        return item.getPoster(getPosterWidth());
    }

    @Override
    protected String getPosterImageLoadingString(Video item) {
        return item.getName().toUpperCase();
    }

    @Override
    protected void setPosterImageTags(ListPosterImageView posterImage, Video item) {
        if (item != null) {
            posterImage.setTag(R.id.video_guid, item.getGuid());
            posterImage.setTag(R.id.video_uid, item.getUID());
        } else {
            // Clearing both tags keeps a recycled view from opening the movie it showed before.
            posterImage.setTag(R.id.video_guid, null);
            posterImage.setTag(R.id.video_uid, null);
        }
    }

    /**
     * Returns true only when data was already set and the item count changed, and in that case no
     * notify is sent, so the caller must refresh the grid itself. Example: going from 12 items to
     * 16 on a second call returns true, while keeping the same count returns false and notifies.
     */
    public boolean setMovies(List<Video> videos, List<String> genres) {
        int previousCount = mGridItems.size();

        mGridItems.clear();

        // Sections follow the order of genres; movies matching no genre are left out, and a genre
        // with no movies gets no section.
        for (String genre : genres) {
            List<Video> movies = new ArrayList<>();
            for (Video m : videos) {
                if (m.getGenre().equalsIgnoreCase(genre)){
                    Lumberjack.d(TAG, "Video: " + m.getHeader() + " | " + m.getGenre() + " | " + m.getAvailableDate() + " | " + m.getFeaturedWeight());
                    movies.add(m);
                }
            }
            if (movies.size() > 0) {
                addMovies(movies, genre.toUpperCase());
            }
        }

        boolean sizeChanged = previousCount != mGridItems.size() && mHasDataBeenSet;
        mHasDataBeenSet = true;
        if (!sizeChanged) {
            notifyDataSetChanged();
        }
        return sizeChanged;
    }

    private void addMovies(List<Video> movies, String genre) {
        for (int i = 0; i < COLUMN_COUNT; i++ ) {
            mGridItems.add(new GridItem(genre));
        }

        for (int i = 0, length = movies.size(); i < length; i++) {
            mGridItems.add(new GridItem(movies.get(i)));
        }
        // Padding keeps the next section's header at the start of a row. With a COLUMN_COUNT of 5,
        // a header row plus 7 movies makes 12 items, padded with 3 to reach 15.
        while (mGridItems.size() % COLUMN_COUNT != 0) {
            mGridItems.add(new GridItem(false));
        }
    }
}
