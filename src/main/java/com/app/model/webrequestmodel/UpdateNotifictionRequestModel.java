/*
 * Pairs a user id with a notification status, both as strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdateNotifictionRequestModel extends AppBaseRequestModel {
    public String user_id;
    public String notification_status;

}
