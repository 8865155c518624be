/*
 * Shows a modal dialog offering 4:3 or 16:9 playback, with the current choice read from the
 * arguments and pre-selected. Tapping either button calls the registered listener, saves the
 * choice as a boolean preference if the checkbox is ticked, and dismisses. Every dismissal then
 * fires the optional close listener. showSwitchAspectRatioDialog is the entry point that builds
 * the arguments, registers the listener and shows the fragment, and handleConfigurationChange
 * calls it again to replace a dialog that is already showing.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.OnCloseListener;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsRadioButton;

public class AspectRatioFragment extends DialogFragment {

    /**
     * Used as the key for both the HD argument and the saved preference, where true means 16:9.
     */
    public static final String SAVED_ASPECT_RATIO_16x9 = "com.valvalio.fxnow.saved_aspect_ratio";

    public interface OnAspectRatioChangedListener {
        void playFourThree();
        void playSixteenNine();
    }

    private SimpsonsRadioButton mFourThreeButton;
    private SimpsonsRadioButton mSixteenNineButton;
    private CheckBox mCheckBox;
    private OnAspectRatioChangedListener mListener;
    private OnCloseListener mCloseListener;

    /**
     * The listener is kept in a field, not in the bundle, so only this instance holds it.
     */
    public static AspectRatioFragment showSwitchAspectRatioDialog(FragmentManager fragmentManager, boolean isHd, OnAspectRatioChangedListener listener){
        Bundle args = new Bundle();
        args.putBoolean(SAVED_ASPECT_RATIO_16x9, isHd);

        AspectRatioFragment aspectRatioFragment = AspectRatioFragment.newInstance(args);
        aspectRatioFragment.registerListener(listener);
        aspectRatioFragment.show(fragmentManager, "aspect_ratio_modal");
        return aspectRatioFragment;
    }

    public static AspectRatioFragment newInstance (Bundle videoBundle){
        AspectRatioFragment fragment = new AspectRatioFragment();
        fragment.setArguments(videoBundle);
        return fragment;
    }

    public void setCloseListener(OnCloseListener listener){
        mCloseListener = listener;
    }

    /**
     * The close listener is taken off this instance before dismiss, so this dismissal does not
     * fire onClose and the replacement fires it later instead. The new dialog gets the same HD
     * flag, defaulting to true if the argument is missing, and the same aspect-ratio listener.
     * Callers should keep the returned fragment.
     */
    public AspectRatioFragment handleConfigurationChange(){
        OnCloseListener closeListener = mCloseListener;
        mCloseListener = null;
        dismiss();
        AspectRatioFragment fragment = AspectRatioFragment.showSwitchAspectRatioDialog(getFragmentManager(),
                getArguments().getBoolean(SAVED_ASPECT_RATIO_16x9, true), mListener);
        fragment.setCloseListener(closeListener);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        // Without an activity there is no inflater, so the plain framework dialog is returned and
        // none of the view fields are set.
        if(getActivity() != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View rootView = inflater.inflate(R.layout.fragment_aspect_ratio, null);
            ImageButton closeDialogButton = (ImageButton) rootView.findViewById(R.id.close_video_dialog_fragment);
            mFourThreeButton = (SimpsonsRadioButton) rootView.findViewById(R.id.btn_four_three);
            mSixteenNineButton = (SimpsonsRadioButton) rootView.findViewById(R.id.btn_sixteen_nine);
            mCheckBox = (CheckBox) rootView.findViewById(R.id.save_aspect_ratio);

            closeDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AspectRatioFragment.this.dismiss();
                }
            });

            mFourThreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, then the preference write, then dismissal; with the
                    // box unticked nothing is stored.
                    mListener.playFourThree();
                    SharedPreferences sPrefs = v.getContext().getSharedPreferences("com.valvalio.fxnow.video_prefs",Context.MODE_PRIVATE);
                    if(mCheckBox.isChecked()){
                        sPrefs.edit().putBoolean(SAVED_ASPECT_RATIO_16x9, false).apply();
                    }
                    AspectRatioFragment.this.dismiss();
                }
            });

            mSixteenNineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.playSixteenNine();
                    SharedPreferences sPrefs = v.getContext().getSharedPreferences("com.valvalio.fxnow.video_prefs",Context.MODE_PRIVATE);
                    if(mCheckBox.isChecked()){
                        sPrefs.edit().putBoolean(SAVED_ASPECT_RATIO_16x9, true).apply();
                    }
                    AspectRatioFragment.this.dismiss();
                }
            });

            updateButtons();
            builder.setView(rootView);
            // Back presses and outside taps cannot close the dialog, so only the close button or a
            // choice dismisses it.
            setCancelable(false);
            dialog = builder.create();
        }
        else {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    @Override
    public void onResume() {
        // The window size comes from dimension resources and replaces the default size set by the
        // builder.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.aspect_ratio_dialog_width);
        params.height = getResources().getDimensionPixelSize(R.dimen.aspect_ratio_dialog_height);
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    private void updateButtons(){
        // A missing argument reads as false, so 4:3 is pre-selected when no flag was passed.
        Boolean isHd = getArguments().getBoolean(SAVED_ASPECT_RATIO_16x9);
        if(isHd){
            mSixteenNineButton.toggle();
            // Only the pre-selected button is relabelled; for example, a label "WATCH IN HD" would
            // become "CONTINUE WATCHING IN HD".
            mSixteenNineButton.setText("CONTINUE " + mSixteenNineButton.getText().toString().replace("WATCH", "WATCHING"));
        }
        else{
            mFourThreeButton.toggle();
            mFourThreeButton.setText("CONTINUE " + mFourThreeButton.getText().toString().replace("WATCH", "WATCHING"));
        }
    }

    public void registerListener(OnAspectRatioChangedListener listener){
        mListener = listener;
    }

    /**
     * Runs on every dismissal, including both button taps and the close button.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if(mCloseListener != null){
            mCloseListener.onClose();
        }
    }
}
