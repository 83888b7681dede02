/*
 * Declares the login request that RetrofitClient builds; Gson turns its JSON reply into a
 * LoginDistributorModel.
 */
package com.fendeno.emilocker.distributor.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The distributor server's calls.
 */
public interface Api {
    /**
     * Sends email, password and device id as form fields; nothing is sent until the returned Call
     * is enqueued or executed.
     */
    @FormUrlEncoded
    @POST("login_distributor")
    Call<LoginDistributorModel> login_distributor(@Field("email") String email,
                                                  @Field("password") String password,
                                                  @Field("device_id") String deviceId);
}
