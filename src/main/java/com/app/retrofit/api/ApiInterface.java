/*
 * Holds the base URL and shared constants alongside two form-encoded POST endpoints whose
 * responses both parse into ModelPayment.
 */
package com.app.retrofit.api;

import com.app.model.ModelPayment;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * Retrofit requires a base URL that ends in a slash, so relative paths such as
     * update-profile-otp are appended after api/.
     */
    public static final String BASE_URL = "https://api.service.example/api/";

    int NOTIFICATION_ID = 100;

    int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String SHARED_PREF = "ah_firebase";
    String REGISTRATION_COMPLETE = "registrationComplete";
    String PUSH_NOTIFICATION = "pushNotification";

    @FormUrlEncoded
    @POST("update-profile-otp")
    Call<ModelPayment> verify(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("online-payment-wallet")
    Call<ModelPayment> addPayment(@FieldMap Map<String, Object> params);

}
