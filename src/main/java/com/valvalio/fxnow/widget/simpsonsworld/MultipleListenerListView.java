/*
 * Widens a ListView so several scroll listeners can observe it at once, and so touches to its
 * children can be switched off. One internal listener is installed on the list at construction and
 * passes each scroll event to every listener in a set; the public setter only adds to that set.
 * Header and footer views are measured as they are added and their heights are kept in a map, so
 * the list can report how much of its measured height is left for rows.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvalio.fxnow.interfaces.ToggleTouchability;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MultipleListenerListView extends ListView implements ToggleTouchability {

    /**
     * A HashSet, so adding the same listener twice has no extra effect and listeners are called in
     * no fixed order.
     */
    private Set<OnScrollListener> mScrollListeners;

    /**
     * Height of each header or footer, recorded when it was added and not updated afterwards, so
     * later size changes in those views are not reflected here.
     */
    private HashMap<View, Integer> mHeightCollection;

    private boolean mShouldAllowTouchEvents = true;

    private OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            for (OnScrollListener listener : mScrollListeners) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            for (OnScrollListener listener : mScrollListeners) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    public MultipleListenerListView(Context context) {
        super(context);
        init();
    }

    public MultipleListenerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultipleListenerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHeightCollection = new HashMap<>();
        mScrollListeners = new HashSet<>();
        // This goes straight to the superclass because the overridden setter below only adds to
        // the set; calling it here would leave the list with no real listener.
        super.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public void disableTouchEvents() {
        mShouldAllowTouchEvents = false;
    }

    @Override
    public void enableTouchEvents() {
        mShouldAllowTouchEvents = true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        // When touches are disabled this always intercepts, so the list's children no longer
        // receive touch events.
        return !mShouldAllowTouchEvents || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Adds to the set rather than replacing, so a second call keeps the first listener as
        // well.
        addOnScrollListener(onScrollListener);
    }

    public void addOnScrollListener(OnScrollListener onScrollListener) {
        mScrollListeners.add(onScrollListener);
    }

    public void removeOnScrollListener(OnScrollListener onScrollListener) {
        mScrollListeners.remove(onScrollListener);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Measures with no size limit in either direction, so the recorded height is the view's
        // own wanted height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // measureChild reads the child's layout params, so a view without any is given full-width,
        // wrap-content params first.
        if (v.getLayoutParams() == null) {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
        }
        measureChild(v, spec, spec);
        mHeightCollection.put(v, v.getMeasuredHeight());
        super.addHeaderView(v, data, isSelectable);
    }

    @Override
    public boolean removeHeaderView(View v) {
        mHeightCollection.remove(v);
        return super.removeHeaderView(v);
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (v.getLayoutParams() == null) {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
        }
        measureChild(v, spec, spec);
        mHeightCollection.put(v, v.getMeasuredHeight());
        super.addFooterView(v, data, isSelectable);
    }

    @Override
    public boolean removeFooterView(View v) {
        mHeightCollection.remove(v);
        return super.removeFooterView(v);
    }

    /**
     * Measured height of the list minus the recorded header and footer heights, never below zero;
     * for example 1000 minus 300 and 200 gives 500, while 1000 minus 1200 gives 0.
     */
    public int getRemainingViewSpace() {
        int total = 0;
        for (int height : mHeightCollection.values()) {
            total += height;
        }
        return Math.max(0, getMeasuredHeight() - total);
    }
}
