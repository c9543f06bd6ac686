package com.app.appbase;

/**
 * Base of the app's data models, with the string helpers their getters use.
 */
public class AppBaseModel {

    /**
     * False for null, empty or whitespace-only text.
     */
    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }

    /**
     * Returns the text unchanged when it is valid, otherwise "" (never null).
     */
    public String getValidString(String data) {
        // Valid text keeps its spaces, e.g. " 5 " stays " 5 ", while "  " becomes "".
        return isValidString(data) ? data : "";
    }
}
