/*
 * Pairs a user id with a name, both as strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdateUserNameRequestModel extends AppBaseRequestModel {
    public  String user_id;
    public  String  name;

}
