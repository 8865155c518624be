/*
 * Adds an underlined sign-in link and a to-unlock label to the base preview pass overlay. Both
 * texts share one highlight colour chosen by setIsSimpsons. Tapping the row calls the base class's
 * startSignIn.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

/**
 * View extending {@link com.valvalio.fxnow.video.controls.widgets.AbsPreviewPassView} and adding the 'Sign In'
 * link to the preview pass overlay.
 */
public class PreviewPassView extends AbsPreviewPassView {

    @InjectView(R.id.sign_in)
    FXTextView mSignIn;

    @InjectView(R.id.to_unlock)
    FXTextView mToUnlock;

    public PreviewPassView(Context context) {
        this(context, null, 0);
    }

    public PreviewPassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewPassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mSignIn is used right after super returns, so this line relies on the base constructor
        // having inflated the layout and bound the fields. The OR keeps existing paint flags and
        // adds underlining.
        mSignIn.setPaintFlags(mSignIn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this subclass, preview_pass_view, which must contain the sign_in,
        // to_unlock and preview_pass_row ids bound for it.
        return R.layout.preview_pass_view;
    }

    /**
     * Both labels get the same colour: simpsons_dark_yellow when true, red otherwise. Before any
     * call they keep the colours from the layout.
     */
    public void setIsSimpsons(boolean isSimpsons) {
        Resources res = getResources();
        int highlightColor;
        if (isSimpsons) {
            highlightColor = res.getColor(R.color.simpsons_dark_yellow);
        } else {
            highlightColor = res.getColor(R.color.red);
        }
        mToUnlock.setTextColor(highlightColor);
        mSignIn.setTextColor(highlightColor);
    }

    @OnClick(R.id.preview_pass_row)
    public void signInClicked() {
        // Passes false to the base sign-in flow. The meaning of the flag is defined by the base
        // class.
        startSignIn(false);
    }
}
