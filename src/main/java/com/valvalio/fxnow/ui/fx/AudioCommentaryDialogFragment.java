/*
 * Shows one confirmation dialog whose texts and outcome depend on a mode stored in the arguments.
 * The three public show methods set that mode, hand over the listeners and add the fragment under
 * one tag. When the dialog starts, a stored "don't ask again" flag for the same mode confirms it
 * straight away. Otherwise a confirm stores the flag if the box is checked, calls the listener and
 * dismisses. Each dismissal reaches the close listener.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsRadioButton;

/**
 * Asks the viewer to confirm turning audio commentary on or off, or, where the video has no
 * commentary in the other aspect ratio, to confirm switching the ratio (which drops commentary).
 * With "don't ask again" checked, later requests of the same kind are confirmed without asking.
 */
public class AudioCommentaryDialogFragment extends DialogFragment {

    /**
     * Receives the confirmed action: switching the aspect ratio in the unavailable mode, or
     * toggling commentary in the on and off modes.
     */
    public interface AudioCommentaryDialogListener {
        void onToggleCommentaryConfirmed();

        void onToggleAspectRatioConfirmed();
    }

    private static final String TAG = "audio_commentary_modal";
    private static final String PREFS = "com.valvalio.fxnow.video_prefs";
    private static final String ARG_MODE = "mode";
    private static final String ARG_IS_HD = "is_hd";
    /**
     * Modes are stored as ints in the arguments. They also form part of the preference key, so
     * changing a value orphans the stored "don't ask again" answers.
     */
    private static final int MODE_UNAVAILABLE = 0;
    private static final int MODE_OFF = 1;
    private static final int MODE_ON = 2;

    TextView mHeaderText;
    TextView mMessageText;
    SimpsonsRadioButton mLeftButton;
    SimpsonsRadioButton mRightButton;
    CheckBox mDontAskAgain;

    /**
     * Set directly on the instance by show, not kept in the arguments.
     */
    private AudioCommentaryDialogListener mListener;
    /**
     * Typed as Object and checked with instanceof on dismiss, so a close listener of any other
     * type is simply ignored.
     */
    private Object mCloseListener;

    public static AudioCommentaryDialogFragment showCommentaryUnavailableDialog(FragmentManager fm,
            boolean isHd, AudioCommentaryDialogListener listener, Object closeListener) {
        return show(fm, MODE_UNAVAILABLE, isHd, listener, closeListener);
    }

    public static AudioCommentaryDialogFragment showCommentaryOffDialog(FragmentManager fm,
            AudioCommentaryDialogListener listener, Object closeListener) {
        // isHd is passed only to fill the argument; onCreateDialog reads it only in the
        // unavailable mode.
        return show(fm, MODE_OFF, true, listener, closeListener);
    }

    public static AudioCommentaryDialogFragment showCommentaryOnDialog(FragmentManager fm,
            AudioCommentaryDialogListener listener, Object closeListener) {
        return show(fm, MODE_ON, true, listener, closeListener);
    }

    /** The close listener is told when the dialog goes away, if it is an {@link OnCloseListener}. */
    private static AudioCommentaryDialogFragment show(FragmentManager fm, int mode, boolean isHd,
            AudioCommentaryDialogListener listener, Object closeListener) {
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        args.putBoolean(ARG_IS_HD, isHd);
        AudioCommentaryDialogFragment fragment = new AudioCommentaryDialogFragment();
        fragment.setArguments(args);
        // The listeners are assigned before show, so they are in place when onStart may confirm at
        // once.
        fragment.mListener = listener;
        fragment.mCloseListener = closeListener;
        fragment.show(fm, TAG);
        return fragment;
    }

    private static String dontAskKey(int mode) {
        // One flag per mode; for example, mode 1 gives "commentary_dont_ask_again_1", so skipping
        // the "off" prompt does not skip the others.
        return "commentary_dont_ask_again_" + mode;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int mode = getArguments().getInt(ARG_MODE);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_audio_commentary, null);
        ButterKnife.inject(this, rootView);

        switch (mode) {
            case MODE_UNAVAILABLE:
                mHeaderText.setText(R.string.commentary_unavailable_title);
                // In the unavailable mode the message is chosen by the isHd argument: true selects
                // the _sd string and false the _hd one.
                mMessageText.setText(getArguments().getBoolean(ARG_IS_HD)
                        ? R.string.commentary_unavailable_message_sd
                        : R.string.commentary_unavailable_message_hd);
                mLeftButton.setText(R.string.commentary_switch_aspect_ratio);
                break;
            case MODE_OFF:
                mHeaderText.setText(R.string.commentary_off_title);
                mMessageText.setText(R.string.commentary_off_message);
                mLeftButton.setText(R.string.commentary_turn_off);
                break;
            // The default branch covers MODE_ON and any other stored value.
            default:
                mHeaderText.setText(R.string.commentary_on_title);
                mMessageText.setText(R.string.commentary_on_message);
                mLeftButton.setText(R.string.commentary_turn_on);
                break;
        }
        mRightButton.setText(R.string.cancel);

        // Back presses and outside taps do not close the dialog, so it ends only through the
        // buttons or an automatic confirm.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity()).setView(rootView).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A remembered answer confirms at once.
        int mode = getArguments().getInt(ARG_MODE);
        // The flag is checked on each start, so an answer saved while the dialog is open has no
        // effect until the next dialog.
        if (getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(dontAskKey(mode), false)) {
            confirm(mode);
            dismiss();
        }
    }

    void onConfirmChange(View view) {
        int mode = getArguments().getInt(ARG_MODE);
        // The flag is written only on a confirm, never on cancel, so declining keeps the prompt
        // coming.
        if (mDontAskAgain.isChecked()) {
            view.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(dontAskKey(mode), true).apply();
        }
        confirm(mode);
        dismiss();
    }

    private void confirm(int mode) {
        // Without a listener, a confirm only dismisses the dialog.
        if (mListener == null) {
            return;
        }
        if (mode == MODE_UNAVAILABLE) {
            mListener.onToggleAspectRatioConfirmed();
        } else {
            mListener.onToggleCommentaryConfirmed();
        }
    }

    void onDialogClosed(View view) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, whether the dialog is confirmed, closed or confirmed
        // automatically in onStart.
        if (mCloseListener instanceof OnCloseListener) {
            ((OnCloseListener) mCloseListener).onClose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
