/*
 * Turns the SignUpDto emitted in the sign up stream into the Retrofit Response of a blocking call
 * on the io scheduler.
 */
package com.dalvivel.android.component.signup;

import com.dalvivel.android.data.api.dto.SignUpDto;

import io.reactivex.functions.Function;

import java.io.IOException;

/**
 * Performs sign up request.
 */
final class SignUpRequestFunction implements Function<Object, Object> {
    private final SignUpPresenter presenter;

    @Override
    public Object apply(Object o) throws IOException {
        SignUpDto signUpDto = (SignUpDto) o;
        // execute() blocks and throws IOException on network failure; an HTTP error status still
        // returns a Response.
        return presenter.service.signUp(signUpDto).execute();
    }

    SignUpRequestFunction(SignUpPresenter presenter) {
        this.presenter = presenter;
    }
}
