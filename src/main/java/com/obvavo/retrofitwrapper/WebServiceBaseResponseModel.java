package com.obvavo.retrofitwrapper;

/**
 * The envelope every WebRequest response shares: {"status": true|false, "message": "..."}. Response
 * models extend it (through com.app.appbase.AppBaseResponseModel) and add their own "data".
 */
public class WebServiceBaseResponseModel {

    /**
     * Gson leaves this false when the response has no "status", so such a response reads as an
     * error.
     */
    private boolean status;
    /**
     * Null when the response has no "message".
     */
    private String message;

    public boolean isStatus() {
        return status;
    }

    /**
     * The opposite of isStatus(): true when the server reported a failure.
     */
    public boolean isError() {
        return !status;
    }

    /**
     * The server's message as sent, which may be null.
     */
    public String getMessage() {
        return message;
    }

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
        return isValidString(data) ? data : "";
    }
}
