/*
 * Sends this device's refreshed Firebase token to the backend so the server can keep reaching the
 * installed app. onCreate builds the AuthenticationService from the application's Retrofit
 * instance, and onTokenRefresh then uses it to push an ApplicationDTO holding the new token. The
 * update runs on the IO scheduler, is retried on failure and only logs its outcome. When no
 * account is signed in, the refresh is ignored.
 */
package com.dalvivel.android.firebase;

import android.util.Log;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.data.api.AuthenticationService;
import com.dalvivel.android.data.api.dto.ApplicationDTO;
import com.dalvivel.android.util.AccountUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class FirebaseInstanceIdHandler extends FirebaseInstanceIdService {
    public static final String TAG = FirebaseInstanceIdHandler.class.getCanonicalName();
    private AuthenticationService authenticationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is created here because onTokenRefresh relies on this field being set.
        authenticationService = DalvivelApplication.getRetrofit(this).create(AuthenticationService.class);
    }

    @Override
    public final void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        ApplicationDTO applicationDTO = new ApplicationDTO.Builder()
                .setDeviceToken(refreshedToken)
                .build();
        // The DTO is built first, but nothing is sent without an account, since the call also
        // needs that account's application id.
        if (AccountUtils.getAccount(this) == null) return;

        // The call is turned into a Flowable so retry(3L) can resubscribe up to three more times
        // after an error, then wrapped back into a Single. Only the last error reaches onError.
        Single.fromPublisher(
                authenticationService
                        .updateApplication(applicationDTO, AccountUtils.getApplicationId(this))
                        .subscribeOn(Schedulers.io())
                        .toFlowable()
                        .retry(3L)
        ).subscribe(new DisposableSingleObserver() {
            @Override
            public final void onError(Throwable e) {
                Log.e(TAG, "Failed to update the application data", e);
            }

            @Override
            public final void onSuccess(Object o) {
                Log.i(TAG, "Application data updated!");
            }
        });
    }
}
