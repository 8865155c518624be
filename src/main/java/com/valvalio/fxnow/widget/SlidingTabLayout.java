/*
 * Horizontal strip of tabs held in a LinearLayout inside this scroll view. It is filled either
 * from a ViewPager's adapter through setViewPager, which also tracks paging and adapter changes,
 * or from a list of TabHolders with their own click listeners. Selection lives in
 * mSelectedPosition plus mSelectionOffset: the page listener and navigateToTab write them,
 * updateSelection turns them into selected state and alpha, and onDraw turns them into an
 * underline that can slide between two tabs. setCustomTabView has to be called before the tabs are
 * built, because addTab reads the layout id only while creating each tab.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.NavigationAdapter;

import java.util.List;

/**
 * A row of tabs, one per page of a {@link ViewPager} (titles from the adapter's page titles).
 * Tapping a tab selects its page; paging moves the underline and keeps the tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int TAB_PADDING_DP = 16;
    private static final int UNDERLINE_DP = 3;

    /**
     * Sole child of the scroll view. Its children are the tabs in index order, and that order is
     * what every position in this class refers to.
     */
    private final LinearLayout mTabStrip;
    private final Paint mUnderlinePaint = new Paint();
    private final int mUnderlineHeight;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mExternalListener;
    /**
     * Index of the tab the underline starts from. During a drag it is the left-hand page reported
     * by the pager, not yet the new selection.
     */
    private int mSelectedPosition;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    /**
     * Fraction of the way from the tab at mSelectedPosition to the next one. It is set by
     * onPageScrolled while the pager moves and reset to 0 when a page is selected.
     */
    private float mSelectionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the strip stretch to the full width when the tabs are narrower than
        // the view, so their weights can share the spare space.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the underline is drawn in onDraw.
        setWillNotDraw(false);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Underline thickness in pixels: for example, 3 dp at density 2 gives 6 px.
        mUnderlineHeight = Math.round(UNDERLINE_DP * getResources().getDisplayMetrics().density);
        mUnderlinePaint.setColor(ContextCompat.getColor(context, R.color.red));
    }

    /** Tabs are inflated from this layout, their title going into the given text view. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /** Colour of the underline below the selected tab (the first colour is used). */
    public void setSelectedIndicatorColors(int... colors) {
        // An empty call leaves the current colour in place.
        if (colors.length > 0) {
            mUnderlinePaint.setColor(colors[0]);
            invalidate();
        }
    }

    /** Listener told about page changes of the pager, after the tabs have updated. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mExternalListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalPageListener());
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                // Rebuilds all tabs whenever the adapter reports a data change, so the page count
                // and titles stay in step.
                adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                    @Override
                    public void onChanged() {
                        populateTabStrip();
                    }
                });
            }
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // Tabs are rebuilt from scratch, so any earlier tabs, including those from
        // setTabHolderList, are discarded. This method is reached only with mViewPager set, from
        // setViewPager or the adapter observer.
        mTabStrip.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener captures its own index.
            final int position = i;
            addTab(adapter.getPageTitle(i), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
        }
        mSelectedPosition = mViewPager.getCurrentItem();
        updateSelection();
    }

    /** Tabs without a pager: one per holder, titled with its name; a tap runs the holder's listener. */
    public void setTabHolderList(List<NavigationAdapter.TabHolder> tabHolders) {
        // mSelectedPosition is left as it was, so the previously selected index stays highlighted
        // until navigateToTab is called. Taps run only the holder's listener and do not move the
        // selection themselves.
        mTabStrip.removeAllViews();
        for (NavigationAdapter.TabHolder holder : tabHolders) {
            addTab(holder.name, holder.listener);
        }
        updateSelection();
    }

    /** Marks the tab at this index as selected and scrolls it into view. */
    public void navigateToTab(int position) {
        mSelectedPosition = position;
        mSelectionOffset = 0f;
        updateSelection();
        scrollToTab(position, 0f);
    }

    private void addTab(CharSequence title, OnClickListener listener) {
        int padding = Math.round(TAB_PADDING_DP * getResources().getDisplayMetrics().density);
        View tab;
        TextView label;
        // With a custom layout the inflated view is the tab and must contain a TextView with
        // mTabViewTextViewId. Otherwise a plain centred 14 sp all-caps white label is the whole
        // tab, padded 16 dp at the sides and 8 dp above and below.
        if (mTabViewLayoutId != 0) {
            tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            label = (TextView) tab.findViewById(mTabViewTextViewId);
        } else {
            label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setAllCaps(true);
            label.setPadding(padding, padding / 2, padding, padding / 2);
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tab = label;
        }
        label.setText(title == null ? "" : title);
        tab.setOnClickListener(listener);
        // Weight 1 with wrap-content width makes the tabs split any width left over once the strip
        // fills the viewport.
        mTabStrip.addView(tab, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateSelection() {
        // Only the selected tab is fully opaque; the rest drop to 60 % alpha.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == mSelectedPosition);
            mTabStrip.getChildAt(i).setAlpha(i == mSelectedPosition ? 1f : 0.6f);
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            // Centres the tab, shifted toward the next one by the drag offset. Tab left 400, width
            // 100, view width 300 and offset 0.5 give target 450 and scroll 450 - 100 = 350. The
            // result is clamped at 0 for tabs near the start.
            int target = tab.getLeft() + Math.round(offset * tab.getWidth());
            scrollTo(Math.max(0, target - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = mTabStrip.getChildAt(mSelectedPosition);
        if (selected == null) {
            return;
        }
        float left = selected.getLeft();
        float right = selected.getRight();
        View next = mTabStrip.getChildAt(mSelectedPosition + 1);
        // Moves both edges toward the next tab: selected spanning 0 to 100, next spanning 100 to
        // 250 and offset 0.4 give 40 to 160. On the last tab there is no next view, so the bar
        // stays put.
        if (mSelectionOffset > 0f && next != null) {
            left += (next.getLeft() - left) * mSelectionOffset;
            right += (next.getRight() - right) * mSelectionOffset;
        }
        // The bar covers the bottom mUnderlineHeight pixels of the view.
        canvas.drawRect(left, getHeight() - mUnderlineHeight, right, getHeight(), mUnderlinePaint);
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the underline and the scroll position follow the drag; selected state and alpha
            // change in onPageSelected.
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
            if (mExternalListener != null) {
                mExternalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            mSelectionOffset = 0f;
            updateSelection();
            scrollToTab(position, 0f);
            if (mExternalListener != null) {
                mExternalListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mExternalListener != null) {
                mExternalListener.onPageScrollStateChanged(state);
            }
        }
    }
}
