package com.app.api_presnter;

import android.content.Context;

import com.app.retrofit.api.ApiInterface;

import java.util.Map;

/**
 * Reports a completed online payment so the server credits the wallet
 * (ApiInterface.addPayment).
 */
public class ChangePassPresenter extends BasePresenter {

    /**
     * params are the form fields: user_id, transaction_id and amount.
     */
    public void chnage_password(Context context, Map<String, Object> params) {
        ApiInterface apiInterface = getApiInterface();
        // Null means the view already got "Service not available"; nothing is sent and no loading
        // bar is shown.
        if (apiInterface != null) {
            send(context, apiInterface.addPayment(params), "Please wait...");
        }
    }
}
