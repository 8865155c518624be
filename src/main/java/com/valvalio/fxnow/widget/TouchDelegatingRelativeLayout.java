/*
 * Keeps several horizontal TwoWayView schedule rows scrolled in step with one master row. addView
 * takes the first TwoWayView child as the master and every later one as a delegate. The layout
 * intercepts every touch and forwards it, shifted into the master's coordinates, to the master
 * alone. The master's scroll listener then repositions each delegate so that the show covering the
 * master's first visible half-hour slot lines up at the same pixel offset.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.ScheduleItemAdapter;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.util.CollectionsUtils;

import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class TouchDelegatingRelativeLayout extends RelativeLayout {
    public TwoWayView mMasterView;
    public List<TwoWayView> mDelegateViews = CollectionsUtils.newArrayList();
    /**
     * Pixel width of one half-hour slot, used to turn a slot difference into a scroll offset.
     */
    private final int mHalfHourSlotWidth;

    public TouchDelegatingRelativeLayout(Context context) {
        this(context, null);
    }

    public TouchDelegatingRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchDelegatingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHalfHourSlotWidth = context.getResources().getDimensionPixelSize(R.dimen.schedule_item_width);
    }
    private TwoWayView.OnScrollListener mOnScrollListener = new TwoWayView.OnScrollListener() {

        private int mLastScrollX;

        @Override
        public void onScrollStateChanged(TwoWayView view, int scrollState) {
        }

        @Override
        public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view.getChildCount() == 0) {
                //nothing to do here really
                return;
            }

            //grab the offset of the first item in the view (might actually be offscreen)
            View firstItem = view.getChildAt(0);
            // Left edge of the master's first child, which is negative when that child is partly
            // scrolled off. It serves as the base offset for every delegate.
            int offsetX = firstItem.getLeft();

            for (TwoWayView list : mDelegateViews) {
                // Each delegate's adapter must be a ScheduleItemAdapter or the cast throws; a row
                // with no adapter is skipped.
                ScheduleItemAdapter adp = (ScheduleItemAdapter) list.getAdapter();
                if (adp != null) {
                    //need to find which schedule item is the first one visible
                    //calculate everything by half hour slots
                    int slotOfCurrentItem = 0;
                    // Walks the shows and sums their half-hour slots until one spans the master's
                    // first visible slot index. For example, with durations 60 and 90 and slot 3
                    // first, show 0 covers slots 0-1 and show 1 covers slots 2-4. Item 1 is chosen
                    // with relativeSlot -1, which places it one slot width left of offsetX. If no
                    // show matches within the loop bounds, the row stays where it is.
                    for (int i = 0; i <= firstVisibleItem && i < adp.getCount(); i++) {
                        Schedule s = adp.getItem(i);
                        //number of half hour slots this show covers
                        int showToSlot = s.getRoundedDuration() / 30;

                        if (slotOfCurrentItem <= firstVisibleItem && (slotOfCurrentItem + showToSlot) > firstVisibleItem) {
                            //this is our visible show. set the scroll position to the correct
                            //positionalOffset for that show
                            int relativeSlot = slotOfCurrentItem - firstVisibleItem;
                            list.setSelectionFromOffset(i, (mHalfHourSlotWidth * relativeSlot) + offsetX);
                            break;
                        }
                        slotOfCurrentItem += showToSlot;
                    }
                }
            }
        }
    };

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        // Children added by inflation also come through this overload, so the master and the
        // delegates are picked in the order the children are added.
        super.addView(child, index, params);
        if (child instanceof TwoWayView) {
            TwoWayView v = (TwoWayView) child;
            if (mMasterView == null) {
                mMasterView = v;
                mMasterView.setOnScrollListener(mOnScrollListener);
            } else {
                mDelegateViews.add(v);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The copy is shifted into the master's local coordinates so the original event keeps its
        // coordinates for the framework. recycle returns the copy to the pool.
        MotionEvent masterEvent = MotionEvent.obtain(ev);
        masterEvent.setLocation(ev.getX() - mMasterView.getLeft(), ev.getY() - mMasterView.getTop());
        mMasterView.onInterceptTouchEvent(masterEvent);
        masterEvent.recycle();
        // Returning true intercepts every gesture from its first event, so the children, delegates
        // included, never receive touches directly and the rest of each gesture arrives in
        // onTouchEvent. This relies on mMasterView having been set by addView.
        return true;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        MotionEvent masterEvent = MotionEvent.obtain(ev);
        masterEvent.setLocation(ev.getX() - mMasterView.getLeft(), ev.getY() - mMasterView.getTop());
        mMasterView.onTouchEvent(masterEvent);
        masterEvent.recycle();
        // Consumes every event whatever the master returns, so this layout keeps receiving the
        // rest of the gesture.
        return true;
    }
}
