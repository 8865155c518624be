/*
 * Subclass of the package's EditText that sets itself up in its constructor for PIN entry: a
 * numeric keyboard with password masking, at most PIN_LENGTH characters and a single line. getPin
 * reads back whatever has been typed.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Entry field for the four-digit parental-control PIN: digits only, shown masked.
 */
public class PinCodeView extends EditText {

    private static final int PIN_LENGTH = 4;

    public PinCodeView(Context context) {
        this(context, null);
    }

    public PinCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setFilters replaces the whole filter array, so any filters set earlier from XML
        // attributes are dropped. The length filter refuses input past four characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setSingleLine(true);
    }

    /** The digits entered so far (never null). */
    public String getPin() {
        return getText() == null ? "" : getText().toString();
    }
}
