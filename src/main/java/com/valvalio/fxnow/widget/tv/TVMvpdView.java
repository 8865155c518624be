/*
 * A frame layout that shows the TV provider's logo while a user is signed in and a signed-out view
 * otherwise. The constructor inflates the layout into itself, binds the child views, then calls
 * updateIsSignedIn once. Callers call updateIsSignedIn again whenever the sign-in state may have
 * changed.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.model.User;
import com.squareup.picasso.Picasso;

public class TVMvpdView extends FrameLayout {

    /**
     * getMvpdLogoUrl fills %s with the provider id and %d with the logo height in pixels.
     */
    private static final String MVPD_LOGO_URL_FORMAT = "http://www.media-network.example/cms/assets/aptve-%s.png?resize=*:%d";

    @InjectView(R.id.tv_fxnow_sign_in)
    View mSignInView;

    @InjectView(R.id.tv_fxnow_sign_out)
    View mSignOutView;

    @InjectView(R.id.tv_fxnow_mvpd)
    ImageView mMvpdView;

    public TVMvpdView(Context context) {
        this(context, null);
    }

    public TVMvpdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVMvpdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.tv_mvpd_view, this);

        ButterKnife.inject(this);

        updateIsSignedIn();
    }

    public void updateIsSignedIn() {
        final User user = FXNowApplication.getInstance().getCurrentUser();
        // A user on a preview pass counts as signed out here.
        final boolean isSignedIn = (user != null) && !user.onPreviewPass();

        if (isSignedIn) {
            mSignInView.setVisibility(View.VISIBLE);
            mSignOutView.setVisibility(View.GONE);

            final String mvpdId = user.getSelectedProvider().getId();

            // With an empty id no logo can be loaded, so control falls through to the signed-out
            // branch, which hides the sign-in view shown just above.
            if (!TextUtils.isEmpty(mvpdId)) {
                Picasso.with(getContext()).load(getMvpdLogoUrl(mvpdId)).into(mMvpdView);
                return;
            }
        }

        mSignInView.setVisibility(View.GONE);
        mSignOutView.setVisibility(View.VISIBLE);
    }

    private String getMvpdLogoUrl(String id) {
        // The pixel height fills %d; for example, a 60 px dimension gives a URL ending in
        // resize=*:60.
        final int logoHeight = getResources().getDimensionPixelSize(R.dimen.tv_mvpd_logo_height);
        return String.format(MVPD_LOGO_URL_FORMAT, id, logoHeight);
    }
}
