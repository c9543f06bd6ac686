/*
 * Holds a latitude and longitude pair, both as strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SosRequestModel extends AppBaseRequestModel {
    public String lat;
    public String lng;
}
