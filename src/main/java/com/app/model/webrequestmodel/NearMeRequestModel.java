/*
 * Holds only a latitude and longitude pair, both kept as strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class NearMeRequestModel extends AppBaseRequestModel {
    public String lat;
    public String lng;

}
