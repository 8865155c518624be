/*
 * Renders a bottom navigation bar made of a row of optional tab buttons, the logo of the current
 * user's selected Mvpd, and a bold, clickable privacy and terms line. The constructor inflates the
 * layout and injects the views, then fills the logo and the link text, and both steps need the
 * injected fields. A tab click bolds that button, sets the rest to normal and, for every tab but
 * home, resets the left padding of the logo and tab containers to make room for a quick-nav panel
 * or not. It then notifies the OnNavigationSelectedListener, if one is set. The public
 * set...StateSelected methods do the same without notifying anyone.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.OnNavigationSelectedListener;
import com.valvalio.fxnow.service.model.Mvpd;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.IntentUtils;
import com.squareup.picasso.Picasso;

/**
 * The layout's views sit directly under this FrameLayout. Fields for optional ids may be null, and
 * every method that touches them checks for that first.
 */
public class NavigationFooterView extends FrameLayout {

    @InjectView(R.id.home_button)
    @Optional
    TextView mHomeButton;

    @InjectView(R.id.episodes_button)
    @Optional
    TextView mEpisodesButton;

    @InjectView(R.id.commentary_button)
    @Optional
    TextView mCommentaryButton;

    @InjectView(R.id.clips_button)
    @Optional
    TextView mClipsButton;

    @InjectView(R.id.playlist_button)
    @Optional
    TextView mPlaylistButton;

    @InjectView(R.id.rarities_button)
    @Optional
    TextView mRaritesButton;

    @InjectView(R.id.popular_button)
    @Optional
    TextView mPopularButton;

    @InjectView(R.id.nav_logos_container)
    @Optional
    View mLogosContainer;

    @InjectView(R.id.nav_tabs_container)
    @Optional
    View mTabsContainer;

    @InjectView(R.id.provider_logo)
    ImageView mProviderLogo;

    @InjectView(R.id.privacy_terms_links)
    TextView mLinksText;

    /**
     * Notified after each tab click. It may stay null, in which case clicks only update the
     * footer's own state.
     */
    private OnNavigationSelectedListener mOnNavigationSelectedListener;

    public NavigationFooterView(Context context) {
        this(context, null);
    }

    public NavigationFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true the layout's views go inside this view, so ButterKnife can find
        // them by searching this.
        LayoutInflater.from(context).inflate(R.layout.navigation_footer_view, this, true);

        ButterKnife.inject(this, this);

        // Both calls dereference the required fields, so they must follow injection.
        updateMvpdLogo();

