/*
 * Holds just a mobile number string as request data.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ForgotPasswordRequestModel extends AppBaseRequestModel {
    public String mobile;
}
