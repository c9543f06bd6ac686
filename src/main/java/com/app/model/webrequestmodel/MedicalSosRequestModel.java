/*
 * Carries a lat/lng location, a type and a hospital id, each as a string.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class MedicalSosRequestModel extends AppBaseRequestModel {
    public String lat;
    public String lng;
    public String type;
    public String hospital_id;
}