        updateLinkText();
    }

    public void adjustForCharacterQuickNav() {
        // Figure out how far the quick nav wants us to move over
        final Resources res = getResources();
        // Left padding is the character quick-nav left margin plus its width plus its padding on
        // both sides, e.g. 16 + 48 + 2 × 8 = 80 px. Top, right and bottom padding are kept as they
        // are.
        int paddingX = res.getDimensionPixelOffset(R.dimen.character_quick_nav_left_margin);
        paddingX += res.getDimensionPixelOffset(R.dimen.character_quick_nav_width);
        paddingX += res.getDimensionPixelOffset(R.dimen.character_quick_nav_padding) * 2;

        if (mLogosContainer != null) {
            mLogosContainer.setPadding(paddingX, mLogosContainer.getPaddingTop(),
                    mLogosContainer.getPaddingRight(), mLogosContainer.getPaddingBottom());
        }
        if (mTabsContainer != null) {
            mTabsContainer.setPadding(paddingX, mTabsContainer.getPaddingTop(),
                    mTabsContainer.getPaddingRight(), mTabsContainer.getPaddingBottom());
        }
    }

    /**
     * Sets the containers' left padding to the quick-nav horizontal margin, adding the quick-nav
     * width and horizontal padding when show is true. For example, margin 16, width 48 and padding
     * 8 give 72 px when shown and 16 px when not. Unlike adjustForCharacterQuickNav, the padding
     * is added once, not doubled.
     */
    private void includeQuickNavPadding(final boolean show) {
        // Figure out how far the quick nav wants us to move over
        final Resources res = getResources();
        int paddingX = res.getDimensionPixelOffset(R.dimen.quick_nav_horizontal_margin);
        if (show) {
            paddingX += res.getDimensionPixelOffset(R.dimen.quick_nav_width) +
                    res.getDimensionPixelOffset(R.dimen.quick_nav_padding_horizontal);
        }

        if (mLogosContainer != null) {
            mLogosContainer.setPadding(paddingX, mLogosContainer.getPaddingTop(),
                    mLogosContainer.getPaddingRight(), mLogosContainer.getPaddingBottom());
        }
        if (mTabsContainer != null) {
            mTabsContainer.setPadding(paddingX, mTabsContainer.getPaddingTop(),
                    mTabsContainer.getPaddingRight(), mTabsContainer.getPaddingBottom());
        }
    }

    /**
     * Shows the logo only when there is a user with a non-null id, an Mvpd is found for the
     * selected provider id, and that Mvpd has a non-empty logo URL. In every other case the image
     * is cleared and the view hidden with GONE.
     */
    public void updateMvpdLogo() {

        User user = FXNowApplication.getInstance().getCurrentUser();
        if (user != null && user.getUserId() != null) {
            String mvpdId = user.getSelectedProvider().getId();
            final Mvpd mvpd = FXNowApplication.getInstance().getMvpd(mvpdId);
            if (mvpd != null && !TextUtils.isEmpty(mvpd.getLogoUrl())) {
                mProviderLogo.setVisibility(VISIBLE);
                // Picasso loads the image asynchronously and scales it to fit inside the logo
                // width and height dimens without cropping.
                Picasso.with(getContext())
                        .load(mvpd.getLogoUrl())
                        .resizeDimen(R.dimen.navigation_footer_logo_width, R.dimen.navigation_footer_logo_height)
                        .centerInside()
                        .into(mProviderLogo);
                // The listener is cleared, not just left alone, so a store link from an earlier
                // call cannot survive a switch to an Mvpd without one.
                if (TextUtils.isEmpty(mvpd.getStoreUrl())) {
                    mProviderLogo.setOnClickListener(null);
                } else {
                    mProviderLogo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mvpd is final so the listener can capture it, and the store URL is
                            // read at click time.
                            IntentUtils.view(v.getContext(), mvpd.getStoreUrl());
                        }
                    });
                }
            } else {
                mProviderLogo.setImageDrawable(null);
                mProviderLogo.setVisibility(GONE);
            }
        } else {
            mProviderLogo.setImageDrawable(null);
            mProviderLogo.setVisibility(GONE);
        }
    }

    /**
     * Builds "<privacy> and <terms>" and marks both ends bold and clickable. Privacy spans from 0
     * to its own length, and terms is found from the end of the whole string. For example,
     * "Privacy" and "Terms" give "Privacy and Terms" (17 chars) with spans 0–7 and 12–17, whatever
     * the joiner's length.
     */
    private void updateLinkText() {
        Resources res = getResources();
        String privacy = res.getString(R.string.navigation_footer_privacy);
        String terms = res.getString(R.string.navigation_footer_terms);

        SpannableString links = new SpannableString(String.format("%s and %s", privacy, terms));

        int start = 0;
        int end = privacy.length();
        links.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        links.setSpan(new LinkSpan("http://www.studio.example/privacy"), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        start = links.length() - terms.length();
        end = links.length();
        links.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        links.setSpan(new LinkSpan("http://www.studio.example/terms"), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mLinksText.setText(links);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so the
        // links would not open.
        mLinksText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * GONE takes the tab row out of layout. If the layout has no tabs container, this does
     * nothing.
     */
    public void setTabContainerVisibility(boolean isVisibile) {
        if (mTabsContainer != null) {
            mTabsContainer.setVisibility(isVisibile ? VISIBLE : GONE);
        }
    }

    public void setOnNavigationSelectedListener(OnNavigationSelectedListener onNavigationSelectedListener) {
        mOnNavigationSelectedListener = onNavigationSelectedListener;
    }

    /**
     * Reached through the generated injector's listener, or called directly. The selection state
     * changes first, then the listener, if any, is told.
     */
    @OnClick(R.id.home_button)
    @Optional
    public void onHomeClicked() {
        setHomeButtonStateSelected();

        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onHomeClicked();
        }
    }

    @OnClick(R.id.episodes_button)
    @Optional
    public void onEpisodesClicked() {
        setEpisodesButtonStateSelected();

        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onEpisodesClicked();
        }
    }

    @OnClick(R.id.commentary_button)
    @Optional
    public void onCommentaryClicked() {
        setCommentaryButtonStateSelected();

        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onCommentaryClicked();
        }
    }

    @OnClick(R.id.clips_button)
    @Optional
    public void onClipsClicked() {
        setClipsButtonStateSelected();

        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onClipsClicked();
        }
    }

    @OnClick(R.id.playlist_button)
    @Optional
    public void onPlaylistsClicked() {
        setPlaylistsButtonStateSelected();

        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onPlaylistsClicked();
        }
    }

    @OnClick(R.id.rarities_button)
    @Optional
    public void onRaritiesClicked() {
        setRaritiesButtonStateSelected();

        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onRaritiesClicked();
        }
    }

    @OnClick(R.id.popular_button)
    @Optional
    public void onPopularClicked() {
        setPopularButtonStateSelected();

        if (mOnNavigationSelectedListener != null) {
            mOnNavigationSelectedListener.onPopularClicked();
        }
    }

    /**
     * Bolds the given button and sets every other tab button that is present to normal. A null
     * argument, as when that tab is missing from the layout, changes nothing, so the previous bold
     * state stays.
     */
    private void checkButton(TextView button) {
        if (button != null) {
            setChecked(button, mHomeButton);
            setChecked(button, mEpisodesButton);
            setChecked(button, mCommentaryButton);
            setChecked(button, mClipsButton);
            setChecked(button, mPlaylistButton);
            setChecked(button, mRaritesButton);
            setChecked(button, mPopularButton);
        }
    }

    private void setChecked(TextView buttonToSelect, TextView buttonToCompare) {
        if (buttonToCompare == null) {
            return;
        }
        // Reference comparison: the two match only when they are the same view object.
        if (buttonToSelect == buttonToCompare) {
            buttonToCompare.setTypeface(null, Typeface.BOLD);
        } else {
            buttonToCompare.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Home updates only the bold state and leaves the container padding as it was.
     */
    public void setHomeButtonStateSelected() {
        checkButton(mHomeButton);
    }

    /**
     * Episodes and clips make room for the quick nav. Commentary, playlists, rarities and popular
     * shrink the padding to the margin alone.
     */
    public void setEpisodesButtonStateSelected() {
        checkButton(mEpisodesButton);
        includeQuickNavPadding(true);
    }

    public void setCommentaryButtonStateSelected() {
        checkButton(mCommentaryButton);
        includeQuickNavPadding(false);
    }

    public void setClipsButtonStateSelected() {
        checkButton(mClipsButton);
        includeQuickNavPadding(true);
    }

    public void setPlaylistsButtonStateSelected() {
        checkButton(mPlaylistButton);
        includeQuickNavPadding(false);
    }

    public void setRaritiesButtonStateSelected() {
        checkButton(mRaritesButton);
        includeQuickNavPadding(false);
    }

    public void setPopularButtonStateSelected() {
        checkButton(mPopularButton);
        includeQuickNavPadding(false);
    }

    /**
     * A clickable span that opens mUrl through IntentUtils.view, using the clicked widget's
     * context.
     */
    private static class LinkSpan extends ClickableSpan {

        String mUrl;

        private LinkSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            IntentUtils.view(widget.getContext(), mUrl);
        }

        /**
         * Makes the text without underline.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super is not called, so ClickableSpan's link colour is not applied either and the
            // text keeps the paint's own colour.
            ds.setUnderlineText(false);
        }
    }

}
