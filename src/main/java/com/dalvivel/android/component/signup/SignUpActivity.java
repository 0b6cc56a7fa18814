/*
 * Collects the sign up form and enables its button only when all six text fields are non-empty. A
 * click builds a SignUpDto on the main thread and runs SignUpRequestFunction on the presenter's io
 * scheduler. The Retrofit response then goes to SignUpResponseConsumer on the ui scheduler, which
 * calls back into this class as the SignUpView. The progress dialog shown before the request is
 * dismissed by the success, validation and error callbacks, and on destroy. The success dialog
 * finishes the activity through FinishOnClickListener.
 */
package com.dalvivel.android.component.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.activity.ToolbarActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.SignUpDto;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.rabbitsoft.skillway.R;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Retrofit;

/**
 * Sign up screen.
 */
public class SignUpActivity extends ToolbarActivity implements SignUpView {

    /**
     * Accent colour for the progress widget and the success dialog's positive button, filled in
     * when the views are bound.
     */
    @BindColor(R.color.colorAccent)
    int mColorAccent;

    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.username)
    EditText mUsername;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.organisation_friendly_name)
    EditText mOrgFriendlyName;
    @BindView(R.id.organisation_name)
    EditText mOrgName;
    @BindView(R.id.sign_up_button)
    Button mSignUpButton;
    @BindView(R.id.checkbox_own_domain)
    CheckBox mOwnDomainCheckbox;
    @BindView(R.id.checkbox_branded_app)
    CheckBox mBrandedAppCheckbox;
    @BindView(R.id.checkbox_subscribe_news)
    CheckBox mSubscribeNewsCheckbox;

    /**
     * The progress dialog now on screen, or null; dismissProgress nulls it, so dismissing twice
     * does nothing.
     */
    private MaterialDialog progressDialog;

    public static void start(Context context) {
        Intent setupAccountIntent = new Intent(context, SignUpActivity.class);
        context.startActivity(setupAccountIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_sign_up_button);
        setupBackNavigation();
        // Starts disabled because the fields start empty; onEditorAction enables it once every
        // text field has content. The button must already be bound here, or this call throws
        // NullPointerException.
        mSignUpButton.setEnabled(false);
    }

    /**
     * onSignUpClick casts the presenter field to SignUpPresenter, so this method must keep
     * returning that type.
     */
    @Override
    public MvpPresenter createPresenter() {
        Retrofit retrofit = DalvivelApplication.getRetrofit(this);
        DalvivelApiService service = retrofit.create(DalvivelApiService.class);
        return new SignUpPresenter(service);
    }

    /**
     * Reads every field on the main thread, then runs the network call on the io scheduler and
     * delivers the response on the ui scheduler. A failed request reaches the view as an error.
     */
    @OnClick(R.id.sign_up_button)
    void onSignUpClick() {
        // The language is a code such as "en" and the timezone an ID such as "Europe/Paris", both
        // read from the device defaults at click time; the checkbox states are sent as plain
        // booleans.
        SignUpDto signUpDto = new SignUpDto.Builder()
                .name(mName.getText().toString())
                .email(mEmail.getText().toString())
                .username(mUsername.getText().toString())
                .password(mPassword.getText().toString())
                .organisationFriendlyName(mOrgFriendlyName.getText().toString())
                .organisationName(mOrgName.getText().toString())
                .locale(Locale.getDefault().getLanguage())
                .timezone(TimeZone.getDefault().getID())
                .packageName("collaborate_trial")

                .brandedMobileApp(mBrandedAppCheckbox.isChecked())
                .useOwnDomain(mOwnDomainCheckbox.isChecked())
                .subscribeToNews(mSubscribeNewsCheckbox.isChecked())
                .build();

        SignUpPresenter signUpPresenter = (SignUpPresenter) presenter;
        // The progress dialog is shown before subscribing, so it is visible for the whole request.
        signUpPresenter.getView().showProgress();
        // subscribeOn moves the just() emission and the blocking execute() in
        // SignUpRequestFunction onto the io scheduler; observeOn switches back to the ui
        // scheduler, so both the consumer and the error lambda can touch views.
        Observable.just(signUpDto)
                .subscribeOn(signUpPresenter.schedulerProvider.io())
                .map(new SignUpRequestFunction(signUpPresenter))
                .observeOn(signUpPresenter.schedulerProvider.ui())
                .subscribe(new SignUpResponseConsumer(signUpPresenter), e -> {
                    // Drops the error when the view has detached, for example because the activity
                    // was destroyed while the request ran.
                    if (signUpPresenter.isViewAttached()) signUpPresenter.getView().showError(e);
                });
    }

    @OnTextChanged({R.id.email, R.id.name, R.id.username, R.id.password, R.id.organisation_name, R.id.organisation_friendly_name})
    void onEditorAction() {
        // Runs on every text change in any of the six fields; the checkboxes play no part in
        // enabling the button.
        boolean isEmailValid = hasText(mEmail);
        boolean isNameValid = hasText(mName);
        boolean isUsernameValid = hasText(mUsername);
        boolean isPasswordValid = hasText(mPassword);
        boolean isOrgFriendlyNameValid = hasText(mOrgFriendlyName);
        boolean isOrgNameValid = hasText(mOrgName);
        mSignUpButton.setEnabled(
                isNameValid && isEmailValid && isUsernameValid && isPasswordValid && isOrgNameValid && isOrgFriendlyNameValid);
    }

    private static boolean hasText(EditText editText) {
        // Only the length counts, so a field holding a single space already passes.
        return editText.getText().length() > 0;
    }

    @Override
    public void showProgress() {
        // Dismisses any earlier dialog first, so only one progress dialog is tracked and none is
        // left on screen without a reference.
        dismissProgress();
        progressDialog = new MaterialDialog.Builder(this).title(R.string.message_loading)
                                                         .content(R.string.message_loading)
                                                         .progress(true, 0)
                                                         .widgetColor(mColorAccent).show();
    }

    @Override
    public void showSuccess() {
        dismissProgress();
        // Any button on this dialog finishes the activity.
        new MaterialDialog.Builder(this).title(R.string.title_sign_up_success)
                                        .content(R.string.content_sign_up_success)
                                        .positiveText(android.R.string.ok).positiveColor(mColorAccent)
                                        .onAny(new FinishOnClickListener(this)).show();
    }

    @Override
    public void showValidationErrors(Map<String, String> errors) {
        dismissProgress();
        // Only keys present in the map get an error; the value itself is read only for username,
        // email and organisationName.
        if (errors.containsKey("name")) {
            mName.setError(getString(R.string.error_message_validation_name));
        }
        if (errors.containsKey("username")) {
            // A key mapped to null selects the "taken" message and any non-null value selects the
            // format message: {"username": null} shows error_message_validation_username_taken,
            // while {"username": "bad"} shows error_message_validation_username.
            if (errors.get("username") == null) {
                mUsername.setError(getString(R.string.error_message_validation_username_taken));
            } else {
                mUsername.setError(getString(R.string.error_message_validation_username));
            }
        }
        if (errors.containsKey("email")) {
            if (errors.get("email") == null) {
                mEmail.setError(getString(R.string.error_message_validation_email_taken));
            } else {
                mEmail.setError(getString(R.string.error_message_validation_email));
            }
        }
        if (errors.containsKey("password")) {
            mPassword.setError(getString(R.string.error_message_validation_password));
        }
        if (errors.containsKey("organisationFriendlyName")) {
            mOrgFriendlyName.setError(
                    getString(R.string.error_message_validation_org_friendly_name));
        }
        if (errors.containsKey("organisationName")) {
            if (errors.get("organisationName") == null) {
                mOrgName.setError(getString(R.string.error_message_validation_org_name_taken));
            } else {
                mOrgName.setError(getString(R.string.error_message_validation_org_name));
            }
        }
    }

    @Override
    public void showError(Throwable e) {
        dismissProgress();
        // An IOException, as thrown by a failed network call in SignUpRequestFunction, maps to the
        // network message; any other Throwable gets the generic message.
        Toast.makeText(this, e instanceof IOException ? R.string.error_message_network
                : R.string.error_message_generic, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses before super.onDestroy so the progress dialog does not outlive the activity's
        // window.
        dismissProgress();
        super.onDestroy();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
