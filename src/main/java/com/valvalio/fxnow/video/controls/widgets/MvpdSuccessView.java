/*
 * A layout that inflates a success message and fills it in once, at construction, with the
 * provider name the caller passes.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class MvpdSuccessView extends RelativeLayout {

    @InjectView(R.id.success_message)
    FXTextView mSuccessMessage;

    public MvpdSuccessView(Context context, String providerName) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mvpd_success_view, this, true);
        ButterKnife.inject(this);

        // success_message is treated as a String.format pattern, with providerName filling its
        // placeholder in the default locale.
        mSuccessMessage.setText(String.format(getResources().getString(R.string.success_message), providerName));
    }
}
