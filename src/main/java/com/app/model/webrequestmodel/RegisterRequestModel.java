/*
 * Carries name, username, mobile and password with the same four device and user-type strings as
 * login.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class RegisterRequestModel extends AppBaseRequestModel {

    public String name;
    public String username;
    public String mobile;
    public String password;
    public String DeviceType;
    public String UserType;
    public String DeviceID;
    public String DeviceToken;
}
