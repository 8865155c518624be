/*
 * A dismissible promotional banner that inflates its own layout, binds its children with
 * ButterKnife and lets callers set colors, text and a network logo. A tap anywhere on the banner
 * opens SimpsonsActivity and then fades the banner out; the close button only fades it out. The
 * nested enum maps a color id string to background, button and optional character resources, which
 * setColor applies.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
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
import com.valvalio.fxnow.simpsonsworld.ui.SimpsonsActivity;
import com.valvalio.fxnow.util.IntentUtils;

public class SimpsonsPromotedHeaderView extends FrameLayout
        implements View.OnClickListener {

    @InjectView(R.id.promoted_header_character)
    @Optional
    ImageView mCharacterImage;
    @InjectView(R.id.promoted_header_network)
    ImageView mNetworkImage;
    @InjectView(R.id.promoted_header_title)
    TextView mTitleView;
    @InjectView(R.id.promoted_header_detail)
    TextView mDetailView;
    @InjectView(R.id.promoted_header_close)
    ImageView mCloseButton;

    public SimpsonsPromotedHeaderView(Context context) {
        this(context, null);
    }

    public SimpsonsPromotedHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation into this view must come before ButterKnife.inject, because the injector looks the
     * children up inside this view.
     */
    public SimpsonsPromotedHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.promoted_header_view, this);

        ButterKnife.inject(this);

        // SRC_IN paints the close icon's opaque pixels in the primary yellow and leaves
        // transparent ones clear.
        mCloseButton.setColorFilter(getResources().getColor(R.color.simpsons_primary_yellow), PorterDuff.Mode.SRC_IN);

        setOnClickListener(this);
    }

    /**
     * Applies the enum's background, button and character resources; headerColor must be non-null.
     */
    public void setColor(PromotedHeaderColor headerColor) {
        Resources res = getResources();

        setBackgroundColor(res.getColor(headerColor.getColorResId()));
        setCloseButtonBackground(res.getColor(headerColor.getButtonColorResId()));

        // Only layouts with the character view get an image; a character id of 0, as for BLUE and
        // PURPLE, clears it.
        if (mCharacterImage != null) {
            if (headerColor.getCharacterResId() != 0) {
                mCharacterImage.setImageResource(headerColor.getCharacterResId());
            } else {
                mCharacterImage.setImageDrawable(null);
            }
        }
    }

    private void setCloseButtonBackground(int buttonColor) {
        // The close button gets a pressed state darkened from the button color and a default state
        // in that color.
        SimpsonsButtonDrawable background = new SimpsonsButtonDrawable(R.drawable.promoted_header_close_button, getContext(), buttonColor);
        // setBackground exists only from Jelly Bean onward, so older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mCloseButton.setBackgroundDrawable(background);
        } else {
            mCloseButton.setBackground(background);
        }
    }

    /**
     * Both strings are shown in upper case for the default locale and must be non-null.
     */
    public void setText(String title, String detail) {
        mTitleView.setText(title.toUpperCase());
        mDetailView.setText(detail.toUpperCase());
    }

    /**
     * Matches case-insensitively; any other value, including null, shows the FXX logo. For example
     * "FOX" gives the Fox logo, while "fxx" or "abc" give FXX.
     */
    public void setNetwork(String network) {
        int networkResId;

        if ("fx".equalsIgnoreCase(network)) {
            networkResId = R.drawable.logo_fx_sm_yellow;
        }
        else if ("fox".equalsIgnoreCase(network)) {
            networkResId = R.drawable.logo_fox_sm_yellow;
        }
        else if ("fxm".equalsIgnoreCase(network)) {
            networkResId = R.drawable.logo_fxm_sm_yellow;
        }
        else {
            networkResId = R.drawable.logo_fxx_sm_yellow;
        }

        mNetworkImage.setImageResource(networkResId);
    }

    @Override
    public void onClick(View v) {
        // Opens the activity first, then dismisses the header the same way the close button does.
        Intent intent = IntentUtils.getActivityIntent(getContext(), SimpsonsActivity.class);
        getContext().startActivity(intent);
        onCloseClicked();
    }

    @OnClick(R.id.promoted_header_close)
    protected void onCloseClicked() {
        // Fades to fully transparent and only then sets GONE, so the view keeps its layout space
        // until the fade ends.
        animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Each constant holds an id for fromString, background and button color resources, and a
     * character drawable id where 0 means none.
     */
    public static enum PromotedHeaderColor {
        BLUE("blue", R.color.simpsons_background_blue, R.color.simpsons_button_blue, 0),
        RED("red", R.color.simpsons_background_red, R.color.simpsons_button_red, R.drawable.lisa_and_vampire),
        PURPLE("purple", R.color.simpsons_background_purple, R.color.simpsons_button_purple, 0);

        private final String mId;
        private final int mColorResId;
        private final int mButtonColorResId;
        private final int mCharacterResId;

        PromotedHeaderColor(String id, int colorResId, int buttonColorResId, int characterResId) {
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
         * Needs an exact, case-sensitive match on the id: "red" gives RED, while "Red", null or an
         * unknown string give null, which setColor does not accept.
         */
        public static PromotedHeaderColor fromString(String color) {
            PromotedHeaderColor headerColor = null;
            if (BLUE.getId().equals(color)) {
                headerColor = BLUE;
            }
            else if (RED.getId().equals(color)) {
                headerColor = RED;
            }
            else if (PURPLE.getId().equals(color)) {
                headerColor = PURPLE;
            }
            return headerColor;
        }

    }

}
