/*
 * Carries mobile and password credentials plus device type, user type, device id and device token
 * strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class LoginRequestModel extends AppBaseRequestModel {
    public String mobile;
    public String password;
    public String DeviceType;
    public String UserType;
    public String DeviceID;
    public String DeviceToken;
}
