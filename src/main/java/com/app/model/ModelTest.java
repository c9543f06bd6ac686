/*
 * Gson target for a reply whose data holds one end_hours string. status is a primitive int, so a
 * missing key reads 0.
 */
package com.app.model;

import com.google.gson.annotations.SerializedName;

public class ModelTest {

    @SerializedName("data")
    public DataDTO data;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public int status;


    public static class DataDTO {
        @SerializedName("end_hours")
        public String endHours;
    }
}
