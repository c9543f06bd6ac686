/*
 * Gson target for a general app configuration reply: contact number, current app version, image,
 * redirect and share links, a production flag and the minimum bet amount for each bet type.
 */
package com.app.model;

import com.google.gson.annotations.SerializedName;

public class ModelPgone {

    @SerializedName("data")
    public DataDTO data;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public Integer status;

    public static class DataDTO {
        @SerializedName("contact_no")
        public String contactNo;
        @SerializedName("current_app_version")
        public String current_app_version;

        /**
         * Minimum bet amounts arrive as strings and need parsing before comparison.
         */
        @SerializedName("double_patti_min_bet_amount")
        public String doublePattiMinBetAmount;
        @SerializedName("images")
        public String images;
        /**
         * A primitive, so it is false when the key is missing.
         */
        @SerializedName("is_production")
        public boolean is_production;

        @SerializedName("jodi_min_bet_amount")
        public String jodiMinBetAmount;

        @SerializedName("redirect_url")
        public String redirect_url;

        @SerializedName("share_url")
        public String share_url;
        @SerializedName("single_min_bet_amount")
        public String singleMinBetAmount;

        @SerializedName("single_patti_min_bet_amount")
        public String singlePattiMinBetAmount;

        @SerializedName("triple_patti_min_bet_amount")
        public String triplePattiMinBetAmount;

    }
}
