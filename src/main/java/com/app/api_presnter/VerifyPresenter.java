package com.app.api_presnter;

import android.content.Context;

import com.app.retrofit.api.ApiInterface;

import java.util.Map;

/**
 * Asks the server to send the OTP that confirms a profile update (ApiInterface.verify).
 */
public class VerifyPresenter extends BasePresenter {

    /**
     * params are the form fields, e.g. user_id.
     */
    public void Verify(Context context, Map<String, Object> params) {
        ApiInterface apiInterface = getApiInterface();
        // Null means the view already got "Service not available"; nothing is sent and no loading
        // bar is shown.
        if (apiInterface != null) {
            send(context, apiInterface.verify(params), "Sending OTP...");
        }
    }
}
