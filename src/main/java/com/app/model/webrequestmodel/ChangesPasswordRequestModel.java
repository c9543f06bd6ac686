/*
 * Carries a user id together with the old and the new password, all as plain strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ChangesPasswordRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String old_password;
    public String password;

}
