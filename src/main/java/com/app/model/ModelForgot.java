/*
 * Gson maps the reply's status and message keys onto this. status is a boxed Integer, so it stays
 * null when the key is absent.
 */
package com.app.model;

import com.google.gson.annotations.SerializedName;

public class ModelForgot {

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public Integer status;

    @Override
    public String toString() {
        return "ModelForgot{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
