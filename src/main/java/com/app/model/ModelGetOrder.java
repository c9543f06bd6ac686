/*
 * Gson target for an order reply: a status and message plus a data block with the amount, payer
 * name, email, phone and order id, all as strings.
 */
package com.app.model;

import com.google.gson.annotations.SerializedName;

public class ModelGetOrder {

    @SerializedName("data")
    public DataDTO data;
    @SerializedName("message")
    public String message;
    @SerializedName("status")
    public Integer status;


    public static class DataDTO {
        @SerializedName("amount")
        public String amount;
        @SerializedName("email")
        public String email;
        @SerializedName("name")
        public String name;
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("phone")
        public String phone;

    }
}
