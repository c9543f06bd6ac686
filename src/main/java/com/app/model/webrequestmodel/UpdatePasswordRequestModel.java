/*
 * Holds a user id and an otp.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdatePasswordRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String otp;

    /**
     * Declaring this constructor removes Java's default one, so every instance needs both values.
     */
    public UpdatePasswordRequestModel(String user_id, String otp) {
        this.user_id = user_id;
        this.otp = otp;
    }
}
