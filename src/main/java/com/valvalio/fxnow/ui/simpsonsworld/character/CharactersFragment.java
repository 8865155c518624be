/*
 * Shows the character landing list with a letter quick-nav and a circular-reveal transition into
 * character detail. onCreate injects dependencies and starts the producer; onCreateView wires the
 * RecyclerView, adapter and quick-nav, then restarts the loader, whose result fills the adapter
 * and supplies the quick-nav letters. Scrolling maps the centered row back to a letter index, and
 * tapping a letter maps forward by adding the adapter's header count. A character tap on Lollipop
 * or later loads the image through Picasso into a HeroTransitionTarget, which expands the reveal
 * view and then opens CharacterDetailActivity; onResume collapses the reveal on return.
 */
package com.valvalio.fxnow.ui.simpsonsworld.character;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.simpsonsworld.CharacterLandingAdapter;
import com.valvalio.fxnow.data.api.producers.CharacterLandingProducer;
import com.valvalio.fxnow.data.loaders.CharacterLandingLoader;
import com.valvalio.fxnow.interfaces.AbsAnimatorListener;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.interfaces.OnNavigationSelectedListener;
import com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment;
import com.valvalio.fxnow.ui.simpsonsworld.CharacterDetailActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.watch.BrowseFragment;
import com.valvalio.fxnow.util.DeviceUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.DisablableRecyclerView;
import com.valvalio.fxnow.widget.simpsonsworld.CharacterQuickNavView;
import com.newrelic.agent.android.NewRelic;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CharactersFragment extends BaseSimpsonsFragment
		implements LoaderManager.LoaderCallbacks<CharacterLandingAdapter.CharacterLandingData>, CharacterLandingAdapter.CharacterLandingListener, OnNavigationSelectedListener, CharacterQuickNavView.QuickNavListener {

	private static final String TAG = CharactersFragment.class.getSimpleName();

	public static BaseSimpsonsFragment newInstance() {
		return new CharactersFragment();
	}

	// Quick Nav
	private int mPosition;
	/**
	 * Created in onCreateView; onScrolled and onLetterClicked read its header count to convert
	 * between adapter positions and letter indexes.
	 */
	private CharacterLandingAdapter mAdapter;
	/**
	 * Scratch results of the most recent calculatePosition call.
	 */
	private RecyclerView.ViewHolder mCenterViewHolder;
	private View mCenterView;


	@InjectView(R.id.characters_recycler_view) DisablableRecyclerView mRecyclerView;
	@InjectView(R.id.character_quick_nav) CharacterQuickNavView mQuickNav;
	@InjectView(R.id.character_reveal_view) View mRevealView;
	@InjectView(R.id.character_transition_hero_image) ImageView mTransHeroView;
	@Inject CharacterLandingProducer mCharacterProducer;

	/**
	 * The larger screen dimension in pixels, used as the full radius of both reveal animations; a
	 * 1080x1920 screen gives 1920.
	 */
	private int mRippleRadius;
	/**
	 * The host activity, set in onAttach; the on*Clicked methods forward every footer tap to it.
	 */
	private OnNavigationSelectedListener mOnNavigationSelectedListener;
	// Picasso holds targets weakly, so the current one is kept here until its callback fires.
	private HeroTransitionTarget mHeroTarget;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails fast at attach time, so the navigation forwarding below never meets a null
		// listener.
		if (!(context instanceof OnNavigationSelectedListener)) {
			throw new IllegalArgumentException(String.format("Activity must implement %s!", OnNavigationSelectedListener.class.getName()));
		}
		mOnNavigationSelectedListener = (OnNavigationSelectedListener) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Lumberjack.d(TAG,"TEST ON CREATE");

		super.onCreate(savedInstanceState);
		// Must run before produce() below, because mCharacterProducer stays null until the
		// component injects it.
		FXNowApplication.getInstance().getFxComponent().injectCharactersFragment(this);
		NewRelic.setInteractionName(CharactersFragment.class.getSimpleName());
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		mRippleRadius = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

		mCharacterProducer.produce();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View layout  = inflater.inflate( R.layout.fragment_simpsons_characters, container, false);
		// Fills the @InjectView fields; every use of mRecyclerView and mQuickNav below depends on
		// this having run first.
		ButterKnife.inject(this, layout);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

		mAdapter = new CharacterLandingAdapter(layout.getContext(), this);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addOnScrollListener(mScrollListener);
		mRecyclerView.setHasFixedSize(true);
		// Hands the RecyclerView the adapter's header cache, so views for header positions can
		// come from there instead of being created again.
		mRecyclerView.setViewCacheExtension(mAdapter.getHeaderCache());
		mQuickNav.setListener(this);

		// restartLoader builds a fresh CharacterLandingLoader, so its result reaches
		// onLoadFinished and the adapter created just above.
		getLoaderManager().restartLoader(Constants.CHARACTER_LANDING_LOADER_ID, null, this);
		return layout;
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// Returns early if the fragment is no longer attached.
		if (getActivity() == null) return;

		// A visible reveal view means a transition covered the screen before detail opened; on
		// Lollipop or later it shrinks from mRippleRadius to 0 around the hero copy's center over
		// 300 ms, then both overlay views are hidden.
		if ((DeviceUtils.isAtLeastLollipop()) && (mTransHeroView != null) && (mRevealView != null) && (mRevealView.getVisibility() == View.VISIBLE)) {
			Lumberjack.d(TAG,"onResume, starting circleReveal to 0");
			int[] center = UiUtils.getViewCenter(mTransHeroView);
			Animator circleReveal = ViewAnimationUtils.createCircularReveal(mRevealView, center[0], center[1], mRippleRadius, 0);
			circleReveal.addListener(new AbsAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animator) {
					Lumberjack.d(TAG,"onAnimationEnd, starting circleReveal to 0");
					mRevealView.setVisibility(View.GONE);
					mTransHeroView.setVisibility(View.INVISIBLE);
				}
			});
			circleReveal.setDuration(300);
			circleReveal.start();
		} else if((mRevealView != null) && (mTransHeroView != null)) {
			mRevealView.setVisibility(View.GONE);
			mTransHeroView.setVisibility(View.INVISIBLE);
		}

		if (mRecyclerView != null) {
			// Undoes the scroll lock set in onCharacterClick.
			mRecyclerView.setScrollingEnabled(true);
		}
	}

	private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Turns the adapter position of the centered row into a quick-nav index: if
			// getHeaderCount() returns 1, position 5 becomes index 4, while position 0 (a header,
			// or nothing under the center) stays 0.
			mPosition = calculatePosition();
	        
			// A bit of a workaround, a better way of doing this
			// would be nice someday.
			if(mPosition > 0) {
				mPosition = mPosition - mAdapter.getHeaderCount();
			}
			mQuickNav.updatePosition(mPosition);
		}

	};

	/**
	 * Finds the adapter position of the child at the vertical center of the list.
	 *
	 * @return the adapter position, or 0 if no child is found there
	 */
	private int calculatePosition() {
		int position = 0;
		// Probes at x=0 halfway down the list; a 1000-pixel-tall list is probed at y=500.
		mCenterView = mRecyclerView.findChildViewUnder(0, mRecyclerView.getHeight() / 2);
		if (mCenterView != null) {
			mCenterViewHolder = mRecyclerView.findContainingViewHolder(mCenterView);
			if (mCenterViewHolder != null) {
				// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while adapter updates
				// are pending, and that value is returned unchanged.
				position = mCenterViewHolder.getAdapterPosition();
			}
		}
		return position;
	}

	@Nullable
	@Override
	protected AbsListView getBaseAbsList() {
		// The list here is a RecyclerView, not an AbsListView, so the base class gets its list
		// from getRecyclerView instead.
		return null;
	}

	@Nullable
	@Override
	protected RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	@Override
	protected List<FirstItemScrolledListener> getFirstItemScrolledListeners() {
		// A new empty list each call, so no first-item-scrolled listeners are registered.
		return new ArrayList<>();
	}

	@Override
	protected int getMinDonutFloatingPosition() {
		return 1;
	}

	@Override
	public Loader<CharacterLandingAdapter.CharacterLandingData> onCreateLoader(int id, Bundle args) {
		return new CharacterLandingLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<CharacterLandingAdapter.CharacterLandingData> loader, CharacterLandingAdapter.CharacterLandingData data) {
		// setCharacterLanding both loads the data into the adapter and returns the letters the
		// quick-nav displays.
		List<String> letters = mAdapter.setCharacterLanding(data);
		mQuickNav.setLetters(letters);
	}

	/**
	 * Left empty, so the adapter keeps showing the last delivered data.
	 */
	@Override
	public void onLoaderReset(Loader<CharacterLandingAdapter.CharacterLandingData> loader) {
	}

	@Override
	public void onLetterClicked(int position) {
		// Inverse of the scroll mapping: letter index 4 with a header count of 1 scrolls to
		// adapter position 5.
		int smoothScrollPosition = position + mAdapter.getHeaderCount();
		mRecyclerView.smoothScrollToPosition(smoothScrollPosition);
	}

	@Override
	public void onCharacterClick(final ImageView heroImageView, final String characterId, final String imageUrl, final int cX, final int cY) {
		// The transition copies the tapped image, so it is used only when that image currently
		// shows a BitmapDrawable.
		boolean useTransition = (heroImageView != null) &&
				(heroImageView.getDrawable() != null) &&
				(heroImageView.getDrawable() instanceof BitmapDrawable);

		if (useTransition && DeviceUtils.isAtLeastLollipop()) {
			// Locks scrolling so the list stays put under the overlay, then shows the reveal and a
			// cleared hero copy on top, placed over the tapped image.
			mRecyclerView.setScrollingEnabled(false);
			mRevealView.setVisibility(View.VISIBLE);
			mTransHeroView.setVisibility(View.VISIBLE);
			mTransHeroView.setImageDrawable(null);
			mTransHeroView.bringToFront();
			setupTransHeroImageLocation(heroImageView);
			// Kept in a field because Picasso holds targets weakly; a target held only locally
			// could be collected before its callback.
			mHeroTarget = new HeroTransitionTarget(cX, cY, characterId, imageUrl, heroImageView);
			FXNowApplication.getInstance().getPicasso()
					.load(imageUrl)
					.into(mHeroTarget);
		} else {
			// Without the transition, detail opens at once with no hero view or image URL.
			CharacterDetailActivity.showCharacterDetail(getActivity(), null, characterId, null);
		}
	}

	private void setupTransHeroImageLocation(View heroImageView) {
		// Resets any scale on the tapped image immediately (duration 0) before its window location
		// is read.
		heroImageView.animate().scaleX(1f).scaleY(1f).setDuration(0).start();

		final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTransHeroView.getLayoutParams();
		final int[] loc = new int[2];
		heroImageView.getLocationInWindow(loc);
		// The hero copy's margins are its window position relative to the list's top: a tapped
		// image at (40, 600) with the list at y=200 gives leftMargin 40 and topMargin 400. The
		// params are changed in place and apply on the next layout pass, which startTransition
		// waits for.
		layoutParams.leftMargin = loc[0];
		layoutParams.topMargin = loc[1];
		mRecyclerView.getLocationInWindow(loc);
		layoutParams.topMargin -= loc[1];
	}

	/**
	 * Picasso target for the hero image. When the load either succeeds or fails, it starts the
	 * reveal from the tap point (cX, cY) and later passes the character id and image URL on to the
	 * detail screen.
	 */
	private class HeroTransitionTarget implements Target {

		private final String TAG = CharactersFragment.TAG + "_HTT";
		private final int cX;
		private final int cY;
		private final String characterId;
		private final String imageUrl;
		private final ImageView heroImageView;

		public HeroTransitionTarget(int cX, int cY, String characterId, String imageUrl, ImageView heroImageView) {
			Lumberjack.d(TAG, String.format("id=%s url=%s (%d. %d)",characterId, imageUrl,cX,cY));
			this.cX = cX;
			this.cY = cY;
			this.characterId = characterId;
			this.imageUrl = imageUrl;
			this.heroImageView = heroImageView;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
			Lumberjack.d(TAG, "onBitmapLoaded from " + loadedFrom.toString());
			// startTransition only registers a layout listener, so the reveal begins on the next
			// layout pass, after the bitmap is set here.
			startTransition();
			mTransHeroView.setImageBitmap(bitmap);
		}

		@Override
		public void onBitmapFailed(Drawable drawable) {
			Lumberjack.d(TAG, "onBitmapFailed");
			startTransition();
			// No image is set on failure; requestLayout forces a layout pass so the pending
			// listener still fires and detail still opens.
			mTransHeroView.requestLayout();
		}

		@Override
		public void onPrepareLoad(Drawable drawable) {
			Lumberjack.d(TAG, "onPrepareLoad");
			// Logging only; this callback changes no state.
			if(heroImageView != null) {
				Drawable d = heroImageView.getDrawable();
				Lumberjack.d(TAG, "Drawable class: " + d.getClass().getSimpleName());
			}
		}

		private void startTransition() {
			Lumberjack.d(TAG, "startTransition");
			mTransHeroView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removes itself first so later layout passes cannot start a second reveal.
					UiUtils.removeOnGobalLayoutListener(mTransHeroView.getViewTreeObserver(), this);
					Lumberjack.d(TAG, "startTransition: onGlobalLayout");

					// Expands the reveal from the tap point, from radius 0 to mRippleRadius, over
					// 250 ms.
					Animator circleReveal = ViewAnimationUtils.createCircularReveal(mRevealView, cX, cY, 0, mRippleRadius);
					circleReveal.setDuration(250);
					// The hero copy's context is cast to Activity and passed to the end listener,
					// which opens detail once the screen is covered.
					circleReveal.addListener(new StartCharacterDetailListener((Activity) mTransHeroView.getContext(), mTransHeroView, characterId, imageUrl));
					circleReveal.start();
				}
			});
		}
	}

	/**
	 * Static and holding the activity weakly, so a pending animation does not keep the activity
	 * alive; if the activity has been collected by the end, nothing is opened.
	 */
	private static class StartCharacterDetailListener extends AbsAnimatorListener {
		private final String TAG = CharactersFragment.TAG + "_ANIM";
		private WeakReference<Activity> activityWeakReference;
		private ImageView heroImageView;
		private String characterId;
		private String heroImageUrl;

		public StartCharacterDetailListener(Activity activity, ImageView heroImageView, String characterId, String heroImageUrl) {
			activityWeakReference = new WeakReference<>(activity);
			this.heroImageView = heroImageView;
			this.characterId = characterId;
			this.heroImageUrl = heroImageUrl;
		}

		@Override
		public void onAnimationStart(Animator animator) {
			Lumberjack.d(TAG, "onAnimationStart");
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			Lumberjack.d(TAG,"onAnimationCancel");
		}

		@Override
		public void onAnimationRepeat(Animator animator) {
			Lumberjack.d(TAG, "onAnimationRepeat");
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			Activity activity = activityWeakReference.get();
			if(activity != null) {
				Lumberjack.d(TAG ,"onAnimationEnd activity != null");
				CharacterDetailActivity.showCharacterDetail(activity, heroImageView, characterId, heroImageUrl);
			} else {
				Lumberjack.d(TAG ,"onAnimationEnd activity == null");
			}
		}
	}

	@Override
	public OnNavigationSelectedListener onBindFooter() {
		// Returning this routes footer taps through the on*Clicked methods below.
		return this;
	}

	@Override
	public void onHomeClicked() {
		// Home only notifies the host; unlike the other items, it switches no browse tab.
		mOnNavigationSelectedListener.onHomeClicked();
	}

	@Override
	public void onEpisodesClicked() {
		// Each browse item first switches the host to the matching tab, then notifies the
		// listener.
		showBrowseWithTab(BrowseFragment.Tab.EPISODES);
		mOnNavigationSelectedListener.onEpisodesClicked();
	}

	@Override
	public void onCommentaryClicked() {
		showBrowseWithTab(BrowseFragment.Tab.COMMENTARY);
		mOnNavigationSelectedListener.onCommentaryClicked();
	}

	@Override
	public void onClipsClicked() {
		showBrowseWithTab(BrowseFragment.Tab.CLIPS);
		mOnNavigationSelectedListener.onClipsClicked();
	}

	@Override
	public void onPlaylistsClicked() {
		showBrowseWithTab(BrowseFragment.Tab.PLAYLISTS);
		mOnNavigationSelectedListener.onPlaylistsClicked();
	}

	@Override
	public void onRaritiesClicked() {
		showBrowseWithTab(BrowseFragment.Tab.RARITIES);
		mOnNavigationSelectedListener.onRaritiesClicked();
	}

	@Override
	public void onPopularClicked() {
		showBrowseWithTab(BrowseFragment.Tab.MOST_POPULAR);
		mOnNavigationSelectedListener.onPopularClicked();
	}

	/**
	 * The host must be a SimpsonsActivity, otherwise this cast throws ClassCastException; onAttach
	 * checks only for the listener interface.
	 */
	private void showBrowseWithTab(BrowseFragment.Tab tab) {
		((SimpsonsActivity) getActivity()).showBrowseFragment(tab);
	}
}
