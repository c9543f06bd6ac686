/*
 * Declares Retrofit endpoints relative to a base URL supplied when the service is built, and each
 * method returns a Call that the caller runs. The first three send a map as form-encoded fields.
 * The next six post a prebuilt RequestBody unchanged, and getSetting is a plain GET with no
 * parameters. Each response is parsed into the model type its Call names.
 */
package com.app.retrofit;

import com.app.model.ModelForgot;
import com.app.model.ModelGetOrder;
import com.app.model.ModelPgone;
import com.app.model.ModelTest;
import com.app.model.ModelTrlList;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RetrofitAPI {

    @FormUrlEncoded
    @POST("get-order-id")
    Call<ModelGetOrder> getOrder(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("deposit-is-check")
    Call<ModelForgot> depositIsCheck(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("withdrawal-is-check")
    Call<ModelTest> getWidthdrawCheck(@FieldMap Map<String, Object> param);

    @POST("check-user-access")
    Call<ModelForgot> checkUserAccess(@Body RequestBody body);

    @POST("forgot-confirm-otp")
    Call<ModelForgot> forgot_otp(@Body RequestBody body);

    @POST("reset_password")
    Call<ModelForgot> reset_password(@Body RequestBody body);

    @POST("utr-payment-list")
    Call<ModelTrlList> paymentList(@Body RequestBody body);

    @POST("utr-payment-request")
    Call<ModelForgot> paymentRequest(@Body RequestBody body);

    @POST("withdrawal-request-list")
    Call<ModelTrlList> withdrawalList(@Body RequestBody body);


    @GET("getSetting")
    Call<ModelPgone> getSetting();


}
