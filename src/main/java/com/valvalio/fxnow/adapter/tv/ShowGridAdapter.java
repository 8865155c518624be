/*
 * Lays shows out in a grid with two sections on top of BaseGridAdapter. setShows splits the list
 * by getIsOriginal into an originals section followed by a presents section. Each section is one
 * row of title headers, then its shows, then filler items to end the row. Poster views carry the
 * show guid as a tag, which the click listener reads to open the show detail screen, or a separate
 * reveal for one fixed guid.
 */
package com.valvalio.fxnow.adapter.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.ui.tv.ListPosterImageView;
import com.valvalio.fxnow.ui.tv.TVDetailShowActivity;
import com.valvalio.fxnow.widget.tv.TVBaseLayout;

import java.util.ArrayList;
import java.util.List;

public class ShowGridAdapter extends BaseGridAdapter<Show> {

    /**
     * Section titles are resolved once from resources; the originals title is also passed to the
     * base class as its dummy title.
     */
    private final String mOriginalTitle;
    private final String mPresentsTitle;

    public ShowGridAdapter(Context context) {
        super(context, context.getResources().getString(R.string.tv_show_list_section_originals));

        Resources r = context.getResources();
        mOriginalTitle = r.getString(R.string.tv_show_list_section_originals);
        mPresentsTitle = r.getString(R.string.tv_show_list_section_presents);
    }

    @Override
    protected View.OnClickListener getPosterImageOnClickListener(final Context context) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String guid = (String) v.getTag(R.id.show_guid);
                // The base layout is found through the clicked view's context, which must be an
                // Activity.
                TVBaseLayout baseLayout = (TVBaseLayout) ((Activity) v.getContext()).findViewById(R.id.tv_base_layout);

                // One fixed guid takes a separate reveal on the base layout with no detail intent;
                // a null guid from a header or filler cell does nothing.
                if ("9aad7da1-093f-40f5-b371-fec4122f0d86".equals(guid)) {
                    baseLayout.circleRevealSimpsons(v, sPosterWidth, sPosterHeight);
                }else if (guid != null) {
                    Intent intent = new Intent(context, TVDetailShowActivity.class);
                    Bundle b = new Bundle();
                    b.putString("show_guid", guid);
                    intent.putExtras(b);

                    Drawable drawable = ((ListPosterImageView) v).getDrawable();

                    baseLayout.circleRevealPalette(drawable, v, sPosterWidth, sPosterHeight, intent, true);
                }
            }
        };
    }

    @Override
    protected String getPosterImageUri(Show item, Context applicationContext) {
        return item.getPoster(getPosterWidth());
    }

    @Override
    protected String getPosterImageLoadingString(Show item) {
        return item.getTitle().toUpperCase();
    }

    @Override
    protected void setPosterImageTags(ListPosterImageView posterImage, Show item) {
        // A null item clears the tag so a recycled view cannot open a previous show.
        posterImage.setTag(R.id.show_guid, item == null ? null : item.getGuid());
    }

    /**
     * Both sections are always built and keep input order within each, so an empty list still
     * gives two header rows; the grid is always fully refreshed.
     */
    public void setShows(List<Show> showList) {
        mGridItems.clear();

        int size = showList.size();
        Show show;
        List<Show> fxOriginals = new ArrayList<>();
        List<Show> fxPresents = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            show = showList.get(i);

            if (show.getIsOriginal()) {
                fxOriginals.add(show);
            } else {
                fxPresents.add(show);
            }
        }

        addShows(fxOriginals, mOriginalTitle);
        addShows(fxPresents, mPresentsTitle);

        notifyDataSetChanged();
    }

    private void addShows(List<Show> showList, String title) {
        // A full row of header items makes the title span the row.
        for (int i = 0; i < COLUMN_COUNT; i++) {
            mGridItems.add(new GridItem(title));
        }

        for (int i = 0, length = showList.size(); i < length; i++) {
            mGridItems.add(new GridItem(showList.get(i)));
        }
        // Pads to a multiple of COLUMN_COUNT so that the presents header begins a new row.
        while (mGridItems.size() % COLUMN_COUNT != 0) {
            mGridItems.add(new GridItem(false));
        }
    }
}
