package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Reply that names a user to verify: data.user_id, plus the otp at the top level when the server
 * sends it. Used for registration and for the forgot-password OTP request.
 */
public class RegisterResponseModel extends AppBaseResponseModel {

    /**
     * Sits at the top level beside status and message, not inside data, and may be absent.
     */
    private String otp;
    private DataBean data;

    public String getOtp() {
        return getValidString(otp);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The user id as a string, e.g. "42".
     */
    public static class DataBean {

        /**
         * A string id; ForgotPasswordActivity passes it on under both "DATA" and "id".
         */
        private String user_id;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
