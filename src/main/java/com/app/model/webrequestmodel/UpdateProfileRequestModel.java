/*
 * Holds an image File and profile strings for blood group, place and officers.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;

public class UpdateProfileRequestModel extends AppBaseRequestModel {
    /**
     * Fields are package-private with no accessors, so only this package can set them.
     */
    File image;
    String user_type;
    String blood_group;
    String zone;
    String emergency_phone_number;
    String state;
    String city;
    String branch;
    String zonal_officer;
    String branch_officer;
    String state_officer;
}
