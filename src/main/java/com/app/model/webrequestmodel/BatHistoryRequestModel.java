/*
 * Holds one user id, as a string, on top of whatever AppBaseRequestModel supplies.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class BatHistoryRequestModel extends AppBaseRequestModel {
    public String user_id;

}
