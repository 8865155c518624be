/*
 * Builds a black vertical side drawer that shows navigation items, a sign-in or sign-out area with
 * an optional provider logo, and a header toolbar that moves with the drawer. The host calls
 * setUpForActivity with a listener and the current screen's position, which marks the matching
 * item selected and fills the sign-in area from the application's current user; setLoggingOut
 * switches that area to a loading state. Item clicks go to navigateTo, which either only closes
 * the drawer for the current screen or starts the target activity with a transition.
 * updateHeaderOffset is fed the drawer's slide fraction to move the toolbar, resize the mask and
 * swap the toggle icon.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.fx.BaseFXActivity;
import com.valvalio.fxnow.ui.fx.FeaturedActivity;
import com.valvalio.fxnow.ui.fx.LiveActivity;
import com.valvalio.fxnow.ui.fx.MoviesActivity;
import com.valvalio.fxnow.ui.fx.SettingsActivity;
import com.valvalio.fxnow.ui.fx.ShowsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.phrase.Phrase;

import java.util.List;

public class NavigationDrawerView extends LinearLayout implements View.OnClickListener {

	private final int mHamburgerWidth;
	private final int mHamburgerMarginLeft;
	/**
	 * Sum of the toggle's pixel width and its left margin, marking where the toggle area ends; for
	 * example 48 + 16 = 64.
	 */
	private final int mHamburgerOffset;
	/**
	 * Index of the current screen in mNavItems order, from 0 for featured to 6 for settings.
	 * navigateTo compares against it to decide whether to navigate or only close.
	 */
	private int mPosition;
	@InjectView(R.id.navigation_toolbar) RelativeLayout mNavToolbar;
	/**
	 * Records which toggle image is set, so updateHeaderOffset swaps the drawable only when
	 * crossing the halfway point and not on every slide step.
	 */
	private boolean mShowingX;
	@InjectView(R.id.drawer_toggle) ImageView mToggle;
	private NavigationListener mListener;
	@InjectView(R.id.mask) View mMask;
	@InjectView(R.id.mvpd_image) ImageView mMvpdImage;
	@InjectView(R.id.navigation_items_container) LinearLayout mNavItemsContainer;
	@InjectView(R.id.navigation_simpsons_world) FXTextView mSimpsonsWorldItem;
	@InjectView(R.id.navigation_shop) TextView mShopNavItem;
	@InjectView(R.id.sign_in_button) Button mSignInButton;
	@InjectView(R.id.loading) RelativeLayout mSignInLoading;
	@InjectView(R.id.description) FXTextView mSignInDescription;
	@InjectViews({R.id.navigation_featured, R.id.navigation_shows, R.id.navigation_movies, R.id.navigation_live_tv,
			R.id.navigation_simpsons_world, R.id.navigation_shop, R.id.navigation_settings}) List<TextView> mNavItems;
	/**
	 * While true, the sign-in area shows the spinner and the button is hidden and has no listener.
	 */
	private boolean mLoggingOut;

	public NavigationDrawerView(Context context) {
		this(context, null);
	}

	public NavigationDrawerView(Context c, AttributeSet as) {
		this(c, as, 0);
	}

	public NavigationDrawerView(final Context c, AttributeSet as, int defStyle) {
		super(c, as, defStyle);
		// Inflation must come before inject, because inject finds the fields' views among the
		// children just added to this layout.
		LayoutInflater.from(c).inflate(R.layout.widget_navigation_drawer, this);
		ButterKnife.inject(this);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setOnClickListener(this); // consume click events
		setBackgroundColor(Color.BLACK);

		final Resources res = getResources();
		mHamburgerWidth = res.getDimensionPixelSize(R.dimen.hamburger_width);
		mHamburgerMarginLeft = res.getDimensionPixelSize(R.dimen.hamburger_margin_left);
		mHamburgerOffset = mHamburgerWidth + mHamburgerMarginLeft;

		FapiConfig fapiConfig = FXNowApplication.getInstance().getFapiConfig();
		// The shop item is hidden when the configuration gives no shop URL at construction time,
		// so it cannot be tapped without one.
		if (TextUtils.isEmpty(fapiConfig.getShopUrl(getContext()))) {
			mShopNavItem.setVisibility(GONE);
		}

		mSimpsonsWorldItem.setMeasuredListener(new FXTextView.OnViewMeasured() {
			@Override
			public void onViewMeasured() {
				// The text size is computed on the next global layout after the Simpsons item
				// reports it was measured. The listener removes itself first, so the work runs
				// once per measure callback.
				getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override public void onGlobalLayout() {
						UiUtils.removeOnGobalLayoutListener(getViewTreeObserver(), this);

						// isPortrait is true only for a phone in portrait. The size is taken from
						// the Simpsons item filling 100% of its height with the negated flag, then
						// the same pixel size is applied to all seven items so they match.
						final boolean isPortrait = UiUtils.isPortrait(c) && !UiUtils.isTablet(getContext());
						float textSize = mSimpsonsWorldItem.getMaxTextSizeToFillPercentOfHeight(1F, !isPortrait);
						ButterKnife.apply(mNavItems, TEXT_SIZE, textSize);
					}
				});
			}
		});

	}

	/**
	 * Must be called before any touch on the toolbar, which calls mListener without a null check.
	 * Position should be an index into mNavItems; a value outside 0 to 6 leaves no item selected.
	 */
	public void setUpForActivity(@NonNull NavigationListener listener, int position) {
		mListener = listener;
		mPosition = position;
		updateSelectedPosition();

		setupSignInOutViews();
	}

	public void setLoggingOut(boolean isLoggingOut) {
		mLoggingOut = isLoggingOut;
		setupSignInOutViews();
	}

	private void updateSelectedPosition() {
		int size = mNavItems.size();
		for (int i = 0; i < size; i++) {
			TextView item = mNavItems.get(i);
			item.setSelected(i == mPosition);
		}
	}

	private void setupSignInOutViews() {
		if (mLoggingOut) {
			mSignInLoading.setVisibility(VISIBLE);
			mSignInDescription.setVisibility(GONE);
			mSignInButton.setVisibility(GONE);
			// Removing the listener keeps further taps from reaching the listener while logging
			// out.
			mSignInButton.setOnClickListener(null);

		} else {
			mSignInLoading.setVisibility(GONE);
			mSignInDescription.setVisibility(VISIBLE);
			mSignInButton.setVisibility(VISIBLE);

			User user = FXNowApplication.getInstance().getCurrentUser();
			setupMvpdLogo(user);

			// Signed in means a user with a non-empty id. The description then names the user's
			// selected provider, which must be non-null on this path.
			if (user != null && !TextUtils.isEmpty(user.getUserId())) {
				mSignInDescription.setText(Phrase.from(getContext(), R.string.navigation_provider)
						.put("provider", user.getSelectedProvider().getDisplayName())
						.format());
				mSignInButton.setText(R.string.navigation_sign_out);
				mSignInButton.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View v) {
						mListener.onSignOutClicked();
						// setLoggingOut(true) re-enters this method through the logging-out
						// branch, so the button is swapped for the spinner right after the
						// listener is told.
						setLoggingOut(true);
					}
				});

			} else {
				mSignInDescription.setText(R.string.navigation_sign_in_prompt);
				mSignInButton.setText(R.string.navigation_sign_in);
				mSignInButton.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View v) {
						mListener.onSignInClicked();
					}
				});
			}
		}
	}

	/**
	 * Shows the provider logo only when the user has an id, a selected provider, a matching
	 * app-side record and a non-empty logo URL. Any missing piece falls through to hiding the
	 * image.
	 */
	private void setupMvpdLogo(final User user) {
		if (user != null && user.getUserId() != null) {
			Mvpd selectedMvpd = user.getSelectedProvider();
			if (selectedMvpd != null) {
				final String mvpdId = selectedMvpd.getId();
				final com.valvalio.fxnow.service.model.Mvpd mvpd = FXNowApplication.getInstance().getMvpd(mvpdId);
				if (mvpd != null && !TextUtils.isEmpty(mvpd.getLogoUrl())) {
					// With a store URL, tapping the logo opens it with a view intent; without one,
					// any listener from an earlier call is cleared.
					if (!TextUtils.isEmpty(mvpd.getStoreUrl())) {
						mMvpdImage.setOnClickListener(new OnClickListener() {
							@Override public void onClick(View view) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mvpd.getStoreUrl()));

								if (mvpd.getStoreUrl().length() > 0) {
									getContext().startActivity(intent);
								}
							}
						});
					} else {
						mMvpdImage.setOnClickListener(null);
					}

					// Picasso loads the logo asynchronously into the image, and the early return
					// skips the hiding step below.
					FXNowApplication.getInstance().getPicasso().load(mvpd.getLogoUrl()).into(mMvpdImage);
					mMvpdImage.setVisibility(VISIBLE);
					return;
				}
			}
		}

		mMvpdImage.setVisibility(GONE);
	}

	/**
	 * Does nothing; because the drawer itself has a click listener, it counts as clickable and
	 * absorbs taps on its background.
	 */
	@Override public void onClick(View v) {
	}

	@OnClick(R.id.navigation_featured) public void onFeaturedClicked(TextView item) {
		// The position numbers passed to navigateTo match each item's index in mNavItems; 5 is the
		// shop, which never calls navigateTo.
		navigateTo(item.getText().toString(), 0, FeaturedActivity.class);
	}

	@OnClick(R.id.navigation_shows) public void onShowsClicked(TextView item) {
		navigateTo(item.getText().toString(), 1, ShowsActivity.class);
	}

	@OnClick(R.id.navigation_movies) public void onMoviesClicked(TextView item) {
		navigateTo(item.getText().toString(), 2, MoviesActivity.class);
	}

	@OnClick(R.id.navigation_live_tv) public void onLiveTvClicked(TextView item) {
		navigateTo(item.getText().toString(), 3, LiveActivity.class);
	}

	@OnClick(R.id.navigation_simpsons_world) public void onSimpsonsWorldClicked(TextView item) {
		navigateTo(item.getText().toString(), 4, SimpsonsActivity.class);
	}

	/**
	 * Opens the configured shop URL with a view intent rather than an app screen, so mPosition and
	 * the selected item stay unchanged.
	 */
	@OnClick(R.id.navigation_shop) public void onShopClicked(TextView item) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		Uri uri = Uri.parse(FXNowApplication.getInstance().getFapiConfig().getShopUrl(getContext()));
		intent.setData(uri);
		getContext().startActivity(intent);

		// Only below Android 5.1 (API 22) is the drawer closed here; on newer versions it is left
		// as is.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			if (mListener != null) {
				mListener.onCloseDrawer();
			}
		}
	}

	@OnClick(R.id.navigation_settings) public void onSettingsClicked(TextView item) {
		navigateTo(item.getText().toString(), 6, SettingsActivity.class);
	}

	/**
	 * Tapping the current screen's item only closes the drawer. Any other item notifies the
	 * listener, logs the lowercased label as a main nav link and starts cls. The context must be a
	 * BaseFXActivity, or the cast fails.
	 */
	private void navigateTo(String label, int position, Class cls) {
		if (mPosition == position) {
			if (mListener != null) mListener.onCloseDrawer();

		} else {
			if (mListener != null) mListener.onNavigate();

			BaseFXActivity activity = (BaseFXActivity) getContext();
			Intent intent = IntentUtils.getActivityIntent(activity, cls);
			AnalyticsUtils.trackLink(activity, label.toLowerCase(), "main nav");

			// Position 4, the Simpsons World screen, fades the mask to 0.7 alpha over 1500 ms and
			// uses the slide_up_in and fall_back transition. Every other position uses the
			// slide_left pair.
			if (position != 4) {
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

			} else {
				if (mMask != null) mMask.animate().alpha(0.7F).setDuration(1500).start();
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_up_in, R.anim.fall_back);
			}
		}
	}

	@OnTouch(R.id.navigation_toolbar) public boolean onNavToolbarTouched(MotionEvent event) {
		// The threshold is mHamburgerOffset plus this margin once more. With width 48 and margin
		// 16, touches with x below 64 + 16 = 80 close the drawer.
		int marginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.hamburger_margin_left);
		// close the drawer when the touch lands on the toggle area
		if (event.getX() < mHamburgerOffset + marginLeft) {
			mListener.onCloseDrawer();
		}

		return true; // consume
	}

	/**
	 * slideOffset runs from 0 when closed to 1 when open, and the toolbar's x moves from its full
	 * width down to 0. For example, a width of 400 at 0.5 gives x = 200.
	 */
	public void updateHeaderOffset(float slideOffset) {
		int toolbarWidth = mNavToolbar.getWidth();
		float offset = toolbarWidth - toolbarWidth * slideOffset;
		mNavToolbar.setX(offset);

		// Rescales the part of the slide past the toggle area to 0..1. With width 400, offset 64
		// and slide 0.5, (200 − 64) / 336 ≈ 0.40. At 0 or below, neither branch runs and the mask
		// keeps its width.
		float adjustedOffset = ((toolbarWidth * slideOffset) - mHamburgerOffset) / (toolbarWidth - mHamburgerOffset);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMask.getLayoutParams();
		if (adjustedOffset > 0 && adjustedOffset <= 0.5) {
			// The mask grows to twice the toggle width times the fraction and reaches the full
			// toggle width at 0.5; for example 48 × 0.40 × 2 ≈ 38.
			lp.width = (int) (mHamburgerWidth * adjustedOffset * 2);
			if (mShowingX) {
				mToggle.setImageResource(R.drawable.hamburger_lines);
				mShowingX = false;
			}

		} else if (adjustedOffset > 0.5) {
			// Past halfway the mask shrinks back: at 0.75, (int)(48 − 36) × 2 = 24, and at 1 it is
			// 0. The toggle shows the X icon from this point on.
			lp.width = (int) (mHamburgerWidth - mHamburgerWidth * adjustedOffset) * 2;
			if (!mShowingX) {
				mToggle.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_white_x));
				mShowingX = true;
			}
		}

		mMask.setLayoutParams(lp);
	}

	public interface NavigationListener {
		void onCloseDrawer();

		void onNavigate();

		void onSignInClicked();

		void onSignOutClicked();
	}

	/**
	 * Sets the size in raw pixels, matching the pixel value computed in the constructor's layout
	 * callback.
	 */
	private static final ButterKnife.Setter<TextView, Float> TEXT_SIZE = new ButterKnife.Setter<TextView, Float>() {
		@Override public void set(TextView view, Float value, int index) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
		}
	};
}
