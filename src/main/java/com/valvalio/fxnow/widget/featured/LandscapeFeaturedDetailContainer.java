/*
 * Lays out and animates a landscape featured-item panel, stacking a button container, detail copy,
 * a row of titles and an eyebrow upward from the bottom padding. Once a drag moves horizontally
 * past the touch slop, the gesture is replayed to the ViewPager as a synthetic down at the
 * original down point plus a move at the current x, and later events reach it with y pinned to the
 * down y. Previous and next titles sit one translation distance left and right of the current
 * title. The translate methods slide all titles together and cross-fade their alpha as a fraction
 * runs from 0 to 1. setViewPager supplies the pager that every pager call dereferences.
 */
package com.valvalio.fxnow.widget.featured;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.Lumberjack;

public class LandscapeFeaturedDetailContainer extends FeaturedDetailContainer {
	private static final String TAG = LandscapeFeaturedDetailContainer.class.getSimpleName();

	/**
	 * Also returned by getDetailHideThreshold, so the hide cut-off and the ALPHA setter share one
	 * value.
	 */
	private static final float DETAIL_VIEW_HIDE_THRESHOLD = 0.25f;
	private static final float TRANSLATION_PERCENTAGE_OF_SCREEN = 0.75f;
	/**
	 * Applies the value only while the view's current alpha is above 0.25; at or below it the view
	 * snaps to 0, so a view at 0.2 ends at 0 whatever value is passed.
	 */
	private static final ButterKnife.Setter<View, Float> ALPHA = new ButterKnife.Setter<View, Float>() {
		@Override public void set(View view, Float value, int index) {
			if (view.getAlpha() > DETAIL_VIEW_HIDE_THRESHOLD) {
				view.setAlpha(value);
			} else {
				view.setAlpha(0.0f);
			}
		}
	};
	private static final ButterKnife.Setter<View, Float> TRANS_X = new ButterKnife.Setter<View, Float>() {
		@Override
		public void set(View view, Float value, int index) {
			view.setTranslationX(value);
			view.invalidate();
		}
	};
	/**
	 * Pixel offset the detail view starts from when it animates in, read once from a dimension
	 * resource.
	 */
	private final int mDetailTransX;

	private ViewPager mPager;
	/**
	 * Set to 75% of the measured width on every layout, so 1000 px gives 750; mMaxWidth gets the
	 * same value.
	 */
	private int mTranslationX;
	private int mMaxWidth;

	public LandscapeFeaturedDetailContainer(Context context) {
		this(context, null);
	}

	public LandscapeFeaturedDetailContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LandscapeFeaturedDetailContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		final Resources res = getResources();
		mDetailTransX = res.getDimensionPixelSize(R.dimen.featured_detail_anim_distance);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
	}

	@Override
	protected boolean isPagerNull() {
		return mPager == null;
	}

	@Override
	protected boolean pagerOnInterceptTouchEvent(MotionEvent ev) {
		// Dereferences mPager, so isPagerNull must be false before any pager call.
		return mPager.onInterceptTouchEvent(ev);
	}

	@Override
	protected boolean pagerOnTouchEvent(MotionEvent ev) {
		return mPager.onTouchEvent(ev);
	}

	@Override
	protected boolean onInterceptMove(MotionEvent ev) {
		boolean interceptEvent = false;

		float dX = ev.getX() - mLastDownEventX;
		Lumberjack.d(TAG, String.format("Moving: dX = %.2f = %.2f - %.2f (mLastDownEventX=%.2f)",
						dX, ev.getY(0), mLastDownEventX, mLastDownEventX)
		);

		// Only horizontal distance from the down point is tested; vertical movement never triggers
		// the hand-off here.
		if (Math.abs(dX) > mTouchSlop) {
			Lumberjack.d(TAG, String.format("\u00a0\u00a0\u00a0\u00a0dX > touchSlop (%d)", mTouchSlop));

			// Pass a down event to the pager
			float currentX = ev.getX();
			// Mutates the incoming event in place: the pager first sees a down at the original
			// point, then a move at the current x with y held at the down y, so its drag starts
			// from the true origin. The second call's result overwrites the first.
			ev.setAction(MotionEvent.ACTION_DOWN);
			ev.setLocation(mLastDownEventX, mLastDownEventY);
			mPagerHasIntercepted = pagerOnInterceptTouchEvent(ev);
			Lumberjack.d(TAG, String.format("\u00a0\u00a0\u00a0\u00a0Passed DOWN to pager. mPagerHasIntercepted = %s",
					mPagerHasIntercepted));

			// Pass a horizontal move event on the pager
			ev.setAction(MotionEvent.ACTION_MOVE);
			ev.setLocation(currentX, mLastDownEventY);
			mPagerHasIntercepted = pagerOnInterceptTouchEvent(ev);
			Lumberjack.d(TAG, String.format("\u00a0\u00a0\u00a0\u00a0Passed MOVE to pager. mPagerHasIntercepted = %s",
					mPagerHasIntercepted));

			// Returning true takes the gesture from the children, and mPassingToPager marks that
			// later events go to the pager.
			interceptEvent = true;
			mPassingToPager = true;
		}

		return interceptEvent;
	}

	@Override
	protected MotionEvent getAdjustedMotionEvent(MotionEvent ev) {
		// Keeps y fixed at the down y so the pager sees purely horizontal motion; the same
		// instance is returned, changed.
		ev.setLocation(ev.getX(), mLastDownEventY);
		return ev;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mTranslationX = (int) (getMeasuredWidth() * TRANSLATION_PERCENTAGE_OF_SCREEN);
		mMaxWidth = (int) (getMeasuredWidth() * TRANSLATION_PERCENTAGE_OF_SCREEN);

		mCurrentTitle.setMaxWidth(mMaxWidth);
		mPreviousTitle.setMaxWidth(mMaxWidth);
		mNextTitle.setMaxWidth(mMaxWidth);

		int startX = getPaddingLeft();
		// b - t is the view height, so startY starts at the bottom edge in local coordinates and
		// moves up as each child is placed.
		int startY = b - t - getPaddingBottom();

		startY -= mDetailButtonBottomMargin;

		// Lay out the button container
		startY -= mButtonContainer.getMeasuredHeight();
		mButtonContainer.layout(startX, startY, startX + mButtonContainer.getMeasuredWidth(),
				startY + mButtonContainer.getMeasuredHeight());

		// Lay out the detail copy directly above the button container
		startY -= mDetail.getMeasuredHeight();
		mDetail.layout(startX, startY, startX + getMeasuredWidthBelowMax(mDetail),
				startY + mDetail.getMeasuredHeight());
		// The show-detail button covers the detail copy's full height.
		mShowDetailButton.layout(startX, startY, startX + mShowDetailButton.getMeasuredWidth(),
				startY + mDetail.getMeasuredHeight());

		startY -= mSpacingSmall + ((ViewGroup.MarginLayoutParams) mCurrentTitle.getLayoutParams()).bottomMargin;
		mCurrentTitle.layout(startX, startY - mCurrentTitle.getMeasuredHeight(),
				startX + getMeasuredWidthBelowMax(mCurrentTitle), startY);
		// Because the layout left is already startX, setX zeroes any translation left over from a
		// swipe.
		mCurrentTitle.setX(startX);
		// With 20 px padding and 1000 px width, the previous title starts at -730 and the next at
		// 770, both off to the sides.
		mPreviousTitle.layout(startX - mTranslationX, startY - mPreviousTitle.getMeasuredHeight(),
				startX - mTranslationX + getMeasuredWidthBelowMax(mPreviousTitle), startY);
		mNextTitle.layout(startX + mTranslationX, startY - mNextTitle.getMeasuredHeight(),
				startX + mTranslationX + getMeasuredWidthBelowMax(mNextTitle), startY);

		// Moves above the title's height and top margin so the eyebrow sits directly over the
		// title row.
		startY -= mCurrentTitle.getMeasuredHeight()
				+ ((ViewGroup.MarginLayoutParams) mCurrentTitle.getLayoutParams()).topMargin;
		mEyebrow.layout(startX, startY - mEyebrow.getMeasuredHeight(),
				startX + mEyebrow.getMeasuredWidth(), startY);
	}

	/**
	 * Caps a child's width at mMaxWidth; a 900 px measurement becomes 750 when the cap is 750.
	 */
	private int getMeasuredWidthBelowMax(View v) {
		int w = v.getMeasuredWidth();
		if (w > mMaxWidth) {
			w = mMaxWidth;
		}
		return w;
	}

	@Override
	protected void resetDefaultAlphaAndColors() {
		mCurrentTitle.setAlpha(1.0f);
		mPreviousTitle.setAlpha(0.0f);
		mNextTitle.setAlpha(0.0f);

		mCurrentTitle.setTextColor(mDefaultTitleColor);
		mPreviousTitle.setTextColor(mDefaultTitleColor);
		mNextTitle.setTextColor(mDefaultTitleColor);
	}

	@Override
	protected float getDetailHideThreshold() {
		return DETAIL_VIEW_HIDE_THRESHOLD;
	}

	@Override
	protected void translateTitlesBack(float basePercentage) {
		// Translation uses the raw fraction and alpha the interpolated one, so the reassignment
		// must come after the translation. At 0.5 with a 750 px distance, all titles shift -375
		// while the current title fades out and the next fades in.
		ButterKnife.apply(mTitleViews, TRANS_X, -mTranslationX * basePercentage);
		basePercentage = mInterpolator.getInterpolation(basePercentage);
		mCurrentTitle.setAlpha(1.0f - basePercentage);
		mNextTitle.setAlpha(basePercentage);
	}

	@Override
	protected void translateTitlesForward(float basePercentage) {
		// Titles move from +mTranslationX at 0 back to their laid-out place at 1, while the
		// previous title fades out and the current one fades in.
		ButterKnife.apply(mTitleViews, TRANS_X, mTranslationX * (1.0f - basePercentage));
		basePercentage = mInterpolator.getInterpolation(basePercentage);
		mCurrentTitle.setAlpha(basePercentage);
		mPreviousTitle.setAlpha(1.0f - basePercentage);
	}

	@Override
	protected ShowDetailsRunnable getNewShowDetailsRunnable() {
		return new TabletShowDetailsRunnable();
	}

	/**
	 * Animates the detail {@link android.view.View} in horizontally.
	 */
	private class TabletShowDetailsRunnable extends ShowDetailsRunnable {
		@Override
		protected ObjectAnimator getTransObjectAnimator(View detailView, int direction) {
			// Starts mDetailTransX times direction away and ends at 0, so the sign of direction
			// picks the side it enters from.
			return ObjectAnimator.ofFloat(detailView, TRANSLATION_X, mDetailTransX * direction, 0f);
		}
	}
}
