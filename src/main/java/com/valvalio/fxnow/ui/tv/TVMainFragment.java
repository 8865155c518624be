/*
 * Hosts the TV home screen: a header fragment with navigation rows docked on the left, and a
 * content fragment beside it that is swapped according to which row takes focus. Focus and remote
 * keys drive the layout. DPAD right from the header, or focus moving into content, slides both
 * containers left until the header shows only its peeking width, and Back or refocusing a row
 * slides them back. The mIsHeaderHidden and mIsHeaderAnimating flags are shared by the key
 * interceptor, the focus listener and the animator, so keys are swallowed while a slide runs. Rows
 * also drive background color transitions and analytics page views, and focus is saved on stop and
 * restored on start.
 */
package com.valvalio.fxnow.ui.tv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.tv.TVContentLayout;
import com.valvalio.fxnow.widget.tv.TVNavLayout;
import com.valvalio.fxnow.widget.tv.TVNavTextView;

import java.lang.ref.WeakReference;

public class TVMainFragment extends Fragment implements BaseTVActivity.OnInterceptKeyEvent {
    private static final String HEADER_FRAG_TAG = "tv_header_fragment_tag";

    private static final long ANIMATION_DURATION_SHORT_MS = 150;
    private static final long ANIMATION_DURATION_LONG_MS  = 300;
    /**
     * One millisecond, so the TransitionDrawable calls in checkContainerColor jump almost at once
     * to their end state while keeping the same start/reverse logic.
     */
    private static final long ANIMATION_DURATION_NONE     = 1;

    @InjectView(R.id.tv_dock_container)	FrameLayout    mDockContainer;
    @InjectView(R.id.tv_header_dock) FrameLayout        mHeaderContainer;
    @InjectView(R.id.tv_content_dock) TVContentLayout   mContentContainer;

    private TVHeaderFragment  mTVHeaderFragment;
    private BaseContentFragment mTVContentFragment;
	private DisplayMetrics mMetrics     = new DisplayMetrics();
	/**
	 * Held weakly so a saved focus target does not keep a detached view alive; it is set in
	 * saveFocus, then used once and cleared in focusLastFocusedView.
	 */
	private WeakReference<View> mLastFocusedViewReference;

	/**
	 * Stays 0 until the first swap, so reloadCurrentFragment needs a prior swapContentFragment,
	 * because 0 matches no case in getTVContentFragment and that method throws.
	 */
	private int     mActiveNavId;
    /**
     * The colors last applied; checkContainerColor compares a row's colors against these to decide
     * whether the background transitions must run.
     */
    private int     mMainNavColor       = Color.BLACK;
	private int     mMainDockColor      = Color.BLACK;
    /**
     * getPosition() of the content fragment shown last, compared with the next one to pick the
     * slide direction.
     */
    private int     mPreviousPosition   = 0;
    private boolean mIsHeaderHidden     = false;
    private boolean mIsHeaderAnimating  = false;
    /**
     * Set by skipNextHeaderAnimation and consumed by the next startHeaderTransition call that gets
     * past the animating check.
     */
    private boolean mSkipNextHeaderAnimation = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mMainNavColor  = getResources().getColor(R.color.tv_navigation_bar);
		mMainDockColor = getResources().getColor(R.color.tv_page_background);

        // This instance is discarded in onCreateView if the child FragmentManager already holds a
        // restored header under HEADER_FRAG_TAG.
        mTVHeaderFragment = new TVHeaderFragment();
        mTVHeaderFragment.setOnExternalClickListener(mOnExternalClickListener);
        mTVHeaderFragment.setOnExternalFocusChangeListener(mOnExternalFocusChangeListener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Registering routes remote keys through onInterceptKeyEvent before the view hierarchy
        // sees them; under any other activity type no interception happens.
        if (getActivity() instanceof BaseTVActivity)
			((BaseTVActivity) getActivity()).setOnKeyInterceptListener(this);

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
	}

