package com.obvavo.retrofitwrapper;

/**
 * Receives the three stages of a WebRequest. onWebRequestCall runs on the calling thread when the
 * request is sent; onWebRequestPreResponse and then onWebRequestResponse run on the main thread
 * once the HTTP call has finished (successfully or not).
 */
public interface WebServiceResponseListener {

    /**
     * Runs before the HTTP call starts, on the thread that called send().
     */
    void onWebRequestCall(WebRequest webRequest);

    void onWebRequestPreResponse(WebRequest webRequest);

    /**
     * getResponseCode() is 0 here when no response arrived.
     */
    void onWebRequestResponse(WebRequest webRequest);
}
