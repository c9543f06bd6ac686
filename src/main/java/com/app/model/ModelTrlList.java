/*
 * Gson target for a list of transaction records, each with an id, user id, integer amount,
 * transaction id, status text and timestamps.
 */
package com.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelTrlList {

    @SerializedName("data")
    public List<DataDTO> data;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public int status;


    public static class DataDTO {
        @SerializedName("amount")
        public int amount;

        @SerializedName("created_at")
        public String createdAt;

        @SerializedName("id")
        public int id;

        /**
         * Each record's status is text, separate from the reply's integer status key at the top
         * level.
         */
        @SerializedName("status")
        public String status;

        @SerializedName("trxn_id")
        public String trxnId;

        @SerializedName("updated_at")
        public String updatedAt;

        @SerializedName("user_id")
        public int userId;

    }
}