	@Nullable
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tv_main, container, false);
        ButterKnife.inject(this, view);

		// View elevation exists only from Lollipop on, so older devices keep a flat header.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			mHeaderContainer.setElevation(getResources().getDimension(R.dimen.tv_header_elevation));

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment existingHeader = fragmentManager.findFragmentByTag(HEADER_FRAG_TAG);
        /*
         * reuse the header fragment if one is already attached
         */
        if (existingHeader == null) {
            // commit() only schedules the add, so the header's view may not exist yet when onStart
            // runs; focusLastFocusedView checks for that.
            fragmentManager.beginTransaction()
                    .add(R.id.tv_header_dock, mTVHeaderFragment, HEADER_FRAG_TAG)
                    .commit();
        }
        else {
            // The listeners set in onCreate went to the unused new instance, so they are set again
            // on the restored one.
            mTVHeaderFragment = (TVHeaderFragment)existingHeader;
            mTVHeaderFragment.setOnExternalClickListener(mOnExternalClickListener);
            mTVHeaderFragment.setOnExternalFocusChangeListener(mOnExternalFocusChangeListener);
        }

		return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        focusLastFocusedView();
    }

    @Override
    public void onStop() {
        // Focus is captured before super.onStop so that onStart can restore it.
        saveFocus();
        super.onStop();
    }

    public void saveFocus() {
        // Skipped while the activity finishes or when no view exists. findFocus may return null,
        // which focusLastFocusedView treats the same as having nothing saved.
        if(!getActivity().isFinishing() && getView() != null)
            mLastFocusedViewReference = new WeakReference<>(getView().findFocus());
    }

    /**
     * KeyEvent dispatched from the BaseTVActivity
     * Returning 'true' in this method stops the Event from being further propagated by the View Hierarchy
     * DO NOT return 'true' when the event should dispatch
     *
     * @param event Key Event from Remote Control
     * @return true to stop the Key Propagation, else false
     */
    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        // While the header slides, every key is consumed so that focus cannot move partway through
        // the animation.
        if (mIsHeaderAnimating)
            return true;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Only on key down and only when focus sits inside the header: the key becomes a
                // hide transition and is not passed on, so DPAD does not also move focus.
                if(event.getAction() == KeyEvent.ACTION_DOWN && !mIsHeaderHidden) {
                    View view = mHeaderContainer.findFocus();
                    if(view != null) {
                        startHeaderTransition(getActivity(), true);
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                // Back on key up while the header is hidden shows the header again, and the key is
                // not passed on.
                if(event.getAction() == KeyEvent.ACTION_UP && mIsHeaderHidden) {
                    startHeaderTransition(getActivity(), false);
                    return true;
                }
                break;
        }

        return false;
    }

    public void focusLastFocusedView() {
        // If nothing was saved or the view has been collected, focus falls back to the header
        // fragment's root view, but only when that view exists.
        if(mLastFocusedViewReference != null && mLastFocusedViewReference.get() != null) {
            View   lastFocusedView = mLastFocusedViewReference.get();
            lastFocusedView.requestFocus();
            mLastFocusedViewReference = null;
        }
        else if (mTVHeaderFragment.getView() != null){
            mTVHeaderFragment.getView().requestFocus();
        }
    }

    /**
     * Needs both fragments in place; the content fragment exists only after a swap or a reload.
     */
    public void onBlurredContentHidden() {
        mTVHeaderFragment.onBlurredContentHidden();
        mTVContentFragment.onBlurredContentHidden();
    }

    /**
     * Makes the next header transition apply immediately, without animation
     */
    public void skipNextHeaderAnimation() {
        mSkipNextHeaderAnimation = true;
    }

    /**
     * Begins the Transition of the Header Layout to/from Focusing a Content Fragment Element
     *
     * @param context - Context used to read the header dimensions
     * @param hide - true to hide the header, false to show it
     */
    public void startHeaderTransition(Context context, final boolean hide) {
        // A call made during a running slide is dropped, and a pending skip request stays set for
        // the next call.
        if (mIsHeaderAnimating)
            return;

        Resources resources    = context.getResources();
        final int headerWidth  = resources.getDimensionPixelSize(R.dimen.tv_header_width);
        final int peekingWidth = resources.getDimensionPixelSize(R.dimen.tv_header_peeking_width);
        // For example, a header width of 300px and a peeking width of 80px give a delta of 220, so
        // the hidden state translates both containers by -220.
        final int delta        = headerWidth - peekingWidth;

        // The immediate path sets the final translation and visibility only: no content-fragment
        // callbacks, focus forcing, page tracking or select-key re-enable.
        if (mSkipNextHeaderAnimation) {
            mSkipNextHeaderAnimation = false;
            mIsHeaderHidden          = hide;

            int translationX = hide ? -delta : 0;

            mContentContainer.setTranslationX(translationX);
            mHeaderContainer.setTranslationX(translationX);
            mTVHeaderFragment.updateContentVisibility(!hide, false);

            return;
        }

        mTVContentFragment.onTransitionStart(hide);
        mTVHeaderFragment.updateContentVisibility(!hide, true);

        // Animates 0 to 1 only as a clock; the update listener reads the fraction and computes the
        // translation itself.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        // Hiding accelerates away and showing decelerates into place.
        animator.setInterpolator(hide ? new AccelerateInterpolator() : new DecelerateInterpolator());
        animator.setDuration(ANIMATION_DURATION_LONG_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animWeight   = animation.getAnimatedFraction();
                float inverseDelta = (1.0f - animWeight);
                // factor is the hidden share, rising 0→1 when hiding and falling 1→0 when showing;
                // with a delta of 220 and a fraction of 0.5, both containers sit at -110 (the int
                // cast truncates toward zero).
                float factor       = hide ? animWeight : inverseDelta;
                int   translation  = (int) -(factor * delta);

                TVMainFragment.this.mContentContainer.setTranslationX(translation);
                TVMainFragment.this.mHeaderContainer.setTranslationX(translation);
                mTVContentFragment.onTransistionAnimationUpdate(factor);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The animating flag is set here and cleared at the end, bracketing the window in
                // which keys are swallowed and further transitions are ignored.
                mIsHeaderAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TVNavLayout layout = ((TVNavLayout)mHeaderContainer.findViewById(R.id.tv_nav_layout));

                // Header rows stay unfocusable after hiding only when the content fragment asks
                // for it; every other outcome restores normal descendant focus.
                if (hide && mTVContentFragment.blockHeaderFocusabilityDuringAnimation())
                    layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                else
                    layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                mTVContentFragment.setExpanding(hide);

                // Force focus on the appropriate container
                if (hide) {
                    // After hiding, focus is pulled into the content container if no view inside
                    // it already holds focus.
                    if (mContentContainer.findFocus() == null)
                        mContentContainer.requestFocus();

                    // A page view is recorded only when the content is entered, not when the
                    // header returns.
                    trackPageView();
                }
                else {
                    // When showing, the row focused last in the nav layout is preferred, then the
                    // header container itself.
                    if(mHeaderContainer.findFocus() == null) {

                        if(layout.getLastFocusedChildView() != null) {
                            layout.getLastFocusedChildView().requestFocus();
                        }
                        else {
                            mHeaderContainer.requestFocus();
                        }
                    }
                }

                // The hidden state changes only at the end, so the focus listener still sees the
                // old state during the slide.
                mIsHeaderHidden    = hide;
                mIsHeaderAnimating = false;

                ((BaseTVActivity) getActivity()).enableSelectKeyEvents(true);
            }
        });
        animator.start();
    }

    private void trackPageView() {
        // Matches by simple class name; content types not listed here record nothing.
        String name = mTVContentFragment.getClass().getSimpleName();

        if (TVFeaturedContentFragment.class.getSimpleName().equals(name)) {
            AnalyticsUtils.trackPageView("home:home page", "home page", getActivity());
        } else if (TVShowListFragment.class.getSimpleName().equals(name)) {
            AnalyticsUtils.trackPageView("shows:shows page",       "shows page",     getActivity());
        } else if (TVMoviesFragment.class.getSimpleName().equals(name)) {
            AnalyticsUtils.trackPageView("movies:movies page",     "movies page",    getActivity());
        } else if (TVSimpsonsWorldFragment.class.getSimpleName().equals(name)) {
            AnalyticsUtils.trackPageView("simpsons world:home page", "home page", getActivity());
        } else if (TVSettingsFragment.class.getSimpleName().equals(name)) {
            AnalyticsUtils.trackPageView("settings:settings page", "settings page", getActivity());
        }
    }

    /**
     * The header and dock backgrounds must be TransitionDrawables. startTransition moves to the
     * second layer for the tv_nav_simpsons row, reverseTransition returns to the first for any
     * other row, and the hamburger icon follows.
     */
    public void checkContainerColor(TVNavTextView view, boolean shouldAnimatie) {
        int currentDockColor = mMainDockColor;
        int currentNavColor  = mMainNavColor;
        int newDockColor     = view.getDockColor();
        int newNavColor      = view.getNavColor();

        // Returns with no change when either the dock color or the nav color already equals the
        // row's color.
        if (currentDockColor == newDockColor || currentNavColor == newNavColor)
            return;

        mMainDockColor = newDockColor;
	    mMainNavColor = newNavColor;

        // The animated path takes 150 ms; the other path uses the 1 ms duration to switch at once.
        if(shouldAnimatie) {
            TransitionDrawable td = (TransitionDrawable) mHeaderContainer.getBackground();

            if (view.getId() == R.id.tv_nav_simpsons) {
                td.startTransition((int) ANIMATION_DURATION_SHORT_MS);

                td = (TransitionDrawable) mDockContainer.getBackground();
                td.startTransition((int) ANIMATION_DURATION_SHORT_MS);

                mTVHeaderFragment.updateHamburgerIcon(true);
            }
            else {
                td.reverseTransition((int) ANIMATION_DURATION_SHORT_MS);

                td = (TransitionDrawable) mDockContainer.getBackground();
                td.reverseTransition((int) ANIMATION_DURATION_SHORT_MS);

                mTVHeaderFragment.updateHamburgerIcon(false);
            }
        }
        else {
            TransitionDrawable td = (TransitionDrawable) mHeaderContainer.getBackground();

            if (view.getId() == R.id.tv_nav_simpsons) {
                td.startTransition((int) ANIMATION_DURATION_NONE);

                td = (TransitionDrawable) mDockContainer.getBackground();
                td.startTransition((int) ANIMATION_DURATION_NONE);

                mTVHeaderFragment.updateHamburgerIcon(true);
            }
            else {
                td.reverseTransition((int) ANIMATION_DURATION_NONE);

                td = (TransitionDrawable) mDockContainer.getBackground();
                td.reverseTransition((int) ANIMATION_DURATION_NONE);

                mTVHeaderFragment.updateHamburgerIcon(false);
            }
        }
    }

    public void swapContentFragment(View view, boolean shouldAnimatie) {
        if (view == null || !(view instanceof TVNavTextView))
            return;

        int viewId   = view.getId();
		// The search row never replaces content (its click opens search instead), and refocusing
		// the active row does not rebuild its fragment.
		if (viewId != R.id.tv_nav_search && viewId != mActiveNavId) {
			mActiveNavId = viewId;

            // The old fragment's listener is detached so its focus changes no longer drive the
            // header.
            if (mTVContentFragment != null)
                mTVContentFragment.setOnExternalFocusChangeListener(null);

			mTVContentFragment = getTVContentFragment(viewId);
            mTVContentFragment.setOnExternalFocusChangeListener(mOnExternalFocusChangeListener);

		    if(shouldAnimatie) {
				int in, out;

                // Moving from position 1 to 3 flies the new page in from the bottom, and 3 to 1
                // flies it in from the top; equal positions take the from-top pair.
                if(mPreviousPosition < mTVContentFragment.getPosition()) {
					in = R.anim.fly_in_bottom;
					out = R.anim.fly_out_top;
		        }
				else {
					in = R.anim.fly_in_top;
					out = R.anim.fly_out_bottom;
		        }

                mPreviousPosition = mTVContentFragment.getPosition();
                getChildFragmentManager().beginTransaction().setCustomAnimations(in, out)
                        .replace(R.id.tv_content_dock, mTVContentFragment).commit();
		    }
			else {
                mPreviousPosition = mTVContentFragment.getPosition();
                // Two separate transactions: an empty Fragment first takes the dock without
                // animation, then the new content fades in over it.
                getChildFragmentManager().beginTransaction().replace(R.id.tv_content_dock, new Fragment()).commit();
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                        .replace(R.id.tv_content_dock, mTVContentFragment).commit();
		    }
	    }
	}

	/**
	 * Builds a new instance on each call, so content state is not kept across swaps; an unknown id
	 * throws.
	 */
	private BaseContentFragment getTVContentFragment(int headerRowId){
        BaseContentFragment fragment;

		switch (headerRowId) {
            case R.id.tv_nav_featured:
                fragment = new TVFeaturedContentFragment();
                break;

            case R.id.tv_nav_shows:
                fragment = new TVShowListFragment();
                break;

            case R.id.tv_nav_movies:
                fragment = new TVMoviesFragment();
                break;

            case R.id.tv_nav_simpsons:
                fragment = new TVSimpsonsWorldFragment();
                break;

            case R.id.tv_nav_settings:
                fragment = new TVSettingsFragment();
                break;

            default:
                throw new IllegalStateException("Unknown Header Row ID - Content Fragment not Defined!");
		}

		return fragment;
	}

    public void reloadCurrentFragment() {
        if(mTVContentFragment != null)
            mTVContentFragment.setOnExternalFocusChangeListener(null);

        mTVContentFragment = getTVContentFragment(mActiveNavId);
        mTVContentFragment.setOnExternalFocusChangeListener(mOnExternalFocusChangeListener);

        Bundle args = new Bundle();
        // The "prevent_produce" flag marks this rebuilt fragment as a reload; only the content
        // fragment reads it.
        args.putBoolean("prevent_produce", true);

        mTVContentFragment.setArguments(args);

        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.tv_content_dock, mTVContentFragment).commit();

        // commit() is scheduled rather than run at once, so focus is requested on the main looper
        // 50 ms later, giving the pending replace time to run.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mContentContainer.requestFocus();
            }
        }, 50);
    }

    /**
     * Returns "random:" while TVSimpsonsWorldFragment is shown and "featured:" for any other
     * content.
     */
    public String getFeaturedType() {
        String name = mTVContentFragment.getClass().getSimpleName();

        if (TVSimpsonsWorldFragment.class.getSimpleName().equals(name))
            return "random:";

        return "featured:";
    }

    public TVHeaderFragment getHeaderFragment() {
        return mTVHeaderFragment;
    }

	/**
	 * A row click passes the header fragment's isVisible() as the hide flag, so clicking while the
	 * header is visible slides it away; the search row opens TVSearchActivity instead.
	 */
	private final View.OnClickListener mOnExternalClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            if (v == null || !(v instanceof TVNavTextView))
                return;

            if (v.getId() != R.id.tv_nav_search) {
                startHeaderTransition(v.getContext(), mTVHeaderFragment.isVisible());
            }
            else {
                Intent intent = new Intent(v.getContext(), TVSearchActivity.class);
                startActivity(intent);
            }
		}
	};

    private final View.OnFocusChangeListener mOnExternalFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The tag marks nav rows as true and content views as false; views without the tag
			// stay null and are ignored while the header is shown.
			Boolean isHeaderView = (Boolean) v.getTag(R.id.is_header_view);

			if(hasFocus) {
				if(mIsHeaderHidden) {
                    // Read before startHeaderTransition consumes the skip flag, so the color
                    // change and the swap also skip animation when the slide did.
                    boolean shouldAnimate = !mSkipNextHeaderAnimation;

					startHeaderTransition(v.getContext(), false);

					if(isHeaderView != null && isHeaderView) {
                        TVNavTextView view = (TVNavTextView)v;
						checkContainerColor(view, shouldAnimate);
                        swapContentFragment(view, shouldAnimate);
                    }
		        }
				else {
					if(isHeaderView !=  null) {
                        if (isHeaderView) {
                            TVNavTextView view = (TVNavTextView)v;
                            checkContainerColor(view, true);
                            swapContentFragment(view, true);
                        }
                        else {
                            // Focus landing on a content-tagged view while the header is shown
                            // hides the header.
                            startHeaderTransition(v.getContext(), true);
                        }
                    }
                }
            }
		}
	};
}
