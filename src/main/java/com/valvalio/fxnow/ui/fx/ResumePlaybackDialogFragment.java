/*
 * Shows the resume prompt from a layout and reports the viewer's choice to a callback set by the
 * caller. A button choice first marks the dialog as answered, then dismisses and reports. Back or
 * an outside tap counts as closing only if no choice was made.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

/**
 * Offers to resume a video where the viewer left it or to start it over. Backing out of the
 * dialog reports {@link ResumeCallback#onClose()}.
 */
public class ResumePlaybackDialogFragment extends DialogFragment {

    /**
     * Public so that callers can add and find the dialog under the same tag.
     */
    public static final String FRAG_TAG = "resume_playback_dialog";

    public interface ResumeCallback {
        void onSelected(boolean shouldResume);

        void onClose();
    }

    private ResumeCallback mResumeCallback;
    /**
     * Marks that a button answered the dialog, so a later cancel is not reported as a close.
     */
    private boolean mSelected;

    public void setResumeCallback(ResumeCallback callback) {
        mResumeCallback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_resume_playback, null);
        ButterKnife.inject(this, view);
        return new AlertDialog.Builder(getActivity(), R.style.Theme_Fxnow_SupportDialog)
                .setView(view).create();
    }

    void onPlayFromBeginningClicked() {
        select(false);
    }

    void onResumePlaybackClicked() {
        select(true);
    }

    /**
     * The flag is set before dismiss so that a cancel triggered during dismissal skips onClose.
     */
    private void select(boolean shouldResume) {
        mSelected = true;
        dismiss();
        if (mResumeCallback != null) {
            mResumeCallback.onSelected(shouldResume);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel after a choice reports nothing more, and without a callback it is ignored.
        if (!mSelected && mResumeCallback != null) {
            mResumeCallback.onClose();
        }
    }
}
