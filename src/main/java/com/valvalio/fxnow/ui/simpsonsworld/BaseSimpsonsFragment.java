/*
 * Base for fragments that report how far their first list item has scrolled to
 * FirstItemScrolledListener objects. onViewCreated gathers the subclass's listeners, adds the host
 * activity, and attaches one of the two nested scroll listeners: to an AbsListView if the subclass
 * supplies one, otherwise to a RecyclerView. Both nested listeners hold the fragment's list by
 * reference. They report changes of the first visible position and send scrolledBy the top of item
 * 0 while it is visible, or minus its height once it has scrolled off. onDestroy passes the
 * fragment to LeakCanary's RefWatcher.
 */
package com.valvalio.fxnow.ui.simpsonsworld;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSimpsonsFragment extends Fragment {
    private static final String TAG = BaseSimpsonsFragment.class.getSimpleName();

    /**
     * This list is rebuilt on each onViewCreated and handed by reference to the scroll listener,
     * so entries added to it later also get callbacks.
     */
    protected List<FirstItemScrolledListener> mFirstItemScrolledListeners;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFirstItemScrolledListeners = new ArrayList<FirstItemScrolledListener>();
        // Subclass listeners go in first and the activity last, which sets the order in which
        // callbacks fire.
        mFirstItemScrolledListeners.addAll(getFirstItemScrolledListeners());

        AbsListView absList = getBaseAbsList();
        if (absList != null) {
            // On the AbsListView path, a scroll listener is attached only when the activity
            // implements the interface; otherwise the subclass's listeners are collected but never
            // called.
            if (getActivity() instanceof FirstItemScrolledListener) {
                mFirstItemScrolledListeners.add((FirstItemScrolledListener)getActivity());

                // setOnScrollListener replaces any listener the list already had, while the
                // RecyclerView path adds one with addOnScrollListener.
                absList.setOnScrollListener(new OnListScrollListener(mFirstItemScrolledListeners));
            }
        }

        // The RecyclerView is used only when no AbsListView was returned, so a subclass that
        // supplies both gets the list path.
        if (absList == null) {
            if(getActivity() instanceof FirstItemScrolledListener) {
                RecyclerView recyclerView = getRecyclerView();

                if (recyclerView != null) {
                    mFirstItemScrolledListeners.add((FirstItemScrolledListener)getActivity());
                    recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener(mFirstItemScrolledListeners));
                }
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // RefWatcher checks that the destroyed fragment is later garbage collected and reports it
        // if it is not.
        RefWatcher refWatcher = FXNowApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Returning null by default leaves the RecyclerView path off unless a subclass overrides this.
     */
    @Nullable
    protected RecyclerView getRecyclerView() { return null; }

    @Nullable
    protected abstract AbsListView getBaseAbsList();

    protected abstract List<FirstItemScrolledListener> getFirstItemScrolledListeners();

    protected abstract int getMinDonutFloatingPosition();

    public static class OnListScrollListener implements AbsListView.OnScrollListener {

        private static final int FIRST_ITEM_POSITION = 0;

        private List<FirstItemScrolledListener> mListeners;
        /**
         * -1 means unknown, so the first non-empty onScroll always reports a position change.
         */
        private int mFirstVisibleItem = -1, mFirstItemHeight = -1;

        public OnListScrollListener(List<FirstItemScrolledListener> itemListeners) {
            mListeners = itemListeners;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            for (FirstItemScrolledListener listener : mListeners) {
                listener.onScrollStateChanged(scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With no children, getChildAt(0) below would return null, so an empty list sends no
            // callbacks.
            if (visibleItemCount == 0) {
                return; // Empty view, do nothing
            }

            // Only a change fires onFirstVisibleViewChanged; repeated onScroll calls at the same
            // position stay silent.
            if (firstVisibleItem != mFirstVisibleItem) {
                mFirstVisibleItem = firstVisibleItem;

                for (FirstItemScrolledListener listener : mListeners) {
                    listener.onFirstVisibleViewChanged(mFirstVisibleItem);
                }
            }

            // We need to do the following only if the first item is visible
            // because otherwise we would get the height of another item
            if (isFirstItemVisible(firstVisibleItem)) {

                // View is visible, so update the height
                updateFirstItemHeight(view);

                // While item 0 is first visible it is child 0, and its top is zero or negative as
                // it slides up. A header scrolled up by 120px gives scrolledBy(-120).
                View firstItem = view.getChildAt(FIRST_ITEM_POSITION);
                int topPosition = firstItem.getTop();

                for (FirstItemScrolledListener listener : mListeners) {
                    listener.scrolledBy(topPosition);
                }
            } else {
                // The height is measured off screen only when item 0 has never been seen, for
                // example when the list first appears already past its start. After that the
                // cached value is reused.
                if (mFirstItemHeight == -1) {
                    measureFirstItemHeight(view);
                }
                for (FirstItemScrolledListener listener : mListeners) {
                    // First item isn't visible so we simply substract to always
                    // get a negative value
                    listener.scrolledBy(-mFirstItemHeight);
                }
            }
        }

        private void updateFirstItemHeight(AbsListView view) {
            View firstVisibleView = view.getChildAt(0);
            mFirstItemHeight = firstVisibleView.getHeight();
        }

        private void measureFirstItemHeight(AbsListView view) {
            // Asks the adapter for a fresh row at position 0, passing no view to recycle, so the
            // row can be measured without being attached.
            View row = view.getAdapter().getView(FIRST_ITEM_POSITION, null, view);
            // The width is fixed to the list's inner width (1080 minus 16 and 16 of padding gives
            // 1048) and the height is left unspecified, so the row reports its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(), View.MeasureSpec.EXACTLY);
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mFirstItemHeight = row.getMeasuredHeight();
        }

        private boolean isFirstItemVisible(int firstVisibleItem) {
            return firstVisibleItem == FIRST_ITEM_POSITION;
        }
    }

    /**
     * RecyclerView version of OnListScrollListener with the same callbacks. It skips null entries
     * and never measures item 0 off screen.
     */
    public static class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        private List<FirstItemScrolledListener> mListeners;
        private int mFirstVisibleItem = -1, mFirstItemHeight = -1;

        public OnRecyclerViewScrollListener(List<FirstItemScrolledListener> itemListeners) {
            mListeners = itemListeners;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            View child = recyclerView.getChildAt(0);
            if (child == null) {
                return; // Empty view, do nothing
            }
            // Child indices restart at 0 for whatever views are laid out, so child 0 is mapped to
            // its adapter position.
            int firstVisibleItem = recyclerView.getChildAdapterPosition(child);

            if (mFirstVisibleItem != firstVisibleItem) {
                mFirstVisibleItem = firstVisibleItem;

                for (FirstItemScrolledListener listener : mListeners) {
                    if(listener != null) {
                        listener.onFirstVisibleViewChanged(mFirstVisibleItem);
                    }
                }
            }
            // We need to do the following only if the first item is visible
            // because otherwise we would get the height of another item
            if (firstVisibleItem == 0) {

                mFirstItemHeight = child.getMeasuredHeight();

                for (FirstItemScrolledListener listener : mListeners) {

                    if (listener != null) {
                        listener.scrolledBy(child.getTop());
                    }
                }
            } else {
                // If item 0 has not been seen since this listener was created, mFirstItemHeight is
                // still -1 and listeners receive scrolledBy(1).
                for (FirstItemScrolledListener listener : mListeners) {
                    if (listener != null) {
                        // First item isn't visible so we simply substract to always
                        // get a negative value
                        listener.scrolledBy(-mFirstItemHeight);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // newState is passed through unchanged as RecyclerView's scroll state value, while the
            // list version passes AbsListView's.
            for (FirstItemScrolledListener listener : mListeners) {
                if (listener != null) {
                    listener.onScrollStateChanged(newState);
                }
            }
        }
    }
}
