/*
 * Receives the Retrofit Response on the ui scheduler and passes it to the view. A 2xx status shows
 * the success dialog. Otherwise the error body is read as a JSON object and passed on as
 * validation errors keyed by field name.
 */
package com.dalvivel.android.component.signup;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Map;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Handles sign up response.
 */
final class SignUpResponseConsumer implements Consumer {
    private final SignUpPresenter presenter;

    @Override
    public void accept(Object o) throws IOException {
        Response rawResponse = (Response) o;
        // Skips the result when presenter.isViewAttached() is false, so a response that arrives after the check
        // never touches the view.
        if (!presenter.isViewAttached()) {
            return;
        }
        if (rawResponse.isSuccessful()) {
            presenter.getView().showSuccess();
        } else {
            ResponseBody responseBody = rawResponse.errorBody();
            if (responseBody != null) {
                Gson gson = new Gson();
                // The JSON object becomes a map from field name to value, so {"email": null}
                // reaches showValidationErrors as a present key with a null value.
                @SuppressWarnings("unchecked") Map<String, String> errors =
                        gson.fromJson(responseBody.string(), Map.class);
                presenter.getView().showValidationErrors(errors);
            }
        }
    }

    SignUpResponseConsumer(SignUpPresenter presenter) {
        this.presenter = presenter;
    }
}
