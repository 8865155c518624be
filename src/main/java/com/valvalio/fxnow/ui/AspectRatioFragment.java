/*
 * Shows a dialog for choosing 4:3 or 16:9 playback. The argument Bundle's boolean under
 * SAVED_ASPECT_RATIO_16x9 decides which option starts selected and gets the "CONTINUE ...
 * WATCHING" label. Tapping an option calls the registered listener. If the checkbox is ticked, it
 * also saves the choice in the "VIDEO_PREFS" shared preferences. Then it dismisses the dialog.
 * Call registerListener before the user can tap an option, because both option handlers call the
 * listener directly. onResume sizes the dialog window from two dimension resources.
 */
package com.valvalio.fxnow.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsRadioButton;
import com.valvalio.fxnow.simpsonsworld.ui.widget.SimpsonsTextView;

/**
 * Dialog to select the aspect ratio for playback
 *
 */
public class AspectRatioFragment extends DialogFragment {

    /**
     * The same string is the argument key read by updateButtons and the preference key written
     * when the choice is saved; true means 16:9 and false means 4:3.
     */
    public static final String SAVED_ASPECT_RATIO_16x9 = "com.valvalio.fxnow.saved_aspect_ratio";

    private Button mCancelButton;
    private SimpsonsRadioButton mFourThreeButton;
    private SimpsonsRadioButton mSixteenNineButton;
    private CheckBox mCheckBox;
    private SimpsonsTextView mHeader;
    /**
     * Set only through registerListener and used by both option click handlers.
     */
    private OnAspectRatioChangedListener mListener;

    /**
     * Creates a new fragment with the given arguments. The bundle should contain
     * a boolean indicating whether to enable 16:9
     */
    public static AspectRatioFragment newInstance(Bundle args) {
        AspectRatioFragment fragment = new AspectRatioFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays null when the fragment has no activity, so null is returned in that case.
        AlertDialog dialog = null;
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflated with no parent because the builder, not a ViewGroup, hosts the view through
            // setView.
            View v = inflater.inflate(R.layout.fragment_aspect_ratio, null);
            mCancelButton = (Button) v.findViewById(R.id.close_aspect_ratio_fragment);
            mFourThreeButton = (SimpsonsRadioButton) v.findViewById(R.id.btn_four_three);
            mSixteenNineButton = (SimpsonsRadioButton) v.findViewById(R.id.btn_sixteen_nine);
            mCheckBox = (CheckBox) v.findViewById(R.id.save_aspect_ratio);
            mHeader = (SimpsonsTextView) v.findViewById(R.id.ar_fragment_header);

            mCancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            mFourThreeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is notified first, so playback changes even when the choice is
                    // not saved.
                    mListener.playFourThree();
                    SharedPreferences prefs = v.getContext().getSharedPreferences(
                            "VIDEO_PREFS", Context.MODE_PRIVATE);
                    // The preference is written only when the checkbox is ticked; otherwise any
                    // earlier saved value stays. apply writes to disk asynchronously.
                    if (mCheckBox.isChecked()) {
                        prefs.edit().putBoolean(SAVED_ASPECT_RATIO_16x9, false).apply();
                    }
                    dismiss();
                }
            });

            mSixteenNineButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.playSixteenNine();
                    SharedPreferences prefs = v.getContext().getSharedPreferences(
                            "VIDEO_PREFS", Context.MODE_PRIVATE);
                    if (mCheckBox.isChecked()) {
                        prefs.edit().putBoolean(SAVED_ASPECT_RATIO_16x9, true).apply();
                    }
                    dismiss();
                }
            });

            // Must run after the views are looked up, since it toggles and relabels the radio
            // buttons.
            updateButtons();

            builder.setView(v);
            dialog = builder.create();
        }

        return dialog;
    }

    @Override
    public void onResume() {
        // The window attributes object is a WindowManager.LayoutParams, so the cast back before
        // setAttributes succeeds. The new width and height are set on that same object.
        ViewGroup.LayoutParams params = (getDialog().getWindow().getAttributes());
        params.width = getResources().getDimensionPixelSize(R.dimen.aspect_ratio_dialog_width);
        params.height = getResources().getDimensionPixelSize(R.dimen.aspect_ratio_dialog_height);

        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    private void updateButtons() {
        // getBoolean gives false when the key is missing, so a Bundle without it preselects 4:3.
        Boolean isHd = getArguments().getBoolean(SAVED_ASPECT_RATIO_16x9);
        if (isHd) {
            mSixteenNineButton.toggle();
            // Every "WATCH" in the label is replaced. For example, "WATCH HD" becomes "CONTINUE
            // WATCHING HD".
            mSixteenNineButton.setText("CONTINUE " + mSixteenNineButton.getText().toString().replace("WATCH", "WATCHING"));
        } else {
            mFourThreeButton.toggle();
            mFourThreeButton.setText("CONTINUE " + mFourThreeButton.getText().toString().replace("WATCH", "WATCHING"));
        }
    }

    public void registerListener(OnAspectRatioChangedListener listener) {
        mListener = listener;
    }


    public interface OnAspectRatioChangedListener {

        public void playFourThree();

        public void playSixteenNine();
    }
}
