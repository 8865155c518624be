/*
 * A back-to-top footer that also shows the logo of the current user's selected provider when its
 * layout has a logo view. The constructor inflates the layout into itself, binds the views and
 * calls initMvpdView, which chooses between the logo layout and the no-logo layout. The button
 * forwards clicks to a ScrollListener, which the owner supplies through the two-argument
 * constructor or setScrollListener.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.model.Mvpd;
import com.valvalio.fxnow.service.model.User;

/**
 * A footer view with a back-to-top button and, when available, the selected provider's logo.
 */
public class FXFooterView extends FrameLayout {

    @Optional
    @InjectView(R.id.carrier_logo) ImageView mCarrierLogo;
    @Optional
    @InjectView(R.id.layout_carrier_logo) LinearLayout mCarrierLogoLayout;
    @Optional
    @InjectView(R.id.layout_no_carrier_logo) LinearLayout mNoCarrierLogoLayout;

    private ScrollListener mListener;

    public interface ScrollListener {
        void scrollToTop();
    }

    public FXFooterView(Context context, ScrollListener listener) {
        this(context);
        setScrollListener(listener);
    }

    public FXFooterView(Context context) {
        // The cast selects this constructor over the one taking a ScrollListener, since a bare
        // null would match both.
        this(context, (AttributeSet) null);
    }

    public FXFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FXFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.row_back_to_top, this, true);
        ButterKnife.inject(this, this);
        initMvpdView();
    }

    public void initMvpdView() {
        // In layouts without a carrier_logo view the field is null, and neither logo layout is
        // changed.
        if (mCarrierLogo != null) {
            try {
                final User user = FXNowApplication.getInstance().getCurrentUser();
                String providerId = user.getSelectedProvider().getId();
                final Mvpd mvpd = FXNowApplication.getInstance().getMvpd(providerId);
                // Picasso loads the logo into the image view asynchronously; the layouts are
                // switched right away without waiting for the image.
                FXNowApplication.getInstance().getPicasso().load(mvpd.getLogoUrl()).into(mCarrierLogo);

                mCarrierLogoLayout.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(mvpd.getStoreUrl())) {
                    mCarrierLogo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mvpd.getStoreUrl())));
                        }
                    });
                } else {
                    // Clearing the listener alone does not make the view unclickable, so both
                    // calls are needed to undo a listener set by an earlier call of this public
                    // method.
                    mCarrierLogo.setOnClickListener(null);
                    mCarrierLogo.setClickable(false);
                }

                mNoCarrierLogoLayout.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                // No user, provider or provider data available: show the layout without a logo
                mCarrierLogoLayout.setVisibility(View.GONE);
                mNoCarrierLogoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setScrollListener(ScrollListener listener) {
        mListener = listener;
    }

    @OnClick(R.id.button)
    public void onClick(View v) {
        // With no listener set, the tap is ignored.
        if (mListener != null) {
            mListener.scrollToTop();
        }
    }
}
