/*
 * Turns a ListView into one where, whenever scrolling stops or invalidateViews runs, one visible
 * child is treated as selected (by default the child crossing the vertical midpoint) and the
 * layout change around it is animated. animateView records every child's top and bottom, lets the
 * ViewAnimationListener change the views, then uses a two-pass pre-draw listener: the first pass
 * centers the selected child and relayouts, and the second records the new bounds and plays all
 * movements together with the listener's own animators. Children that the relayout detaches are
 * kept in mViewsToDraw and painted by hand in dispatchDraw until the animation ends. While an
 * animation runs, the internal scroll listener is detached and the list is disabled and
 * unclickable. A ViewAnimationListener must be set before any animation starts, because
 * animateView calls it without a null check.
 */
package com.ixrarel.autoexpandinglistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AutoExpandingListView extends ListView
{
	/**
	 * Returned by getAdapterPosition for footer and header children; both are negative, so they
	 * cannot collide with real item indices.
	 */
	public static final int	ADAPTER_POSITION_FOOTER	= -2;
	public static final int	ADAPTER_POSITION_HEADER	= -1;

	/**
	 * Decides which child index counts as selected and the top offset that centers a given view;
	 * both values are child-relative, not adapter positions.
	 */
	public interface SelectedViewListener
	{
		public int getSelectedViewPosition(AutoExpandingListView listView);

		public int getCenteredOffset(AutoExpandingListView listView, View view);
	}

	public interface ViewAnimationListener
	{
		public void modifyViews(AutoExpandingListView listView);

		public List<Animator> animateViews(AutoExpandingListView listView);
	}

	/**
	 * Snapshot of one visible child: its child index, its adapter index or one of the
	 * header/footer constants, and whether it is the selected child.
	 */
	public class ViewState
	{
		public View		view;
		public int		adapterPosition;
		public int		viewPosition;
		public boolean	selected;
	}

	private abstract class AnimatingListener implements ViewTreeObserver.OnPreDrawListener
	{
		/**
		 * False until the first pre-draw pass has centered and relayouted; the second pass sees
		 * true and runs the animation.
		 */
		protected boolean	mShouldRemoveObserver	= false;
	}

	/**
	 * Views the relayout removed from the list while they still need to animate out; drawn
	 * manually and cleared when the animation ends.
	 */
	private List<View>									mViewsToDraw				= new ArrayList<View>();
	/**
	 * The caller's listener; the public setter only stores it here, and the internal listener
	 * forwards every event to it.
	 */
	private OnScrollListener							mWrappedOnScrollListener;
	private ViewAnimationListener						mViewAnimationListener;

	private SelectedViewListener						mSelectedViewListener		= new SelectedViewListener()
																					{
																						@Override
																						public int getSelectedViewPosition(
																								AutoExpandingListView listView)
																						{
																							// Stays -1 when no child covers the midpoint, for
																							// example when the list is empty.
																							int selectedViewPos = -1;
																							int midpoint = listView.getHeight()
																									/ 2;

																							for (int i = 0; i < getChildCount(); i++)
																							{
																								View v = getChildAt(i);

																								// The test is half-open, so with a height of 1000
																								// (midpoint 500) a child spanning 400 to 500 is not
																								// selected, while the next one, spanning 500 to 700,
																								// is.
																								if (v.getTop() <= midpoint
																										&& v.getBottom() > midpoint)
																								{
																									selectedViewPos = i;
																									break;
																								}
																							}

																							return selectedViewPos;
																						}

																						@Override
																						public int getCenteredOffset(
																								AutoExpandingListView listView,
																								View view)
																						{
																							// Puts the view's middle on the list's middle: a
																							// list height of 1000 and a view height of 200 give
																							// a top offset of 400.
																							return listView.getHeight() / 2
																									- view.getHeight() / 2;
																						}
																					};

	private OnScrollListener							mOnScrollListener			= new OnScrollListener()
																					{
																						@Override
																						public void onScrollStateChanged(
																								AbsListView view,
																								int scrollState)
																						{
																							if (mWrappedOnScrollListener != null)
																							{
																								mWrappedOnScrollListener
																										.onScrollStateChanged(
																												view,
																												scrollState);
																							}

																							switch (scrollState)
																							{
																								// Only the idle state triggers an animation, so each
																								// fling or drag ends with exactly one call to
																								// animateSelectedView.
																								case OnScrollListener.SCROLL_STATE_IDLE:
																								{
																									animateSelectedView();
																									break;
																								}
																							}
																						}

																						@Override
																						public void onScroll(
																								AbsListView view,
																								int firstVisibleItem,
																								int visibleItemCount,
																								int totalItemCount)
																						{
																							if (mWrappedOnScrollListener != null)
																							{
																								mWrappedOnScrollListener
																										.onScroll(
																												view,
																												firstVisibleItem,
																												visibleItemCount,
																												totalItemCount);
																							}
																						}
																					};

	public AutoExpandingListView(Context context)
	{
		super(context);
		init();
	}

	public AutoExpandingListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public AutoExpandingListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		// Calls the superclass setter directly because the overridden setter only stores the
		// caller's listener.
		super.setOnScrollListener(mOnScrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener)
	{
		mWrappedOnScrollListener = onScrollListener;
	}

	public void setSelectedViewListener(SelectedViewListener listener)
	{
		mSelectedViewListener = listener;
	}

	public void setViewAnimationListener(ViewAnimationListener listener)
	{
		mViewAnimationListener = listener;
	}

	protected void centerView(View view, boolean smoothScroll)
	{
		centerView(view, smoothScroll, mSelectedViewListener.getCenteredOffset(this, view));
	}

	/**
	 * With smoothScroll, the work is posted so it runs after the current layout pass. A temporary
	 * scroll listener replaces the internal one until scrolling goes idle, then restores it and
	 * starts the animation. Without smoothScroll, the list jumps at once and nothing is animated
	 * here.
	 */
	public void centerView(final View view, boolean smoothScroll, final int centeredAt)
	{
		if (smoothScroll)
		{
			this.post(new Runnable()
			{
				@Override
				public void run()
				{
					// This temporary listener does not forward events to the caller's listener, so
					// that listener receives nothing during the smooth scroll.
					AutoExpandingListView.super.setOnScrollListener(new OnScrollListener()
					{
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState)
						{
							if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
							{
								AutoExpandingListView.super.setOnScrollListener(mOnScrollListener);
								animateSelectedView();
							}
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
						{}
					});

					// A view without a parent has no list position to scroll to, so the call is
					// skipped.
					if (view.getParent() != null)
					{
						smoothScrollToPositionFromTop(getPositionForView(view), centeredAt);
					}
				}
			});
		}
		else
		{
			if (view.getParent() != null)
			{
				setSelectionFromTop(getPositionForView(view), centeredAt);
			}
		}
	}

	@Override
	public void invalidateViews()
	{
		super.invalidateViews();
		// Every invalidateViews call also starts a selection animation.
		animateSelectedView();
	}

	public int getAdapterPosition(int viewChildPosition)
	{
		// Example: with 2 headers and first visible position 1, child 0 gives 1-2 = -1 (HEADER),
		// and child 3 gives 4-2 = 2, which is item 2 unless the wrapped adapter has 2 or fewer
		// items, in which case it is FOOTER.
		int viewIndex = getFirstVisiblePosition() + viewChildPosition;
		int adapterIndex = viewIndex - getHeaderViewsCount();

		// The else branch unwraps a HeaderViewListAdapter, if present, so that only the wrapped
		// items are counted.
		if (adapterIndex < 0)
		{
			adapterIndex = AutoExpandingListView.ADAPTER_POSITION_HEADER;
		}
		else if (adapterIndex >= (getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) getAdapter())
				.getWrappedAdapter() : getAdapter()).getCount())
		{
			adapterIndex = AutoExpandingListView.ADAPTER_POSITION_FOOTER;
		}

		return adapterIndex;
	}

	public List<ViewState> getCurrentState()
	{
		List<ViewState> state = new ArrayList<ViewState>();
		// Computed once, so every ViewState in the list is compared against the same selected
		// index.
		int selectedViewPos = mSelectedViewListener.getSelectedViewPosition(this);

		for (int i = 0; i < getChildCount(); i++)
		{
			View v = getChildAt(i);
			// translate concrete adapter position vs. AdapterListView's visible
			// position(s)
			state.add(getState(i, selectedViewPos));
		}

		return state;
	}

	/**
	 * Looks up the state of the given child view by scanning all children.
	 */
	@Deprecated
	public ViewState getState(View v)
	{
		// Remains null when v is not a current child.
		ViewState state = null;

		for (int i = 0; i < getChildCount(); i++)
		{
			if (v.equals(getChildAt(i)))
			{
				state = getState(i, mSelectedViewListener.getSelectedViewPosition(this));
				break;
			}
		}

		return state;
	}

	public ViewState getState(int childViewPosition)
	{
		return getState(childViewPosition, mSelectedViewListener.getSelectedViewPosition(this));
	}

	private ViewState getState(int viewChildPos, int selectedViewPos)
	{
		ViewState state = new ViewState();

		state.view = getChildAt(viewChildPos);
		state.viewPosition = viewChildPos;
		state.adapterPosition = getAdapterPosition(state.viewPosition);
		// Only the child whose index equals selectedViewPos is marked selected; -1 marks none.
		state.selected = selectedViewPos == state.viewPosition;

		return state;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Detached views are drawn before the real children, so the children paint over them. Each
		// view is shifted to its animated top, and the canvas is shifted back afterwards.
		if (!mViewsToDraw.isEmpty())
		{
			for (View v : mViewsToDraw)
			{
				canvas.translate(0, v.getTop());
				v.draw(canvas);
				canvas.translate(0, -v.getTop());
			}
		}

		super.dispatchDraw(canvas);
	}

	public int getSelectedViewPosition()
	{
		return mSelectedViewListener.getSelectedViewPosition(this);
	}

	public void animateSelectedView()
	{
		animateView(mSelectedViewListener.getSelectedViewPosition(this));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void animateView(final int viewPosition)
	{
		// Detached so that centering and relayout cannot fire another idle event and start a
		// second animation; the listener is restored in onAnimationEnd.
		super.setOnScrollListener(null);
		setEnabled(false);
		setClickable(false);

		// Holds each child's pre-change bounds, taken before modifyViews so the old and new
		// layouts can be compared.
		final HashMap<View, TranslationComposite> translationMap = new HashMap<View, TranslationComposite>(getChildCount());

		for (int i = 0; i < getChildCount(); i++)
		{
			View v = getChildAt(i);
			TranslationComposite translation = new TranslationComposite();
			translation.oldTop = v.getTop();
			translation.oldBottom = v.getBottom();
			translation.view = v;
			translation.viewIndex = getPositionForView(v);

			translationMap.put(v, translation);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				// Transient state keeps the list from recycling these view objects during the
				// relayout, so the same instances can still be animated.
				v.setHasTransientState(true);
			}
		}

		mViewAnimationListener.modifyViews(this);

		final ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(new AnimatingListener()
		{
			@Override
			public boolean onPreDraw()
			{
				// First pass: centers the child at viewPosition using its pre-change index,
				// requests layout, and returns false so that the unanimated frame is not drawn.
				if (!mShouldRemoveObserver)
				{
					mShouldRemoveObserver = true;
					if (viewPosition >= 0)
					{
						centerView(getChildAt(viewPosition), false);
					}

					requestLayout();
				}
				else
				{
					observer.removeOnPreDrawListener(this);

					List<Animator> animators = new LinkedList<Animator>();

					for (TranslationComposite translation : translationMap.values())
					{
						View v = translation.view;
						translation.newTop = v.getTop();
						translation.newBottom = v.getBottom();

						// After the relayout, a view with no parent has left the list; it is kept
						// so it can still be drawn while it animates.
						if (v.getParent() == null)
						{
							mViewsToDraw.add(v);
						}

						// getAnimation snaps the view back to its old bounds, so the frame drawn
						// by this pass shows the old layout.
						animators.add(getAnimation(translation));

						if (v.getParent() != null)
						{
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							{
								// Views that are still attached release their transient state now;
								// detached ones release it in onAnimationEnd.
								v.setHasTransientState(false);
							}
						}
					}

					animators.addAll(mViewAnimationListener.animateViews(AutoExpandingListView.this));

					setEnabled(false);
					setClickable(false);

					AnimatorSet s = new AnimatorSet();
					s.playTogether(animators);
					s.addListener(new AnimatorListenerAdapter()
					{
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void onAnimationEnd(android.animation.Animator animation)
						{
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							{
								for (View v : mViewsToDraw)
								{
									v.setHasTransientState(false);
								}
							}

							mViewsToDraw.clear();
							setEnabled(true);
							setClickable(true);
							AutoExpandingListView.super.setOnScrollListener(mOnScrollListener);
						}
					});
					s.start();

					// Returning true lets this frame draw with every view back at its old bounds,
					// the start point of the animators.
					return true;
				}

				return false;
			}
		});
	}

	private Animator getAnimation(TranslationComposite composite)
	{
		// Restores the old bounds first so the animation starts from where the view was. Example:
		// old 100–300 and new 150–450 slide the view down by 50 while its height grows from 200 to
		// 300.
		composite.view.setTop(composite.oldTop);
		composite.view.setBottom(composite.oldBottom);

		PropertyValuesHolder translationTop = PropertyValuesHolder.ofInt("top", composite.oldTop, composite.newTop);
		PropertyValuesHolder translationBottom = PropertyValuesHolder.ofInt("bottom", composite.oldBottom, composite.newBottom);

		return ObjectAnimator.ofPropertyValuesHolder(composite.view, translationTop, translationBottom);
	}

	/**
	 * Old and new vertical bounds of one child for a single animation; viewIndex is only used by
	 * toString.
	 */
	static class TranslationComposite
	{
		View	view;
		int		oldTop;
		int		oldBottom;
		int		newTop;
		int		newBottom;
		int		viewIndex;

		@Override
		public String toString()
		{
			return String.format("[v:%d, old:(%d,%d) new:(%d,%d)]", viewIndex, oldTop, oldBottom, newTop, newBottom);
		}
	}
}
