package com.dalvivel.android.component.signup;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.Map;

/**
 * Sign up screen.
 */
public interface SignUpView extends MvpView {
    /** Shows dialog with success message. */
    void showSuccess();

    /**
     * Shows validation errors.
     * @param errors parsed errors from the response
     */
    void showValidationErrors(Map<String, String> errors);

    /** Shows loading progress dialog. */
    void showProgress();

    /** Closes the progress dialog and tells that the request failed. */
    void showError(Throwable e);
}
