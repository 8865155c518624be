/*
 * Base fragment that injects itself through the application object graph in onCreate. Once its
 * view exists, it attaches a scroll listener to the list supplied by the subclass. That listener
 * reports the first item's vertical offset to every FirstItemScrolledListener collected from the
 * subclass, plus the host activity when it implements that interface.
 */
package com.valvalio.fxnow.simpsonsworld.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.simpsonsworld.interfaces.FirstItemScrolledListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSimpsonsFragment extends Fragment {
    private static final String TAG = BaseSimpsonsFragment.class.getSimpleName();

    protected List<FirstItemScrolledListener> mFirstItemScrolledListeners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs in onCreate, which comes before the view is created, so injected fields
        // are already set when subclasses build their views.
        FXNowApplication.getInstance().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new list is built each time the view is created, so listeners from an earlier view are
        // not carried over.
        mFirstItemScrolledListeners = new ArrayList<>();

        // add any passed in listeners
        mFirstItemScrolledListeners.addAll(getFirstItemScrolledListeners());

        // add the activity to the listeners if it implements
        // the appropriate listener
        AbsListView absList = getBaseAbsList();
        // The scroll listener is attached whenever a list exists; the activity is added
        // only when it implements FirstItemScrolledListener.
        if (getActivity() instanceof FirstItemScrolledListener) {
            mFirstItemScrolledListeners.add((FirstItemScrolledListener) getActivity());
        }
        if (absList != null) {
            absList.setOnScrollListener(new OnListScrollListener(mFirstItemScrolledListeners));
        }

    }

    /**
     * Must not return null, because addAll throws NullPointerException on a null collection.
     */
    protected abstract List<FirstItemScrolledListener> getFirstItemScrolledListeners();

    @Nullable
    protected abstract AbsListView getBaseAbsList();

    public static class OnListScrollListener implements AbsListView.OnScrollListener {

        private static final int FIRST_ITEM_POSITION = 0;

        private List<FirstItemScrolledListener> mListeners;
        /**
         * -1 means the first item's height is not yet known; the value is cached once it is read
         * or measured.
         */
        private int mFirstItemHeight = -1;

        public OnListScrollListener(List<FirstItemScrolledListener> listeners) {
            mListeners = listeners;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // When no rows are on screen, nothing is reported.
            if (visibleItemCount != 0) {
                if (isFirstItemVisible(firstVisibleItem)) {
                    updateFirstItemHeight(view);
                    View child = view.getChildAt(0);
                    // The child at index 0 is the first item. Its top is 0 at rest and becomes
                    // negative as it scrolls up, for example -40 after 40 pixels.
                    int topPosition = child.getTop();

                    for (FirstItemScrolledListener listener : mListeners) {
                        listener.scrolledBy(topPosition);
                    }
                } else {
                    // Once the first item is off screen, listeners get its negated full height, so
                    // a 200-pixel item reports -200. If the list started past that item, its
                    // height is measured once here.
                    if (mFirstItemHeight == -1) {
                        measureFirstItemHeight(view);
                    }
                    for (FirstItemScrolledListener listener : mListeners) {
                        listener.scrolledBy(-mFirstItemHeight);
                    }
                }
            }
        }

        private void updateFirstItemHeight(AbsListView view) {
            View child = view.getChildAt(0);
            // This is re-read every time the item is visible, so a later change in its height
            // replaces the cached value.
            mFirstItemHeight = child.getHeight();
        }

        private void measureFirstItemHeight(AbsListView view) {
            // Builds a fresh row for position 0 without reusing a view. It measures the row at
            // exactly the list's content width (1080 minus 16 and 16 padding gives 1048) with
            // unbounded height.
            View row = view.getAdapter().getView(FIRST_ITEM_POSITION, null, view);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(), View.MeasureSpec.EXACTLY);
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mFirstItemHeight = row.getMeasuredHeight();
        }

        private boolean isFirstItemVisible(int firstVisibleItem) {
            return firstVisibleItem == FIRST_ITEM_POSITION;
        }

    }
}
