/*
 * Carries a user id, an otp and a type, all strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UserOtpRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String otp;
    public String type;

}
