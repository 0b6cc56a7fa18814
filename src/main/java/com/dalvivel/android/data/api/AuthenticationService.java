/*
 * Declares Retrofit endpoints for OAuth token requests and for registering, updating and deleting
 * an application client, each returning an RxJava Single or Completable. Grant type and scope are
 * fixed in the token URLs' query strings, while credentials travel as form-encoded fields.
 */
package com.dalvivel.android.data.api;

import com.dalvivel.android.data.api.dto.AppAuthAccessToken;
import com.dalvivel.android.data.api.dto.ApplicationDTO;
import com.dalvivel.android.data.api.dto.PasswordAuthAccessToken;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AuthenticationService {

    /**
     * The client id and secret go in the form body, while the query fixes grant_type to
     * client_credentials and scope to "read write".
     */
    @FormUrlEncoded
    @POST("oauth/token?grant_type=client_credentials&scope=read write")
    Single<AppAuthAccessToken> authenticateApplication(@Field("client_id") String clientId,
                                                  @Field("client_secret") String clientSecret);

    @FormUrlEncoded
    @POST("oauth/token?grant_type=password&client_id=YOUR_CLIENT_ID")
    Single<PasswordAuthAccessToken> authenticateWithPassword(@Field(value = "username", encoded = true) String username,
                                                        @Field(value = "password", encoded = true) String password,
                                                        @Field("code") String code);

    /**
     * The Authorization header value is sent exactly as passed, so the caller supplies any scheme
     * prefix along with the key.
     */
    @POST("v2/applications")
    Single<ApplicationDTO> registerApplication(@Body ApplicationDTO application,
                                          @Header("Authorization") String key);

    /**
     * The clientId fills the {clientId} path segment; the same id addresses the application in the
     * delete call.
     */
    @PUT("v2/applications/{clientId}")
    Single<ApplicationDTO> updateApplication(@Body ApplicationDTO application,
                                        @Path("clientId") String clientId);

    @DELETE("v2/applications/{clientId}")
    Completable deleteApplication(@Path("clientId") String clientId);
}
