/*
 * Shows features as a carousel that appears endless: while any exist it reports Integer.MAX_VALUE
 * pages and maps each page to a feature by position modulo the real count. It tracks the views it
 * has created so pager scroll and selection events reach each of them. It also records in shared
 * preferences when a page other than the first feature is selected.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.widget.featured.FeaturedItemView;

import java.util.ArrayList;
import java.util.List;

public class FeaturedPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private List<Feature> mFeatures = new ArrayList<>();
    private List<FeaturedItemView> mActiveViews = new ArrayList<>(3);
    private SharedPreferences mSharedPrefs;

    public FeaturedPagerAdapter(Context context) {
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Replaces the list and refreshes only when Feature.identicalFeatures reports a difference, so
     * an unchanged list keeps its current pages.
     */
    public void setFeatures(List<Feature> features) {
        if (!Feature.identicalFeatures(mFeatures, features)) {
            mFeatures.clear();
            mFeatures.addAll(features);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (getActualCount() == 0) ? 0 : Integer.MAX_VALUE;
    }

    public int getActualCount() {
        return mFeatures.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_feature, container, false);
        FeaturedItemView featuredView = (FeaturedItemView) view;
        Feature feature = mFeatures.get(position % getActualCount());
        featuredView.bindFeature(feature, position, position % getActualCount() == 0);
        mActiveViews.add(featuredView);
        container.addView(featuredView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mActiveViews.remove(object);
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so new features
     * replace the old views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (FeaturedItemView featuredItemView : mActiveViews) {
            featuredItemView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mFeatures != null && mFeatures.size() > 0 && position % mFeatures.size() != 0)
            mSharedPrefs.edit().putBoolean("banner_shown_this_session", true).apply();
        for (FeaturedItemView featuredItemView : mActiveViews) {
            featuredItemView.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing
    }
}
