/*
 * Holds the API service and scheduler provider that SignUpActivity reads directly when it builds
 * the sign up stream; it keeps no other state and no request logic.
 */
package com.dalvivel.android.component.signup;

import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.transport.DefaultSchedulerProvider;
import com.dalvivel.android.transport.SchedulerProvider;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

/**
 * Handles sign up requests.
 */
public final class SignUpPresenter extends MvpBasePresenter<SignUpView> {
    final DalvivelApiService service;
    final SchedulerProvider schedulerProvider;

    /**
     * Uses DefaultSchedulerProvider; the private constructor accepts any provider.
     */
    public SignUpPresenter(DalvivelApiService service) {
        this(service, new DefaultSchedulerProvider());
    }

    private SignUpPresenter(DalvivelApiService service, SchedulerProvider schedulerProvider) {
        this.service = service;
        this.schedulerProvider = schedulerProvider;
    }

}
