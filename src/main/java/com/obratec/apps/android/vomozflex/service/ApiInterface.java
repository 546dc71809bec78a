/*
 * Declares the service's endpoints for Retrofit. Each method is a form-encoded POST to a path
 * relative to the client's base URL, and its reply is parsed into a BaseServiceResponse envelope
 * around the typed payload. Every call sends the same four leading fields, apiKey, appId,
 * deviceType and channel, before its own arguments.
 */
package com.obratec.apps.android.vomozflex.service;

import com.obratec.apps.android.vomozflex.service.dto.BasicServiceResponse;
import com.obratec.apps.android.vomozflex.service.dto.GetUserMagicoNumbersResponse;
import com.obratec.apps.android.vomozflex.service.dto.SendPhoneNumberVerificationCodeResponse;
import com.obratec.apps.android.vomozflex.service.model.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Value meant for the deviceType field of the calls below.
     */
    String DEVICE_TYPE = "Android";

    /**
     * Logs in with an e-mail address and a password sent as form fields; the payload is the user's
     * profile.
     */
    @FormUrlEncoded
    @POST("getUserParameters")
    Call<BaseServiceResponse<User>> getUserParameters(@Field("apiKey") String apiKey, @Field("appId") String appId,
                                                      @Field("deviceType") String deviceType, @Field("channel") String channel,
                                                      @Field("userEmail") String userEmail, @Field("password") String password);

    @FormUrlEncoded
    @POST("sendPhoneNumberVerificationCode")
    Call<BaseServiceResponse<SendPhoneNumberVerificationCodeResponse>> sendPhoneNumberVerificationCode(
            @Field("apiKey") String apiKey, @Field("appId") String appId, @Field("deviceType") String deviceType,
            @Field("channel") String channel, @Field("userPhone") String userPhone, @Field("sendBy") String sendBy);

    /**
     * Lists the local numbers the account, given by userGlobalId, can still be given.
     */
    @FormUrlEncoded
    @POST("getUserAvailableMagicoLocalNumbersList")
    Call<BaseServiceResponse<GetUserMagicoNumbersResponse>> getUserAvailableMagicoLocalNumbersList(
            @Field("apiKey") String apiKey, @Field("appId") String appId, @Field("deviceType") String deviceType,
            @Field("channel") String channel, @Field("userGlobalId") String userGlobalId);

    /**
     * Assigns one local number, named by magicoId and localNumber, and links it to theDestination;
     * the payload only reports the outcome.
     */
    @FormUrlEncoded
    @POST("assignThisMagicoLocalNumberToThisUser")
    Call<BaseServiceResponse<BasicServiceResponse>> assignThisMagicoLocalNumberToThisUser(
            @Field("apiKey") String apiKey, @Field("appId") String appId, @Field("deviceType") String deviceType,
            @Field("channel") String channel, @Field("userGlobalId") String userGlobalId, @Field("magicoId") String magicoId,
            @Field("localNumber") String localNumber, @Field("theDestination") String theDestination,
            @Field("theDestinationName") String theDestinationName);

    /**
     * Removes such an assignment; it takes the same identifiers as the assign call but no
     * destination.
     */
    @FormUrlEncoded
    @POST("deleteThisMagicoLocalNumber4ThisUser")
    Call<BaseServiceResponse<BasicServiceResponse>> deleteThisMagicoLocalNumber4ThisUser(
            @Field("apiKey") String apiKey, @Field("appId") String appId, @Field("deviceType") String deviceType,
            @Field("channel") String channel, @Field("userGlobalId") String userGlobalId, @Field("magicoId") String magicoId,
            @Field("localNumber") String localNumber);
}
