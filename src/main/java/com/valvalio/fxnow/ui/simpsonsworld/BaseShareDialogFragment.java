package com.valvalio.fxnow.ui.simpsonsworld;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.OnCloseListener;

/**
 * A base dialog fragment for share dialogs.
 */
public abstract class BaseShareDialogFragment extends DialogFragment {

    /**
     * Both listeners are optional; subclasses must null-check mOkayListener before calling it.
     */
    @Nullable protected ShareDialogListener mOkayListener;        // Callback for the okay action.
    @Nullable protected OnCloseListener mCloseListener;     // Callback for when the dialog is completely dismissed

    /**
     * Public, default constructor for System calls.
     */
    public BaseShareDialogFragment() {
        // Set in the constructor so the frameless style is in place before onCreateDialog builds
        // the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SimpsonsDialog);
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Clears any title the dialog would otherwise carry.
        dialog.setTitle(null);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Full width, content height; done in onStart because the dialog window exists and is
            // shown by then.
            getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // A null close listener means nobody is told about the close.
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }

    /**
     * A setter for the ShareDialogListener.
     * @param listener     A ShareDialogListener to specify.
     */
    public void setListener(@Nullable ShareDialogListener listener) {
        mOkayListener = listener;
    }

    /**
     * Set the callback for Close events.
     * @param listener     Callback when the dialog closes.
     */
    public void setCloseListener(@Nullable OnCloseListener listener) {
        mCloseListener = listener;
    }

    /**
     * A listener for the dialog's okay action.
     */
    public interface ShareDialogListener {

        /**
         * A callback for when the Okay button is clicked.
         */
        public void onOkayClicked();
    }
}
