/*
 * Feeds a ViewPager an endlessly repeating run of character spotlight pages. setSpotlights
 * replaces the backing list only when it differs from the current one, then tells the pager to
 * rebuild. getCount reports a near-infinite page count, so instantiateItem wraps any position back
 * onto the real list with a modulo. Each page view is also its own key object, and instantiateItem
 * and destroyItem keep mActiveViews in step with the views attached to the container.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.CharacterSpotlight;
import com.valvalio.fxnow.widget.simpsonsworld.SpotlightView;

import java.util.ArrayList;
import java.util.List;

public class SpotlightPagerAdapter extends PagerAdapter {

    private List<CharacterSpotlight> mSpotlights;
    private List<SpotlightView> mActiveViews;

    public SpotlightPagerAdapter() {
        mSpotlights = new ArrayList<>();
        mActiveViews = new ArrayList<>(3);
    }

    /**
     * Returns true only when the lists differ; an identical list leaves the adapter untouched and
     * triggers no page rebuild.
     */
    public boolean setSpotlights(List<CharacterSpotlight> spotlights) {
        if (!CharacterSpotlight.identicalSpotlightLists(mSpotlights, spotlights)) {
            mSpotlights.clear();
            mSpotlights.addAll(spotlights);
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages, so the pager never calls instantiateItem, which
        // divides by the actual count.
        return getActualCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public int getActualCount() {
        return mSpotlights.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so pages pick up new spotlights.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.widget_spotlight, container, false);
        SpotlightView spotlightView = (SpotlightView) view;
        // Example: with 3 spotlights, page position 7 shows spotlight 7 % 3 = 1.
        CharacterSpotlight spotlight = mSpotlights.get(position % getActualCount());
        spotlightView.setSpotlight(spotlight);
        mActiveViews.add(spotlightView);
        container.addView(spotlightView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mActiveViews.remove(object);
        container.removeView((View) object);
    }
}
