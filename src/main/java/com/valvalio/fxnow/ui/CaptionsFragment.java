/*
 * Lets the user view and change the caption text color, background color and text size. These are
 * stored as ints in "VIDEO_PREFS" under the CAPTIONS_* keys. Current values come from newInstance
 * or, failing that, from onCreateView. Each option row opens a picker dialog with one of this
 * fragment's callback objects attached. The callbacks update the on-screen swatch or label and the
 * field, then commit the new value. updateTextSizeText turns the stored size number into the label
 * text.
 */
package com.valvalio.fxnow.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.TextView;

public class CaptionsFragment extends Fragment {
    Context mContext;
    SharedPreferences mPrefs;
    /**
     * One editor is shared by both callbacks. Each callback commits synchronously right after
     * staging its value.
     */
    SharedPreferences.Editor mEditor;

    /**
     * Colors are packed ARGB ints as built by Color.argb and shown directly as swatch backgrounds.
     */
    int mBackgroundColor;
    int mTextColor;
    /**
     * Only 8, 12, 15, 18 and 22 have their own labels in updateTextSizeText.
     */
    int mTextSize;

    RelativeLayout mTextColorOption;
    RelativeLayout mTextSizeOption;
    RelativeLayout mBackgroundColorOption;
    View mTextColorView;
    View mBackgroundColorView;
    TextView mTextSizeText;

    /**
     * The context, prefs, editor and current values are set here, or in onCreateView when the
     * system recreates the fragment without this method. The defaults are an opaque black background, opaque white text
     * and size 15, which shows as "Normal".
     */
    public static CaptionsFragment newInstance(Context context) {
        CaptionsFragment f = new CaptionsFragment();
        f.mContext = context;
        f.mPrefs = context.getSharedPreferences("VIDEO_PREFS", Context.MODE_PRIVATE);
        f.mEditor = f.mPrefs.edit();
        f.mBackgroundColor = f.mPrefs.getInt("CAPTIONS_BACKGROUND_COLOR", Color.argb(255, 0, 0, 0));
        f.mTextColor = f.mPrefs.getInt("CAPTIONS_TEXT_COLOR", Color.argb(255, 255, 255, 255));
        f.mTextSize = f.mPrefs.getInt("CAPTIONS_TEXT_SIZE", 15);

        return f;
    }

    public CaptionsFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_captions, container, false);

        // A null mPrefs means newInstance did not run on this instance. The same keys and defaults
        // are then loaded with the activity as the context.
        if (mPrefs == null) {
            mContext = getActivity();
            mPrefs = mContext.getSharedPreferences("VIDEO_PREFS", Context.MODE_PRIVATE);
            mEditor = mPrefs.edit();
            mBackgroundColor = mPrefs.getInt("CAPTIONS_BACKGROUND_COLOR", Color.argb(255, 0, 0, 0));
            mTextColor = mPrefs.getInt("CAPTIONS_TEXT_COLOR", Color.argb(255, 255, 255, 255));
            mTextSize = mPrefs.getInt("CAPTIONS_TEXT_SIZE", 15);
        }


        mTextColorView = rootView.findViewById(R.id.textColor);
        mBackgroundColorView = rootView.findViewById(R.id.backgroundColor);
        mTextColorOption = (RelativeLayout) rootView.findViewById(R.id.textColorOption);
        mTextSizeOption = (RelativeLayout) rootView.findViewById(R.id.textSizeOption);
        mBackgroundColorOption = (RelativeLayout) rootView.findViewById(R.id.backgroundColorOption);
        mTextSizeText = (TextView) rootView.findViewById(R.id.textSize);

        mTextColorView.setBackgroundColor(mTextColor);
        mTextColorOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current text color and ColorType.TEXT. The shared colorCallbacks uses
                // the type to know which setting to change.
                ColorPickerDialogFragment colorPicker = ColorPickerDialogFragment.newInstance(getString(R.string.text_color), ColorPickerDialogFragment.ColorType.TEXT, mTextColor);
                colorPicker.addCallback(colorCallbacks);
                colorPicker.show(getFragmentManager(), "COLOR_PICKER");
            }
        });

        mTextSizeOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the color pickers, the size picker is not given the current size.
                TextSizeDialogFragment textPicker = TextSizeDialogFragment.newInstance();
                textPicker.addCallback(textCallbacks);
                textPicker.show(getFragmentManager(), "TEXT_PICKER");
            }
        });
        
        mBackgroundColorView.setBackgroundColor(mBackgroundColor);
        mBackgroundColorOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ColorPickerDialogFragment colorPicker = ColorPickerDialogFragment.newInstance(getString(R.string.background_color), ColorPickerDialogFragment.ColorType.BACKGROUND, mBackgroundColor);
                colorPicker.addCallback(colorCallbacks);
                colorPicker.show(getFragmentManager(), "COLOR_PICKER");
            }
        });

        // Sets the size label before the view is returned, so it matches the stored value from the
        // start.
        updateTextSizeText();
        return rootView;
    }


    /**
     * One instance serves both color pickers. The ColorType given with the color picks which
     * swatch, field and preference key change.
     */
    public ColorPickerDialogFragment.Callbacks colorCallbacks = new ColorPickerDialogFragment.Callbacks() {

        @Override
        public void onColorSaved(int color, ColorPickerDialogFragment.ColorType type) {
            switch (type) {
                case TEXT:
                    mTextColorView.setBackgroundColor(color);
                    mTextColor = color;
                    mEditor.putInt("CAPTIONS_TEXT_COLOR", color);
                    break;

                case BACKGROUND:
                    mBackgroundColorView.setBackgroundColor(color);
                    mBackgroundColor = color;
                    mEditor.putInt("CAPTIONS_BACKGROUND_COLOR", color);
                    break;

                // Nothing is staged for other types, so the commit below has nothing new to write.
                default:
                    break;
            }

            mEditor.commit();
        }

        // Colors the user is still adjusting are ignored. Only saved colors reach the swatches and
        // preferences.
        @Override
        public void onColorChanged(int color, ColorPickerDialogFragment.ColorType type) {

        }

        @Override
        public void onColorCanceled() {
            
        }
    };

    public TextSizeDialogFragment.Callbacks textCallbacks = new TextSizeDialogFragment.Callbacks() {

        @Override
        public void onTextSizeSaved(int textSize) {
            // The field is updated before the label refresh, because updateTextSizeText reads
            // mTextSize.
            mTextSize = textSize;
            mEditor.putInt("CAPTIONS_TEXT_SIZE", textSize);
            mEditor.commit();

           updateTextSizeText();
        }
    };

    /**
     * Maps the size to a label. For example, 18 shows "Large". A value outside the five known
     * sizes, such as 16, shows "Normal" while the stored value stays 16.
     */
    private void updateTextSizeText() {
        String textSize;
        switch (mTextSize) {
            case 8:
                textSize = "Very Small";
                break;

            case 12:
                textSize = "Small";
                break;

            case 15:
                textSize = "Normal";
                break;

            case 18:
                textSize = "Large";
                break;

            case 22:
                textSize = "Very Large";
                break;

            default:
                textSize = "Normal";
                break;
        }

        mTextSizeText.setText(textSize);
    }
}
