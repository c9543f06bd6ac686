/*
 * Gson target for the payment report reply. status and current_wallet are primitive ints, so a
 * missing key reads 0, which onSuccess treats as a failure.
 */
package com.app.model;

import com.google.gson.annotations.SerializedName;

public class ModelPayment {

    @SerializedName("data")
    public DataDTO data;
    @SerializedName("message")
    public String message;
    @SerializedName("status")
    public int status;


    public static class DataDTO {
        @SerializedName("current_wallet")
        public int currentWallet;

    }
}
