/*
 * A dismissible promotional banner. It inflates its layout, binds its child views by id and paints
 * the close icon yellow. Callers then style it through setColor, setText and setNetwork. A tap
 * anywhere on the banner logs an analytics event and opens SimpsonsActivity. A tap on the close
 * button is handled separately and reaches the listener given to setOnCloseListener. The nested
 * enum pairs each colour scheme with its background, button and optional character drawable
 * resources, and fromString maps a string id to one of those schemes.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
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

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;

public class SimpsonsPromotedHeaderView extends FrameLayout implements View.OnClickListener {

    /**
     * Can be null when the inflated layout has no character image; any code that uses it must
     * check for null first.
     */
    @InjectView(R.id.promoted_header_character) @Optional ImageView mCharacterImage;
    @InjectView(R.id.promoted_header_network) ImageView mNetworkImage;
    @InjectView(R.id.promoted_header_title) TextView mTitleView;
    @InjectView(R.id.promoted_header_detail) TextView mDetailView;
    @InjectView(R.id.promoted_header_close) ImageView mCloseButton;

    /**
     * Stays null until setOnCloseListener is called; onCloseClicked does nothing while it is null.
     */
    private OnCloseListener mCloseListener;

    public SimpsonsPromotedHeaderView(Context context) {
        this(context, null);
    }

    public SimpsonsPromotedHeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Order matters here. The layout must be inflated before ButterKnife.inject can find the child
     * views, and injection must run before mCloseButton is used just below, otherwise it would
     * still be null.
     */
    public SimpsonsPromotedHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.promoted_header_view, this);
        ButterKnife.inject(this);

        mCloseButton.setColorFilter(getResources().getColor(R.color.simpsons_primary_yellow), PorterDuff.Mode.SRC_IN);

        // The banner handles its own clicks. The close button has its own click listener, so a tap
        // on it is consumed there and does not reach onClick.
        setOnClickListener(this);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    /**
     * Example: RED sets the red background and button colours and shows the lisa_and_vampire
     * drawable. BLUE and PURPLE have a character id of 0, so any earlier image is cleared instead.
     * A null headerColor throws a NullPointerException, and fromString returns null for an unknown
     * id.
     */
    public void setColor(PromotedHeaderColor headerColor) {
        Resources res = getResources();
        setBackgroundColor(res.getColor(headerColor.getColorResId()));
        setCloseButtonBackground(res.getColor(headerColor.getButtonColorResId()));
        if(mCharacterImage != null) {
            if(headerColor.getCharacterResId() != 0) {
                mCharacterImage.setImageResource(headerColor.getCharacterResId());
            } else {
                mCharacterImage.setImageDrawable(null);
            }
        }
    }

    /**
     * Builds a new button drawable on every call and tints it with the resolved colour value, not
     * with a resource id.
     */
    private void setCloseButtonBackground(int buttonColor) {
        final SimpsonsButtonDrawable background = new SimpsonsButtonDrawable(R.drawable.promoted_header_close_button, getContext(), buttonColor);
        mCloseButton.setBackground(background);
    }

    /**
     * Both strings are upper-cased with the default locale. A null title or detail throws a
     * NullPointerException.
     */
    public void setText(String title, String detail) {
        mTitleView.setText(title.toUpperCase());
        mDetailView.setText(detail.toUpperCase());
    }

    /**
     * Matching ignores case, so "fxm" selects the FXM logo. Null and any unrecognised value fall
     * through to the FXX logo.
     */
    public void setNetwork(String network) {
        int networkResId;
        if("FX".equalsIgnoreCase(network)) {
            networkResId = R.drawable.logo_fx_sm_yellow;
        } else if("FOX".equalsIgnoreCase(network)) {
            networkResId = R.drawable.logo_fox_sm_yellow;
        } else if("FXM".equalsIgnoreCase(network)) {
            networkResId = R.drawable.logo_fxm_sm_yellow;
        } else {
            networkResId = R.drawable.logo_fxx_sm_yellow;
        }
        mNetworkImage.setImageResource(networkResId);
    }

    /**
     * Casts the context to Activity so it can set the slide transition. The view must therefore be
     * created with an Activity context, or this throws a ClassCastException.
     */
    @Override
    public void onClick(View v) {
        AnalyticsUtils.trackEvent("simpsons_banner_tap", null, null);
        Intent intent = IntentUtils.getActivityIntent(getContext(), SimpsonsActivity.class);
        getContext().startActivity(intent);
        ((Activity)getContext()).overridePendingTransition(R.anim.slide_up_in, R.anim.fall_back);
    }

    /**
     * Runs from the listener that the view injector attaches to the close button.
     */
    @OnClick(R.id.promoted_header_close) protected void onCloseClicked() {
        if(mCloseListener != null) mCloseListener.onClose();
    }

    /**
     * The string ids are the values that fromString accepts.
     */
    public enum PromotedHeaderColor {
        BLUE("blue", R.color.simpsons_background_blue, R.color.simpsons_button_blue, 0),
        RED("red", R.color.simpsons_background_red, R.color.simpsons_button_red, R.drawable.lisa_and_vampire),
        PURPLE("purple", R.color.simpsons_background_purple, R.color.simpsons_button_purple, 0);

        private final String mId;
        private final int mColorResId;
        private final int mButtonColorResId;
        private final int mCharacterResId;

        PromotedHeaderColor(String id, @ColorRes int colorResId, @ColorRes int buttonColorResId, @DrawableRes int characterResId) {
            mId = id;
            mColorResId = colorResId;
            mButtonColorResId = buttonColorResId;
            mCharacterResId = characterResId;
        }

        public String getId() {
            return mId;
        }

        public int getColorResId() {
            return mColorResId;
        }

        public int getButtonColorResId() {
            return mButtonColorResId;
        }

        public int getCharacterResId() {
            return mCharacterResId;
        }

        /**
         * The match is exact and case-sensitive. For example, "Red", null or "green" all return
         * null.
         */
        public static PromotedHeaderColor fromString(String color) {
            PromotedHeaderColor headerColor = null;
            if(BLUE.getId().equals(color)) {
                headerColor = BLUE;
            } else if(RED.getId().equals(color)) {
                headerColor = RED;
            } else if(PURPLE.getId().equals(color)) {
                headerColor = PURPLE;
            }
            return headerColor;
        }
    }
}
