package com.app.uitilites;

import android.widget.EditText;

/**
 * Input checks for the login and register forms. A failed check shows its message as the
 * EditText's error and focuses it, so callers only need to stop on false.
 */
public class Validate {

    /**
     * The shortest password accepted.
     */
    public static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * A password must have at least MIN_PASSWORD_LENGTH characters.
     */
    public boolean validPassword(EditText editText) {
        String password = editText.getText().toString();
        // The password is not trimmed, so spaces count toward the length; "abc   " has six
        // characters and passes.
        if (password.length() < MIN_PASSWORD_LENGTH) {
            return showError(editText, "Password must be at least " + MIN_PASSWORD_LENGTH + " characters.");
        }
        return true;
    }

    /**
     * A mobile number is exactly 10 digits (surrounding spaces are ignored).
     */
    public boolean validMobileNumber(EditText editText) {
        String mobile = editText.getText().toString().trim();
        // matches() must cover the whole string, so "+919876543210" or "98765-43210" fail; only
        // ASCII digits 0-9 are accepted.
        if (!mobile.matches("[0-9]{10}")) {
            return showError(editText, "Please enter a valid 10 digit mobile number.");
        }
        return true;
    }

    /**
     * Always returns false so a check can end with "return showError(...)".
     */
    private boolean showError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
        return false;
    }
}
