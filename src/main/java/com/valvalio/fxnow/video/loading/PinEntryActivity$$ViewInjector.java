/*
 * ButterKnife view binder for PinEntryActivity. inject looks up each required view in source by
 * id, casts it to its field's type and stores it on the target. It also attaches a click listener
 * that calls forgotPinClicked. reset nulls the view fields again.
 */
package com.valvalio.fxnow.video.loading;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.PinCodeView;
import com.valvalio.fxnow.widget.ProgressBar;

public class PinEntryActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PinEntryActivity target, Object source)
    {
        View view;
        // The quoted text names the field or method being bound, for the error raised when the
        // view is absent.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.pin_text, "field 'mPinText'");
        target.mPinText = (FXTextView) view;
        view = finder.findRequiredView(source, R.id.pin_entry, "field 'mPinView'");
        target.mPinView = (PinCodeView) view;
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.forgot_pin_button, "method 'forgotPinClicked'");
        // The listener keeps a reference to the target, and reset does not remove it from the
        // button.
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            android.view.View p0)
                    {
                        target.forgotPinClicked();
                    }
                }
        );
    }

    public static void reset(PinEntryActivity target)
    {
        target.mToolbar = null;
        target.mPinText = null;
        target.mPinView = null;
        target.mProgressBar = null;
    }
}
