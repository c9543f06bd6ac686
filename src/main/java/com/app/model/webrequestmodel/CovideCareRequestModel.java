/*
 * Carries a lat/lng location, a hospital id, patient details and vital readings. Every value is a
 * String, including numeric ones like age and temperature, so callers must do any parsing.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class CovideCareRequestModel extends AppBaseRequestModel {
    public String lat;
    public String lng;
    public String health_detail;
    public String hospital_id;
    public String patient_name;
    public String age;
    public   String temperature;
    public   String spo2;
    public   String pulse;
    public   String systolic_blood_pressure;
    public   String diastolic_blood_pressure;
    public   String blood_sugar;
    public   String days;
    public   String respiratory_rate;
    public   String time;
    public   String vitals;

}
