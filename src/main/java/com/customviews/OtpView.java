package com.customviews;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A digits-only text field for entering a one-time password; usable from XML.
 */
public class OtpView extends AppCompatEditText {

    public OtpView(Context context) {
        super(context);
        init();
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Brings up the number keyboard and accepts digits only; the code length is not limited
        // here.
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * The entered code without surrounding spaces ("" when empty).
     */
    public String getOTP() {
        // Spaces are trimmed, so " 1234 " is returned as "1234".
        return getText() == null ? "" : getText().toString().trim();
    }

    /**
     * Fills in a code (e.g. one read from an SMS) and puts the cursor after it.
     */
    public void setOTP(String otp) {
        // A null code clears the field.
        setText(otp == null ? "" : otp);
        if (getText() != null) {
            // setText leaves the cursor at the start, so it is moved after the code.
            setSelection(getText().length());
        }
    }
}
